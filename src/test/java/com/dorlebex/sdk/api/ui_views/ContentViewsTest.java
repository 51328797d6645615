package com.dorlebex.sdk.api.ui_views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlebex.sdk.api.Served;
import com.dorlebex.sdk.api.general.assets_handling.ImageAssetsUtils;
import com.dorlebex.sdk.api.general.enums.ContentType;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.structure.ContentData;
import com.dorlebex.sdk.api.structure.ContentItem;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentViewsTest {

    /**
     * The rule creates the served folder and server before each test, then closes and deletes them
     * after it.
     */
    @Rule
    public Served served = new Served();

    private Activity activity;
    /**
     * Filled by clickListener; JUnit builds a new test instance per method, so the list starts
     * empty in every test.
     */
    private final List<String> clicks = new ArrayList<>();
    private final AbstractContentPanel.IOnContentItemClickListener clickListener = new AbstractContentPanel.IOnContentItemClickListener() {
        @Override
        public void onItemClick(ContentItem contentItem, int contentNumber) {
            clicks.add(contentItem.getName() + "@" + contentNumber);
        }
    };

    @Before
    public void startActivity() {
        // setup() takes the activity through create, start and resume, so views set as its content
        // get attached, measured and laid out.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Each name becomes one item whose content type Served.contentResponse picks from the name's
     * prefix, with a thumbnail and an icon served as real PNGs.
     */
    private ContentData content(String... names) throws Exception {
        return ContentData.parseContentData(served.contentResponse(names));
    }

    /**
     * Throws NullPointerException when the position has no bound holder, for example before layout
     * or off screen, so callers wait for thumbnails first.
     */
    private static ContentItemView card(RecyclerView list, int position) {
        return (ContentItemView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns null while the view has no drawable or a non-bitmap one, which is how a thumbnail
     * still loading is detected.
     */
    private static Bitmap bitmapOf(ImageView imageView) {
        return imageView.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) imageView.getDrawable()).getBitmap() : null;
    }

    private static boolean thumbnailsShown(RecyclerView list) {
        for (int child = 0; child < list.getChildCount(); child++) {
            if (bitmapOf(((ContentItemView) list.getChildAt(child)).getMainThumbView()) == null) {
                return false;
            }
        }
        // An empty list counts as not ready, so waiting cannot succeed before the adapter has laid
        // out at least one child.
        return list.getChildCount() > 0;
    }

    /** Waits until every shown card has its thumbnail. */
    static void waitForThumbnails(final RecyclerView list) throws InterruptedException {
        // idleUntil stops after its step limit without failing, so the assertion that follows
        // turns a timeout into a test failure.
        Served.idleUntil(() -> thumbnailsShown(list));
        assertTrue(thumbnailsShown(list));
    }

    @Test
    public void cardLaysOutItsPartsAndShowsThePromotedBadge() throws Exception {
        // The badge PNG is copied to the file the asset utilities resolve for the promoted
        // indication, so the card loads it from disk.
        served.putPng("badge.png", 100, 40);
        Files.copy(new File(served.folder.getRoot(), "badge.png").toPath(),
                ImageAssetsUtils.getAssetFile(activity, ImageAssetsUtils.APP_ASSET_TYPE.PROMOTED_INDICATION).toPath());
        ContentItemView card = new ContentItemView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(card);
        activity.setContentView(root);
        assertNotNull(card.getNameTextView());
        assertNotNull(card.getSecondaryThumbView());
        assertEquals(15, ContentItemView.getNameTextSizeByScreenLayout(activity));

        // The badge is reached by position: the second child of the card's first child group.
        final ImageView badge = (ImageView) ((ViewGroup) card.getChildAt(0)).getChildAt(1);
        card.setPromotedIndication(new ContentItem("p", null, null, ContentType.WEBSITE_URL, "http://127.0.0.1/p", true), 200, 100, 6);
        Served.idleUntil(() -> bitmapOf(badge) != null);
        assertNotNull(bitmapOf(badge));
        // 30% of the container's width, with the image's 100x40 ratio
        assertEquals(60, badge.getLayoutParams().width);
        assertEquals(24, badge.getLayoutParams().height);

        // For a non-promoted item the badge's image is cleared at once, with no idling needed.
        card.setPromotedIndication(new ContentItem("n", null, null, ContentType.WEBSITE_URL, "http://127.0.0.1/n", false), 200, 100, 6);
        assertNull(bitmapOf(badge));

        // Built with the HTML type, a card has a main thumbnail but no name text and no secondary
        // thumbnail.
        ContentItemView htmlCard = new ContentItemView(activity, ContentType.HTML);
        assertNotNull(htmlCard.getMainThumbView());
        assertNull(htmlCard.getNameTextView());
        assertNull(htmlCard.getSecondaryThumbView());
    }

    @Test
    public void contentPanelShowsItemsInEachLayoutAndReportsTaps() throws Exception {
        ContentPanelView panel = new ContentPanelView(activity, ContentPanelView.LayoutViewType.GRID);
        activity.setContentView(panel);
        panel.setOnContentItemClickListener(clickListener);
        // The "html" prefix makes the third item an HTML item.
        panel.addDataAndRefreshView(content("first", "second", "html third"));
        RecyclerView list = panel.getInnerRecyclerView();

        // Switching layout managers on the same adapter rebinds the cards, so the thumbnails are
        // waited for again after each switch.
        for (ContentPanelView.LayoutViewType layoutViewType : ContentPanelView.LayoutViewType.values()) {
            panel.setLayoutManagerView(layoutViewType);
            waitForThumbnails(list);
            assertTrue(layoutViewType.name(), list.getChildCount() >= 2);
            assertEquals("second", card(list, 1).getNameTextView().getText().toString());
            if (layoutViewType == ContentPanelView.LayoutViewType.GRID) {
                // An HTML card shows only its thumbnail and badge.
                assertNull(card(list, 2).getNameTextView());
            }
        }

        // The tap goes through the panel to the listener with the adapter position, which gives
        // "second@1".
        card(list, 1).performClick();
        assertEquals(List.of("second@1"), clicks);

        panel.showLoadingProgressView(true);
        // The loading view is the panel's second child; showing and hiding it switches between
        // VISIBLE and GONE, never INVISIBLE.
        assertEquals(View.VISIBLE, panel.getChildAt(1).getVisibility());
        panel.showLoadingProgressView(false);
        assertEquals(View.GONE, panel.getChildAt(1).getVisibility());

        panel.clearDataFromView();
        // Clearing the data can finish later than the call, so the looper runs until the list has
        // no children.
        Served.idleUntil(() -> list.getChildCount() == 0);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void contentPanelTakesThreeColumnsInLandscape() throws Exception {
        ContentPanelView panel = new ContentPanelView(activity, ContentPanelView.LayoutViewType.GRID);
        activity.setContentView(panel);
        panel.addDataAndRefreshView(content("first", "second"));
        RecyclerView list = panel.getInnerRecyclerView();
        waitForThumbnails(list);
        // In portrait the grid has two columns, and each card loses its view margin on both sides,
        // so a card is half the screen width minus two margins.
        int margins = 2 * ContentItemView.getViewMargin(activity);
        assertEquals(Utils.getScreenSize(activity).x / 2 - margins, card(list, 0).getWidth());

        // The "+land" qualifier switches the resources to landscape. The panel is then given that
        // configuration directly and relays out with three columns, which can take some looper
        // time, hence the wait.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration landscape = activity.getResources().getConfiguration();
        panel.dispatchConfigurationChanged(landscape);
        final int landscapeWidth = Utils.getScreenSize(activity).x / 3 - margins;
        Served.idleUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).getWidth() == landscapeWidth);
        assertEquals(landscapeWidth, list.getChildAt(0).getWidth());
    }

    @Test
    public void linearContentPanelKeepsItsScrollPositionAcrossAnOrientationChange() throws Exception {
        ContentPanelView panel = new ContentPanelView(activity, ContentPanelView.LayoutViewType.LINEAR_VERTICAL);
        activity.setContentView(panel);
        // Twenty items give the vertical list enough rows to scroll past its first screen.
        String[] names = new String[20];
        for (int index = 0; index < names.length; index++) {
            names[index] = "item" + index;
        }
        panel.addDataAndRefreshView(content(names));
        RecyclerView list = panel.getInnerRecyclerView();
        waitForThumbnails(list);
        // Scrolling by three card heights moves the first visible position above zero, which the
        // next assertion requires.
        list.scrollBy(0, 3 * list.getChildAt(0).getHeight());
        int firstVisible = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        assertTrue(firstVisible > 0);

        // The configuration handed in is unchanged, so the test checks only that handling a
        // configuration change leaves the first visible position where it was.
        panel.dispatchConfigurationChanged(activity.getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(firstVisible, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void itemAdaptersBindItemsInTheirOwnOrientation() throws Exception {
        ArrayList<ContentItem> items = content("first", "second").getContentDataItems();
        RecyclerView vertical = new RecyclerView(activity);
        vertical.setLayoutManager(new LinearLayoutManager(activity));
        // Given 2, the vertical adapter's cards come out half the screen width minus both margins,
        // as asserted below.
        ItemVerticalRecycleViewAdapter verticalAdapter = new ItemVerticalRecycleViewAdapter(activity, items, 2);
        verticalAdapter.setOnItemClickListener(clickListener);
        vertical.setAdapter(verticalAdapter);
        RecyclerView horizontal = new RecyclerView(activity);
        horizontal.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        horizontal.setAdapter(new ItemHorizontalRecycleViewAdapter(activity, items, 100));
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Zero height with weight 1 splits the root's height equally between the two lists.
        root.addView(vertical, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(horizontal, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        activity.setContentView(root);

        waitForThumbnails(vertical);
        waitForThumbnails(horizontal);
        assertEquals("first", card(vertical, 0).getNameTextView().getText().toString());
        assertEquals("second", card(horizontal, 1).getNameTextView().getText().toString());
        // In the horizontal list the second card lies to the right of the first.
        assertTrue(card(horizontal, 1).getLeft() > card(horizontal, 0).getLeft());
        // A horizontal card is as wide as the row is high; a vertical one takes its column.
        assertEquals(100, card(horizontal, 0).getWidth());
        assertEquals(Utils.getScreenSize(activity).x / 2 - 2 * ContentItemView.getViewMargin(activity), card(vertical, 0).getWidth());

        card(vertical, 0).performClick();
        assertEquals(List.of("first@0"), clicks);
    }

    @Test
    public void feedShowsItsBarsAndListAndExitCallsTheCloseListener() throws Exception {
        // The feed builds a three-stop gradient from these two colours, with a fixed middle colour
        // between them, as the colour assertions below show.
        JSONObject properties = new JSONObject().put("mainBgColorStart", "#ff0000").put("mainBgColorEnd", "#0000ff");
        FeedFullView feed = new FeedFullView(activity, properties);
        activity.setContentView(feed);
        final List<View> closed = new ArrayList<>();
        feed.setOnCloseButtonClickListenr(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closed.add(v);
            }
        });
        feed.setOnContentItemClickListener(clickListener);
        // The feed does not report itself empty even before any content is set.
        assertFalse(feed.isViewEmpty());
        feed.setContentDataAndRefresh(content("first", "second"));
        feed.showLoadingProgressView(false);
        assertFalse(feed.isViewEmpty());

        ViewGroup main = (ViewGroup) feed.getChildAt(0);
        int[] colors = ((GradientDrawable) main.getBackground()).getColors();
        assertEquals(Color.RED, colors[0]);
        assertEquals(Color.parseColor("#e0e4ed"), colors[1]);
        assertEquals(Color.BLUE, colors[2]);

        RecyclerView list = ((ContentPanelView) main.getChildAt(0)).getInnerRecyclerView();
        waitForThumbnails(list);
        assertEquals("first", card(list, 0).getNameTextView().getText().toString());

        // The list's bottom padding must equal the bottom bar's height, and the bar must end at
        // the feed's bottom edge.
        int barHeight = list.getPaddingBottom();
        assertEquals(barHeight, feed.getViewBottomBar().getHeight());
        assertEquals(feed.getHeight(), feed.getViewBottomBar().getBottom());
        assertTrue(findByText(feed, "Lock").isShown());

        // The "Exit" view's click must reach the listener set with setOnCloseButtonClickListenr,
        // exactly once.
        findByText(feed, "Exit").performClick();
        assertEquals(1, closed.size());

        // The top bar fills the feed, but a tap below its bar reaches the card there.
        int[] feedAt = new int[2];
        int[] cardAt = new int[2];
        feed.getLocationInWindow(feedAt);
        card(list, 0).getLocationInWindow(cardAt);
        // dispatchTouchEvent takes coordinates relative to the feed, so the card's window position
        // is shifted by the feed's, plus 10 px into the card.
        float x = cardAt[0] - feedAt[0] + 10;
        float y = cardAt[1] - feedAt[1] + 10;
        // Keeps the tap point lower than a bar's height from the feed's top, away from the top
        // bar's own strip.
        assertTrue(y > barHeight);
        // A down and an up at the same point, 10 ms apart, make a tap; the resulting click is
        // delivered through the looper, which is idled before checking.
        feed.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        feed.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first@0"), clicks);

        // A response whose only item has just a name leaves the feed reporting itself empty.
        feed.setContentDataAndRefresh(ContentData.parseContentData("{\"data\":{\"items\":[[\"name\"]]}}"));
        assertTrue(feed.isViewEmpty());
    }

    /**
     * Fails unless exactly one view under root carries the text, so each lookup also checks that
     * the label is unique.
     */
    private static View findByText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    @Test
    public void onBoardingDropsTheCloudThenCallsOnFinished() throws Exception {
        // The PNG is copied to the on-boarding background asset file, which the view is then built
        // from.
        File image = ImageAssetsUtils.getAssetFile(activity, ImageAssetsUtils.APP_ASSET_TYPE.ON_BOARDING_BACKGROUND);
        served.putPng("cloud.png", 40, 20);
        Files.copy(new File(served.folder.getRoot(), "cloud.png").toPath(), image.toPath());
        OnBoardingView onBoardingView = new OnBoardingView(activity, image);
        activity.setContentView(onBoardingView);
        final int[] finished = {0};
        onBoardingView.animateView(new OnBoardingView.OnBoardingCloudInterface() {
            @Override
            public void onFinished() {
                finished[0]++;
            }
        });
        // The background is the view's first child and the cloud its second.
        View background = onBoardingView.getChildAt(0);
        ImageView cloud = (ImageView) onBoardingView.getChildAt(1);
        assertNotNull(bitmapOf(cloud));
        // The cloud's bitmap is set at once, but the cloud stays INVISIBLE until the animation
        // reveals it.
        assertEquals(View.INVISIBLE, cloud.getVisibility());

        // After one second of looper time both views are shown and onFinished has not run. Four
        // more seconds end the animation: both views are GONE and onFinished has run exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, background.getVisibility());
        assertEquals(View.VISIBLE, cloud.getVisibility());
        assertEquals(0, finished[0]);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(1, finished[0]);
        assertEquals(View.GONE, background.getVisibility());
        assertEquals(View.GONE, cloud.getVisibility());
    }

    @Test
    public void endlessScrollAsksOncePerPage() {
        final List<String> pages = new ArrayList<>();
        // The expected pages fit asking for more when the first argument plus the second plus 4
        // reaches the total. 12+5+4=21≥20 asks for page 1. 13 asks nothing while the total stays
        // 20. 14+5+4=23<30 asks nothing. 25+5+4=34≥30 asks for page 2. A total that shrinks to 6
        // starts over at page 1.
        RecycleEndlessScrollListener listener = new RecycleEndlessScrollListener(4) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                pages.add(page + "/" + totalItemsCount);
            }
        };
        listener.onScroll(0, 5, 20);
        listener.onScroll(12, 5, 20);
        listener.onScroll(13, 5, 20);
        listener.onScroll(14, 5, 30);
        listener.onScroll(25, 5, 30);
        listener.onScroll(0, 5, 6);
        assertEquals(List.of("1/20", "2/30", "1/6"), pages);
    }
}
