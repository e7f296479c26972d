/*
 * Checks ThrottleClickListener on two tab views of a fully set-up MainActivity. One listener
 * instance records each view whose click it lets through, and the test counts those clicks before
 * and after a pause of just over a second.
 */
package com.evdarex.sliao;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.evdarex.sliao.client.ServerTest;
import com.evdarex.sliao.ui.main.MainActivity;
import com.xiangsi.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.media.ThrottleClickListener;

/**
 * The first commit's click throttle as the screens join it.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest extends ServerTest {

    @Test
    public void throttleDropsASecondClickWithinTheIntervalPerView() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<View> clicked = new ArrayList<>();
        // The method reference is the listener's click body, so each click that passes the
        // throttle adds its view to the list.
        ThrottleClickListener listener = clicked::add;
        View home = activity.findViewById(R.id.tv_tab_home);
        View mine = activity.findViewById(R.id.tv_tab_mine);
        home.setOnClickListener(listener);
        mine.setOnClickListener(listener);
        home.performClick();
        home.performClick();
        mine.performClick();
        // The second home tap falls within the interval and is dropped, while mine keeps its own
        // time and passes: home plus mine makes 2.
        assertEquals(2, clicked.size());
        // Sleeping 1010 ms lets the next home tap through, which relies on the throttle interval
        // being no longer than that.
        Thread.sleep(1010);
        home.performClick();
        assertEquals(3, clicked.size());
    }
}
