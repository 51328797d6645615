/*
 * Tests the sliding panel: PanelSliderView on its own, and StandardPanelView, which reads its
 * side, handle position, content address and background colour from a JSON config. When its handle
 * is tapped, StandardPanelView loads a served JSON file and shows the items in an inner slider.
 * Every view goes into one RelativeLayout set as the activity's content. Time moves on only by
 * idling the main looper, which drives the panel's animations and tap delays. A subclass records
 * the load-started, -ended and -failed hooks in the same events list as item taps, so tests can
 * assert their order.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.Served;
import com.dorlebex.sdk.api.general.utils.ScreenUtils;
import com.dorlebex.sdk.api.structure.ContentData;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.ContentItemView;
import com.dorlebex.sdk.api.ui_views.loading_progress_view.LoadingProgressView;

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

@RunWith(RobolectricTestRunner.class)
public class PanelTest {

    @Rule
    public Served served = new Served();

    private Activity activity;
    private RelativeLayout root;
    /**
     * Shared by the slider's item listener and the panel's load hooks, so one list shows taps and
     * load events in the order they happened.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A RelativeLayout root lets placement be checked through the RelativeLayout rules on each
        // panel's and handle's layout params.
        root = new RelativeLayout(activity);
        activity.setContentView(root);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Relies on the slider's child order: the list first, the loading view second.
     */
    private static RecyclerView listOf(PanelSliderView slider) {
        return (RecyclerView) slider.getChildAt(0);
    }

    private static View loadingOf(PanelSliderView slider) {
        return (LoadingProgressView) slider.getChildAt(1);
    }

    @Test
    public void sliderShowsCardsOfThePanelSizeAndHoldsTapsDuringItsIntro() throws Exception {
        PanelSliderView slider = new PanelSliderView(activity, "panel", "s1");
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        root.addView(slider, new RelativeLayout.LayoutParams(-1, -2));
        slider.setPanelType(PANEL_TYPE.BOTTOM);
        slider.setPanelViewListener(new PanelViewListener() {
            @Override
            public void onItemClick(ContentItem contentItem, int position) {
                events.add(contentItem.getName() + "@" + position);
            }
        });
        slider.setContentData(ContentData.parseContentData(served.contentResponse("first", "second")).getContentDataItems());
        // A short idle lays out and binds the first cards while the slider's intro is still
        // running.
        idleFor(100);

        RecyclerView list = listOf(slider);
        float scale = ScreenUtils.getScaleFactor(activity);
        ContentItemView card = (ContentItemView) list.findViewHolderForAdapterPosition(0).itemView;
        // The card size is a fixed size multiplied by ScreenUtils' scale factor, truncated by the
        // int cast.
        assertEquals((int) (517 * scale), card.getWidth());
        assertEquals((int) (402 * scale), card.getHeight());

        // A tap 100 ms in is not reported; after 1500 ms more, taps reach the listener.
        card.performClick();
        assertEquals(List.of(), events);

        idleFor(1500);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(List.of("second@1"), events);
    }

    /**
     * Builds a panel from a JSON config with the given side, handle position and content address,
     * adds it to the root and idles briefly so it is attached and laid out.
     */
    private StandardPanelView panel(String side, String handlePosition, String contentUrl) throws Exception {
        JSONObject config = new JSONObject().put("panelType", side).put("handlePosition", handlePosition)
                .put("contentUrl", contentUrl).put("panelBgColor", "#eeeeee");
        StandardPanelView panel = new StandardPanelView(activity, config) {
            @Override
            protected void onContentDataLoadStarted() {
                super.onContentDataLoadStarted();
                // Read right after the base handler runs, this shows whether starting a load made
                // the slider's loading view visible.
                events.add("started, loading " + loadingOf(sliderOf(this)).getVisibility());
            }

            @Override
            protected void onContentDataLoadEnded() {
                super.onContentDataLoadEnded();
                events.add("ended");
            }

            @Override
            protected void onContentDataLoadFailed() {
                super.onContentDataLoadFailed();
                events.add("failed");
            }
        };
        root.addView(panel);
        idleFor(10);
        return panel;
    }

    /** The handle's gaps to the root's edges, in PANEL_TYPE's order: top, left, right, bottom. */
    private List<Integer> handleGaps(StandardPanelView panel) {
        // Handle and root positions are both taken in window coordinates; the right and bottom
        // gaps are the root's size minus the handle's far edge.
        int[] handle = new int[2];
        int[] origin = new int[2];
        panel.mPanelHandle.getLocationInWindow(handle);
        root.getLocationInWindow(origin);
        int left = handle[0] - origin[0];
        int top = handle[1] - origin[1];
        return List.of(top, left, root.getWidth() - left - panel.mPanelHandle.getWidth(),
                root.getHeight() - top - panel.mPanelHandle.getHeight());
    }

    private int sixDp() {
        // Converts 6dp to pixels with the display density, rounded to the nearest pixel.
        return Math.round(6 * activity.getResources().getDisplayMetrics().density);
    }

    private static PanelSliderView sliderOf(StandardPanelView panel) {
        // The slider is the inner container's second child.
        return (PanelSliderView) panel.mInnerContainer.getChildAt(1);
    }

    @Test
    public void standardPanelExpandsLoadsOpensAnItemOnceAndCollapses() throws Exception {
        String contentUrl = served.put("panel.json", served.contentResponse("first", "play.app").getBytes());
        final StandardPanelView panel = panel("BOTTOM", "END", contentUrl);
        // Collapsed, the END handle sits at the right, 6dp in, its bottom at the root's bottom.
        List<Integer> collapsed = handleGaps(panel);
        // Only the right and bottom gaps are fixed; the top and left gaps depend on the root's
        // size.
        assertEquals(List.of(sixDp(), 0), collapsed.subList(2, 4));
        assertTrue(panel.mPanelHandle.isShown());
        assertEquals(root.getHeight(), panel.getBottom());

        // Tapping the handle expands the panel and starts the load; the events show the loading
        // view was VISIBLE when the load started.
        panel.mPanelHandle.performClick();
        Served.idleUntil(() -> events.contains("ended"));
        assertEquals(List.of("started, loading " + View.VISIBLE, "ended"), events);
        PanelSliderView slider = sliderOf(panel);
        assertEquals(View.GONE, loadingOf(slider).getVisibility());
        assertEquals(View.VISIBLE, panel.mShadowLine.getVisibility());
        // END puts the handle at the right, 6dp in.
        assertEquals(panel.mInnerContainer.getRight() - panel.mPanelHandle.getRight(), sixDp());

        // Idles past the slider's intro so that item taps are reported.
        idleFor(1600);
        RecyclerView list = listOf(slider);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        first.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/first", opened.getDataString());
        // A second tap straight after the first starts no activity; only after 600 ms of looper
        // time does the next item's tap open again.
        first.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        idleFor(600);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("market://details?id=play.app", shadowOf(activity).getNextStartedActivity().getDataString());

        // A second handle tap collapses the panel. After 400 ms the handle is back at its
        // collapsed gaps, the shadow line is INVISIBLE and the slider's adapter holds no items.
        panel.mPanelHandle.performClick();
        idleFor(400);
        assertEquals(collapsed, handleGaps(panel));
        assertEquals(View.INVISIBLE, panel.mShadowLine.getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedContentLoadHidesTheLoadingView() throws Exception {
        // No file is written under this name, so the load reaches the failed hook.
        StandardPanelView panel = panel("TOP", "START", served.server.url("missing.json"));
        panel.mPanelHandle.performClick();
        Served.idleUntil(() -> events.contains("failed"));
        assertEquals(List.of("started, loading " + View.VISIBLE, "failed"), events);
        assertEquals(View.GONE, loadingOf(sliderOf(panel)).getVisibility());
        assertEquals(0, listOf(sliderOf(panel)).getAdapter().getItemCount());
    }

    @Test
    public void eachSidePlacesThePanelAndItsHandle() throws Exception {
        // Rows follow PANEL_TYPE's ordinal. Columns hold the panel's parent alignment rule, the
        // START handle's alignment rule and the CENTER handle's centring rule.
        int[][] expected = {
                {RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_HORIZONTAL},
                {RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_VERTICAL},
                {RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_VERTICAL},
                {RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_HORIZONTAL}};
        for (PANEL_TYPE side : PANEL_TYPE.values()) {
            int[] rules = expected[side.ordinal()];
            // No content address is needed, since these panels are never expanded.
            StandardPanelView start = panel(side.name(), "START", "");
            StandardPanelView center = panel(side.name(), "CENTER", "");
            StandardPanelView end = panel(side.name(), "END", "");
            assertTrue(side.name(), ((RelativeLayout.LayoutParams) start.getLayoutParams()).getRule(rules[0]) != 0);
            assertTrue(side.name(), ((RelativeLayout.LayoutParams) start.mPanelHandle.getLayoutParams()).getRule(rules[1]) != 0);
            assertTrue(side.name(), ((RelativeLayout.LayoutParams) center.mPanelHandle.getLayoutParams()).getRule(rules[2]) != 0);
            // Collapsed, the END handle sits 6dp from its end, at its side's screen edge.
            List<Integer> gaps = handleGaps(end);
            // The along-edge gap is the right gap for top and bottom panels and the bottom gap for
            // left and right panels. The gap at the side's own ordinal must be zero, meaning the
            // handle touches that screen edge.
            int along = side == PANEL_TYPE.TOP || side == PANEL_TYPE.BOTTOM ? 2 : 3;
            assertEquals(side.name(), sixDp(), (int) gaps.get(along));
            assertEquals(side.name(), 0, (int) gaps.get(side.ordinal()));
        }
    }
}
