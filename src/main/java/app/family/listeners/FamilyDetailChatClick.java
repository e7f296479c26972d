/*
 * Sends a chat tap on the family detail screen to FamilyDetailActivity.onChatClick, passing the
 * activity and the FamilyData captured when the listener was made.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilyDetailActivity;

import model.FamilyData;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class FamilyDetailChatClick implements ThrottleClickListener {
    public final FamilyDetailActivity activity;
    public final FamilyData user;

    public FamilyDetailChatClick(final FamilyDetailActivity activity, final FamilyData user) {
        this.activity = activity;
        // The FamilyData in user is held as given and passed through unchanged on every tap.
        this.user = user;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(FamilyDetailChatClick.this);
    }

    @Override
    public void onClick(final View v) {
        // The tap goes to ClickThrottleHelper; only onThrottleClick calls into the activity.
        ClickThrottleHelper.throttleClick(FamilyDetailChatClick.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilyDetailActivity.onChatClick(activity, user, v);
    }
}
