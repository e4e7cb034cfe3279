/*
 * Tests the screen of news catalogues and roads. Once its data loads, it shows catalogue titles, a
 * road strip in a RecyclerView and lists of articles. Tapping a road, a catalogue's more button or
 * an article starts the matching screen with its extra. Offline, one toast shows for the failed
 * catalogues and one for the failed banners.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Data.Bean.Articles;
import com.dorbero.exgs.R;
import com.dorbero.exgs.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExiStyleActivityTest {

    @Test
    public void showsRoadsAndCataloguesAndOpensTheirScreens() {
        Backend.start();
        ExiStyleActivity activity = Robolectric.buildActivity(ExiStyleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExiStyleActivity.class)).setup().get();
        final TextView team1 = activity.findViewById(R.id.existyle_team1);
        final RecyclerView roads = activity.findViewById(R.id.existyle_recycle);
        // getChildCount counts only views laid out, so three children means the road strip has
        // bound all three roads, not just received them.
        Backend.await(() -> team1.getText().length() > 0 && roads.getChildCount() == 3);

        assertEquals("高速资讯", team1.getText().toString());
        assertEquals("服务风采", ((TextView) activity.findViewById(R.id.existyle_team4)).getText().toString());
        ListView list1 = activity.findViewById(R.id.existyle_list1);
        // The first catalogue's list holds three articles.
        assertEquals(3, list1.getAdapter().getCount());

        roads.getChildAt(1).performClick();
        Intent road = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoadInfoActivity.class.getName(), road.getComponent().getClassName());
        // The road's position in the strip is passed on as the "position" extra.
        assertEquals(1, road.getIntExtra("position", -1));

        activity.findViewById(R.id.existyle_more1).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticlesListActivity.class.getName(), more.getComponent().getClassName());
        // The first more button opens the article list for the first catalogue's ID.
        assertEquals("C1", more.getStringExtra("catalogID"));

        shadowOf(list1).performItemClick(0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The tapped article travels whole as a Serializable "Articles" extra.
        assertEquals("京港澳高速武汉段完成路面养护", ((Articles) detail.getSerializableExtra("Articles")).getTitle());
    }

    @Test
    public void offlineTheScreenTellsOfTheBannersToo() throws Exception {
        // Roads are cached while the server is still up, so only the catalogues and the banners
        // fail once it stops.
        EventScreens.cacheRoads();
        BackendServer down = SignIn.ownServer();
        down.stop();
        try {
            // Toasts already counted are taken as the baseline, so only the two shown by this
            // screen are waited for.
            int shown = ShadowToast.shownToastCount();
            Robolectric.buildActivity(ExiStyleActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ExiStyleActivity.class)).setup();
            // the catalogues' failure and the banners' failure
            Backend.await(() -> ShadowToast.shownToastCount() == shown + 2);
        } finally {
            SignIn.leave(down);
        }
    }
}
