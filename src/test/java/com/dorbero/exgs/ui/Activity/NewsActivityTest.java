/*
 * Opens NewsActivity against the back end and waits for its list to fill. It then clicks a news
 * row and follows the URL that the row passes on into WebActivity, checking what the WebView
 * loads. The ListView is the one inside the pull-to-refresh wrapper, so its adapter also counts
 * the header row.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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
public class NewsActivityTest {

    @Test
    public void listsTheNewsAndATitleOpensItsPage() {
        Backend.start();
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)).setup().get();
        PullToRefreshListView ptr = activity.findViewById(R.id.news_listview);
        final ListView list = ptr.getRefreshableView();
        // one header row, then the three news of the replacement
        Backend.await(() -> list.getAdapter().getCount() == 4);

        // Position 1 is the first news item because position 0 is the header; getView with a null
        // convertView builds the row without it being on screen.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("ETC用户通行费享95折优惠", ((TextView) row.findViewById(R.id.item_newslist_title)).getText().toString());
        // The time is checked only for being non-empty, so the test does not depend on its format
        // or on the current date.
        assertTrue(((TextView) row.findViewById(R.id.item_newslist_time)).getText().length() > 0);
        // Clicking position 1 starts a screen whose "URL" extra is that item's page.
        shadowOf(list).performItemClick(1);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://service.example/news/1.html", web.getStringExtra("URL"));

        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        WebView webView = page.findViewById(R.id.web_webview);
        // The shadow WebView records the last URL loaded, which shows that WebActivity loads the
        // extra it was given.
        assertEquals("http://service.example/news/1.html", shadowOf(webView).getLastLoadedUrl());
    }
}
