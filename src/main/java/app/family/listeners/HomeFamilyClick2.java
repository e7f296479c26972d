package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.HomeFamilyActivity;

import model.FamilyData;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Both fields are fixed at construction, so every click passes this same FamilyData to
 * onFamilyClick.
 */
public final class HomeFamilyClick2 implements ThrottleClickListener {
    public final HomeFamilyActivity activity;
    public final FamilyData user;

    public HomeFamilyClick2(final HomeFamilyActivity activity, final FamilyData user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(HomeFamilyClick2.this);
    }

    @Override
    public void onClick(final View v) {
        // The family action runs only from onThrottleClick, reached through the helper.
        ClickThrottleHelper.throttleClick(HomeFamilyClick2.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        HomeFamilyActivity.onFamilyClick(activity, user, v);
    }
}
