/*
 * Checks the app's event wiring under Robolectric, against the server that ServerTest provides.
 * The first test builds a private EventBus from the two generated subscriber indexes and registers
 * a message list view and the upgrade manager on it. The other two tests post on the app-wide bus
 * from VoiceSocialApplication.getEventBus(), drain the main looper so the subscribers' main-thread
 * handlers run, and then check the screen or dialog those handlers opened.
 */
package com.evdarex.sliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.client.ServerTest;
import com.evdarex.sliao.ui.message.MessageListView;
import com.evdarex.sliao.ui.verify.LoginActivity;
import com.evdarex.sliao.ui.widget.AppUpgradeDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.model.holder.LogoutEvent;
import app.model.holder.NeedUpgradeEvent;
import event.GreetConversationsChangedEvent;
import manager.UpgradeManager;
import manager.UserRepository;
import server.ServerState;

/**
 * The app's one EventBus with both subscriber indexes, and the jobs the indexes name: a logout
 * returns to the login screen, an upgrade notice shows the upgrade dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusIndexTest extends ServerTest {

    @Test
    public void aScreenAndAManagerRegisterThroughTheIndexes() {
        // This bus belongs to the test alone, so registering on it leaves the app's bus untouched;
        // both indexes are added because the two classes may be listed in either one.
        EventBus bus = EventBus.builder()
                .addIndex(new app.eventbus.index.SubscriberIndex())
                .addIndex(new app.events.SubscriberIndex())
                .build();
        MessageListView list = new MessageListView(Utils.getApp(), null);
        UpgradeManager upgrades = new UpgradeManager();
        // A non-null entry means the first index lists the class, so the bus can take its
        // subscriber methods from the index instead of looking them up by reflection.
        assertNotNull(new app.eventbus.index.SubscriberIndex().getSubscriberInfo(MessageListView.class));
        assertNotNull(new app.eventbus.index.SubscriberIndex().getSubscriberInfo(UpgradeManager.class));
        bus.register(list);
        bus.register(upgrades);
        assertTrue(bus.isRegistered(list) && bus.isRegistered(upgrades));
        // These hold only if the registered classes subscribe to these two event types, so they
        // check that the index entries carry the right event classes.
        assertTrue(bus.hasSubscriberForEvent(GreetConversationsChangedEvent.class));
        assertTrue(bus.hasSubscriberForEvent(NeedUpgradeEvent.class));
    }

    @Test
    public void logoutReturnsToTheLoginScreenAloneInANewTask() {
        VoiceSocialApplication.getEventBus().post(new LogoutEvent());
        // Main-thread subscribers run from the main looper, so it is idled before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(Utils.getApp()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Masking the intent's flags with the two wanted flags checks that both are set and
        // ignores any others; the logout must also have cleared the current user.
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(task, next.getFlags() & task);
        assertNull(UserRepository.getInstance().getCurrentUser());
    }

    @Test
    public void anUpgradeNoticeShowsTheUpgradeDialog() throws Exception {
        // The server answers the version request with this record, whose versionCode is 99, so the
        // check the notice sets off has a newer version to offer.
        server.state().androidVersion = ServerState.map("versionCode", 99, "versionName", "2.0.0", "must", true,
                "downloadUrl", "https://dl.invalid/app.apk", "content", "修复已知问题");
        // A resumed activity is set up so the upgrade dialog has a screen to show over.
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        VoiceSocialApplication.getEventBus().post(new NeedUpgradeEvent());
        // The version request runs off the main thread, so the loop idles the main looper every 5
        // ms until the dialog appears or 60 s pass; the assertion below fails the test if it never
        // did.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!(ShadowDialog.getLatestDialog() instanceof AppUpgradeDialog) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppUpgradeDialog && dialog.isShowing());
    }
}
