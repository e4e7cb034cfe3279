/*
 * Signs in and opens the organisation tree with a "name" extra, waits for departments and members
 * to arrive, and reads group and child rows straight from the ExpandableListAdapter. Clicking a
 * member opens UserInfoActivity with that member's user name, and the edit button opens the
 * contact list. Without a signed-in user the screen finishes during setup and starts
 * LoginActivity.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrganizationGroupActivityTest {

    @Test
    public void showsTheDepartmentsWithTheirMembers() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        SignIn.as("admin", "123456");
        OrganizationGroupActivity screen = Robolectric.buildActivity(OrganizationGroupActivity.class,
                new Intent(app, OrganizationGroupActivity.class).putExtra("name", "组织构架")).setup().get();
        ExpandableListView tree = (ExpandableListView) screen.findViewById(R.id.organizationgroup_elv);
        ExpandableListAdapter adapter = tree.getExpandableListAdapter();

        // Waiting on both counts makes sure group 1's members have loaded and not only the
        // departments.
        Backend.await(() -> adapter.getGroupCount() == 3 && adapter.getChildrenCount(1) == 2);
        View group = adapter.getGroupView(1, false, null, tree);
        assertEquals("高速公路管理局路政一大队", ((TextView) group.findViewById(R.id.item_group_name)).getText().toString());
        // The count label puts the member count in brackets: two members give "(2)".
        assertEquals("(2)", ((TextView) group.findViewById(R.id.item_group_num)).getText().toString());
        View member = adapter.getChildView(1, 0, false, null, tree);
        assertEquals("李娜", ((TextView) member.findViewById(R.id.item_expandable_child_name)).getText().toString());
        assertEquals("队长", ((TextView) member.findViewById(R.id.item_expandable_child_job)).getText().toString());

        tree.expandGroup(1);
        // A child's flat position depends on which groups are expanded, so group 1 is expanded
        // first and the packed position of its child 1 is converted. The view passed is child 0's,
        // but the extra follows the position, which is why the second member's user name is
        // expected.
        tree.performItemClick(member, tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0);
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("wangqiang", card.getStringExtra("username"));

        // The edit button needs no loaded data; it only starts the contact list.
        screen.findViewById(R.id.organizationgroup_edit).performClick();
        assertEquals(EaseContactListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoSignedInUserItSendsToLogin() {
        Backend.start();
        OrganizationGroupActivity screen = Robolectric.buildActivity(OrganizationGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrganizationGroupActivity.class).putExtra("name", "组织构架")).setup().get();
        // Checked straight after setup with no await, so the screen redirects to login while it is
        // being created, not after a back-end answer.
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
