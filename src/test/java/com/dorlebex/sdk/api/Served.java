package com.dorlebex.sdk.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorlebex.stub.ServerStub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

/**
 * A folder of files that the server stand-in serves on 127.0.0.1 for one test.
 */
public class Served extends ExternalResource {

    public final TemporaryFolder folder = new TemporaryFolder();
    public ServerStub server;

    @Override
    protected void before() throws Throwable {
        folder.create();
        server = new ServerStub(folder.getRoot());
    }

    @Override
    protected void after() {
        server.close();
        folder.delete();
    }

    /** Serves bytes as name and returns its address. */
    public String put(String name, byte[] bytes) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), bytes);
        return server.url(name);
    }

    /** Serves a width x height PNG as name and returns its address. */
    public String putPng(String name, int width, int height) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        return put(name, png.toByteArray());
    }

    /**
     * A content response of the server's form with one item a name; a name starting with
     * "html" is an HTML item, one starting with "play" a Play application of that package, one
     * starting with "promoted" a promoted website.
     */
    public String contentResponse(String... names) throws Exception {
        StringBuilder items = new StringBuilder("[[\"name\",\"thumbnailURL\",\"iconURL\",\"contentType\",\"url\",\"promoted\"]");
        for (String name : names) {
            items.append(",[\"").append(name).append("\",\"").append(putPng(name + ".png", 8, 8)).append("\",\"")
                    .append(putPng(name + "_icon.png", 4, 4)).append("\",").append(name.startsWith("html") ? 10 : name.startsWith("play") ? 1 : 4)
                    .append(name.startsWith("play") ? ",\"" : ",\"http://127.0.0.1/").append(name).append("\",").append(name.startsWith("promoted")).append("]");
        }
        return "{\"data\":{\"widgetType\":\"feed\",\"styleID\":\"s1\",\"itemCornerRadius\":6,\"items\":" + items + "]}}";
    }

    /** Moves the main looper's clock on until condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int step = 0; step < 200 && !condition.getAsBoolean(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }
}
