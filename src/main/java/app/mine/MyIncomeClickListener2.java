/*
 * Click listener tied to one MyIncomeActivity. onClick hands each tap, with this listener, to
 * ClickThrottleHelper.throttleClick. onThrottleClick forwards the view and the stored activity to
 * the static MyIncomeActivity.onDetailClick.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.MyIncomeActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * ThrottleClickListener of MyIncomeActivity
 */
public final class MyIncomeClickListener2 implements ThrottleClickListener {
    /**
     * Tap target passed to MyIncomeActivity.onDetailClick.
     */
    public final MyIncomeActivity target;

    /**
     * The activity is stored once; every forwarded click uses this instance, not whatever activity
     * is current later.
     */
    public MyIncomeClickListener2(MyIncomeActivity target) {
        this.target = target;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        MyIncomeActivity.onDetailClick(target, view);
    }
}
