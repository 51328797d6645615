/*
 * Runs the example app against the local file server under Robolectric, waits until on-boarding
 * has finished and the feed shows cards, taps the first view whose text contains "Open", waits for
 * panel cards, then prints the card names found in the feed and the panel. names walks the view
 * tree through collect, which passes down whether an ancestor has the wanted class.
 */
package com.dorlebex.sdk.example;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dorlebex.sdk.api.Served;
import com.dorlebex.sdk.api.ui_views.ContentItemView;
import com.dorlebex.sdk.api.ui_views.FeedFullView;
import com.dorlebex.sdk.api.ui_views.panel_view.StandardPanelView;
import com.dorlebex.stub.ServerStub;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the example: the server stand-in on stubs/example, ExampleActivity under Robolectric, a
 * tap on the panel's handle, then prints what the screen holds. Not part of the test suite; the
 * README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void run() throws Exception {
        // try-with-resources stops the server when the run ends, including when it fails.
        try (ServerStub server = new ServerStub(new File("stubs/example"))) {
            // The stub's base address reaches the activity as the "server" extra.
            final ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class,
                    new Intent().putExtra("server", server.url(""))).setup().get();
            final View screen = activity.findViewById(android.R.id.content);
            Served.idleUntil(() -> activity.onBoardingFinished && !names(screen, FeedFullView.class).isEmpty());

            ArrayList<View> handles = new ArrayList<>();
            // Android matches this text as a case-insensitive substring. If nothing matches,
            // get(0) throws IndexOutOfBoundsException; if several views match, only the first is
            // clicked.
            screen.findViewsWithText(handles, "Open", View.FIND_VIEWS_WITH_TEXT);
            handles.get(0).performClick();
            Served.idleUntil(() -> !names(screen, StandardPanelView.class).isEmpty());

            System.out.println("Feed items: " + names(screen, FeedFullView.class));
            System.out.println("Panel items: " + names(screen, StandardPanelView.class));
            System.out.println("On-boarding finished: " + activity.onBoardingFinished);
        }
    }

    /** The names on the cards shown inside the view of that class. */
    private static List<String> names(View view, Class<?> inside) {
        List<String> names = new ArrayList<>();
        // The starting view counts as inside when it is itself of the wanted class.
        collect(view, inside, inside.isInstance(view), names);
        return names;
    }

    private static void collect(View view, Class<?> inside, boolean isInside, List<String> names) {
        // A card's name is added only once an ancestor or the card itself matched, and only if it
        // has a name view.
        if (isInside && view instanceof ContentItemView && ((ContentItemView) view).getNameTextView() != null) {
            names.add(((ContentItemView) view).getNameTextView().getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int child = 0; child < ((ViewGroup) view).getChildCount(); child++) {
                View next = ((ViewGroup) view).getChildAt(child);
                // Once true, the flag stays true for every descendant, so root (false),
                // FeedFullView (true), card (true) adds that card.
                collect(next, inside, isInside || inside.isInstance(next), names);
            }
        }
    }
}
