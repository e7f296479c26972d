/*
 * Click listener for the unblock control of MyBlockListActivity. onClick gives this listener and
 * the view to ClickThrottleHelper.throttleClick, and the action sits in onThrottleClick.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.MyBlockListActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class MyBlockListUnblockClick implements ThrottleClickListener {

    public final MyBlockListActivity activity;

    public MyBlockListUnblockClick(MyBlockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ClickThrottleHelper.throttleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        MyBlockListActivity.onUnblockClick(activity, v);
    }

}
