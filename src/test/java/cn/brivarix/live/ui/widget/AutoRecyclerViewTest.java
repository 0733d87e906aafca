/*
 * Exercises AutoRecyclerView on its own in a plain AppCompatActivity. setUp lays out a 480×800
 * list of three 60-pixel rows, too short to scroll, and records each load, refresh and
 * refresh-finished callback in events in the order they fire. Instead of scrolling by touch, the
 * tests call the list's own scroll-state, refresh and completion methods. They then read the
 * footer and header views from the laid-out children by id.
 */
package cn.brivarix.live.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.brivarix.live.sdk.core.LiveCore;
import lib.evvovo.common.R;

/**
 * The pull-to-refresh list the room, post and user lists use: when it asks for the next page, what
 * its footer says, and how a refresh ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoRecyclerViewTest {

    private AutoRecyclerView list;
    /**
     * Callback names in firing order; JUnit makes a new instance for each test, so every test
     * starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    /** Three plain rows: the list is at its bottom from the start. */
    private static final class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // 60 pixels per row: the three rows fill 180 of the 800-pixel height, so the list's
            // end is on screen from the start.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    @Before
    public void setUp() {
        LiveCore.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        list = new AutoRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Rows());
        list.setOnLoadListener(() -> events.add("load"));
        list.setOnRefreshListener(() -> events.add("refresh"));
        list.setOnRefreshFinishListener(() -> events.add("finished"));
        // A fixed size, so layout measures the rows against a known 800-pixel height.
        activity.setContentView(list, new FrameLayout.LayoutParams(480, 800));
        // Running the queued main-thread work finishes layout, so the footer is already a child
        // when a test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View footerView(int id) {
        // Searches every laid-out child in turn and returns the first match; a view scrolled off
        // screen is not a child and cannot be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View found = list.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("footer not laid out");
    }

    @Test
    public void reachingTheBottomAsksForOnePageUntilTheLoadCompletes() {
        assertEquals(View.VISIBLE, footerView(R.id.more).getVisibility());

        // Two idle states in a row must ask only once: a load in progress holds back further
        // requests until onLoadComplete.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(List.of("load"), events);

        // true means more pages remain, so the next idle state asks again and events becomes load,
        // load.
        list.onLoadComplete(true);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(List.of("load", "load"), events);
    }

    @Test
    public void aLastPageHidesTheFooterAndStopsAsking() {
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // false marks the last page: the idle state after it asks nothing, and the footer's
        // container is hidden.
        list.onLoadComplete(false);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);

        assertEquals(List.of("load"), events);
        // GONE is checked on the parent of the more view, the footer's container, not on the view
        // itself.
        assertEquals(View.GONE, ((View) footerView(R.id.more).getParent()).getVisibility());
    }

    @Test
    public void aRefreshLetsLoadingStartAgainAndReportsItsEndAfterTheHeaderCloses() {
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // A refresh while a load is pending lets the next idle state ask again, giving load,
        // refresh, load.
        list.onRefresh();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(List.of("load", "refresh", "load"), events);

        list.onRefreshComplete();
        // At 300 ms the finish callback has not run yet; it must have come by 900 ms, once the
        // header has closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(3, events.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("finished", events.get(3));
        TextView tip = (TextView) footerViewOrHeader(R.id.tv_tip);
        // After the refresh the header's tip is back to its idle pull text.
        assertEquals("下拉刷新", tip.getText().toString());
    }

    private View footerViewOrHeader(int id) {
        // Scrolls to the top and lets layout run so the header row is a child before the search.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        return footerView(id);
    }
}
