package com.evdarex.sliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.evdarex.sliao.ui.main.MainActivity;
import com.xiangsi.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Collections;

import app.cache.UserCache;
import app.media.ThrottleClickListener;
import chat.listener.Logger;
import chat.listener.StartStopListener;
import schedulers.SchedulerProvider;
import service.ServiceLocator;
import storage.DatabaseManager;

/**
 * The shared helpers as the Application joins them: the click throttle, the toast and loading
 * services, and a cache chain delivering on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

    @Test
    public void throttleDropsASecondClickWithinTheIntervalPerView() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<View> clicked = new ArrayList<>();
        ThrottleClickListener listener = clicked::add;
        View home = activity.findViewById(R.id.tv_tab_home);
        View mine = activity.findViewById(R.id.tv_tab_mine);
        home.setOnClickListener(listener);
        mine.setOnClickListener(listener);
        home.performClick();
        home.performClick();
        mine.performClick();
        assertEquals(2, clicked.size());
        Thread.sleep(1010);
        home.performClick();
        assertEquals(3, clicked.size());
    }

    @Test
    public void toastAndLoadingServicesShowOnTheScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServiceLocator.get(Logger.class).showToast(R.string.app_name);
        ServiceLocator.get(Logger.class).logException(new Exception("网络错误"));
        StartStopListener loading = ServiceLocator.get(StartStopListener.class);
        loading.onStart();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("网络错误"));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.app_name)));
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        loading.onStop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(spinner.isShowing());
    }

    @Test
    public void chainObservedOnMainThreadDeliversThere() {
        DatabaseManager.instance = null;
        List<Boolean> onMain = new ArrayList<>();
        UserCache.getInstance().fetchUsers(Collections.singletonList(7L)).observeOn(SchedulerProvider.mainThread())
                .subscribe(users -> onMain.add(Looper.myLooper() == Looper.getMainLooper()));
        long deadline = System.currentTimeMillis() + 60_000;
        while (onMain.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, onMain.size());
        assertTrue(onMain.get(0));
    }

}
