/*
 * Opens ArticlesListActivity for one catalogue. It checks that paging past the last page adds no
 * rows and that an article row opens ArticlesDetailActivity showing its title, its contributor
 * line and a body with fitted images. It also holds drag, a touch-gesture helper that
 * CostqueryMainActivityTest reuses for its pull-up.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticlesListActivityTest {

    @Test
    public void listsTheCatalogueByPagesAndOpensAnArticle() {
        Backend.start();
        // as ExiStyleActivity's "更多" opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticlesListActivity.class);
        intent.putExtra("catalogID", "C1");
        ArticlesListActivity activity = Robolectric.buildActivity(ArticlesListActivity.class, intent).setup().get();
        final PullToRefreshListView ptr = activity.findViewById(R.id.articleslist_list);
        final ListView list = ptr.getRefreshableView();
        // the header row and the catalogue's four articles
        Backend.await(() -> list.getAdapter().getCount() == 5);

        // a pull-up asks the next page, which is empty: nothing is repeated
        drag(ptr, 500, 100);
        // refreshing, the list stays pulled (its loading strip shown) until the answer
        assertTrue(ptr.getScrollY() != 0);
        // The scroll offset returning to zero marks the end of the refresh; only then is the row
        // count final.
        Backend.await(() -> ptr.getScrollY() == 0);
        // Still 5: the empty next page must neither append rows nor repeat the first page's.
        assertEquals(5, list.getAdapter().getCount());

        // Position 1 is the first article, because position 0 is the header row.
        shadowOf(list).performItemClick(1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The captured intent is fed straight into a new activity, so the detail screen gets
        // exactly the extras the list sent.
        ArticlesDetailActivity page = Robolectric.buildActivity(ArticlesDetailActivity.class, detail).setup().get();
        assertEquals("京港澳高速武汉段完成路面养护", ((TextView) page.findViewById(R.id.articlesdetail_title)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.articlesdetail_contributor)).getText().toString().startsWith("供稿人："));
        WebView body = page.findViewById(R.id.articlesdetail_WebView);
        // the body's images are fitted to the screen
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("width=\"80%\""));
    }

    /**
     * Simulates a finger drag at x=50 from fromY to toY: one down, five evenly spaced moves and
     * one up, 10 ms apart and 60 ms in all. For fromY 500 and toY 100 the moves land at 420, 340,
     * 260, 180 and 100. Dragging upward at the list's end is what the refreshable list takes as a
     * pull-up.
     */
    static void drag(PullToRefreshListView list, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            // Because i / 5 reaches 1.0 on the fifth step, the last move lands exactly on toY and
            // the up event repeats that point.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 5, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, toY, 0));
    }
}
