/*
 * Logs in through LoginTest's helper and checks the project list: the two projects listed, the
 * help link and its back button, and the user icon opening the personal page with a back button
 * but no bottom bar. It also checks that the enter button stores the chosen project on the
 * application and moves on to the entry list. The stub server starts once and is reset before each
 * test.
 */
package com.cynovel.agis;

import static com.cynovel.agis.LoginTest.app;
import static com.cynovel.agis.LoginTest.login;
import static com.cynovel.agis.LoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProjectTest {

    @BeforeClass
    public static void server() {
        stubserver.StubServer.start();
    }

    @Before
    public void reset() {
        stubserver.StubServer.reset();
    }

    @Test
    public void projectList_help_my_enter() {
        // The intent returned by the login flow is what ProjectActivity is built with.
        Intent intent = login("zhangwei", "123456");
        ProjectActivity activity = Robolectric.buildActivity(ProjectActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // getChildCount counts laid-out child views, so this waits for layout as well as for the
        // reply.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("水稻玉米核查", ((TextView) list.getChildAt(0).findViewById(R.id.txt_project_name)).getText().toString());
        assertEquals("大豆核查", ((TextView) list.getChildAt(1).findViewById(R.id.txt_project_name)).getText().toString());

        // 帮助
        list.getChildAt(1).findViewById(R.id.btn_help).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        helpActivity.findViewById(R.id.btn_back).performClick();
        assertTrue(helpActivity.isFinishing());

        // 我的
        activity.findViewById(R.id.iv_user).performClick();
        Intent my = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyActivity.class.getName(), my.getComponent().getClassName());
        // Opened from here, the personal page hides the bottom bar and shows a back button.
        assertFalse(my.getBooleanExtra("showBottom", true));
        assertTrue(my.getBooleanExtra("showBack", false));
        // The personal page opens on top, so the project list must stay open.
        assertFalse(activity.isFinishing());

        // 进入：选中的项目交给申报列表
        list.getChildAt(1).findViewById(R.id.btn_enter).performClick();
        assertEquals(ReportActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The second row's project is stored on the application for the entry list to read.
        assertEquals("P2", app().getProject().getProjectId());
        // Entering replaces the project list instead of stacking on it.
        assertTrue(activity.isFinishing());
    }
}
