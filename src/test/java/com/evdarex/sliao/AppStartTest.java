/*
 * Robolectric tests of app start and screen stacking, run against the test server set up by
 * ServerTest. One test walks from the splash screen through the consent dialog to the main screen.
 * The other opens four screens in turn and checks which of them are finishing.
 */
package com.evdarex.sliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evdarex.sliao.client.ServerTest;
import com.evdarex.sliao.ui.SplashActivity;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.message.PrivateChatActivity;
import com.evdarex.sliao.ui.message.family.FamilyChatActivity;
import com.evdarex.sliao.ui.user.UserHomeActivity;
import com.xiangsi.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.navigation.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ServerTest {

    @Test
    public void launcherOpensMainScreenAfterConsent() throws Exception {
        // setup drives the activity through create, start and resume, so its consent dialog is
        // already showing.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Agreeing in the dialog is what lets the splash screen start its next activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the splash screen's own intent, so any extras it passes reach the main
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.tv_tab_home));
    }

    @Test
    public void aNewChatScreenClosesTheEarlierOneAndWhatWasOpenedAfterIt() {
        // Each test has its own Application; the router in use was made by an earlier test's.
        ActivityRouter.instance = null;
        ActivityRouter.getInstance();
        Activity main = Robolectric.buildActivity(MainActivity.class).create().get();
        // A private chat with user 20002, opened after the main screen.
        Activity chat = Robolectric.buildActivity(PrivateChatActivity.class,
                new Intent().putExtras(PrivateChatActivity.createArgs(20002, false))).create().get();
        // That user's home page, opened after the chat.
        Activity page = Robolectric.buildActivity(UserHomeActivity.class,
                new Intent().putExtras(UserHomeActivity.createArgs(20002))).create().get();
        Activity family = Robolectric.buildActivity(FamilyChatActivity.class,
                new Intent().putExtras(FamilyChatActivity.createArguments(8001, "相思家族"))).create().get();
        // Opening the family chat finished the earlier chat and the page opened after it, while
        // the main screen before them stays open.
        assertTrue(chat.isFinishing() && page.isFinishing());
        assertFalse(main.isFinishing() || family.isFinishing());
    }
}
