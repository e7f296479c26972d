/*
 * Forwards a tap on the family chat member control to the static FamilyChatActivity.onMemberClick,
 * passing the stored activity and the tapped view.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilyChatActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class FamilyChatMemberClick implements ThrottleClickListener {
    public final FamilyChatActivity activity;

    public FamilyChatMemberClick(final FamilyChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        // There is no interval of its own here; the value comes from ClickThrottleHelper, looked
        // up for this listener.
        return ClickThrottleHelper.getThrottleInterval(FamilyChatMemberClick.this);
    }

    @Override
    public void onClick(final View v) {
        ClickThrottleHelper.throttleClick(FamilyChatMemberClick.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilyChatActivity.onMemberClick(activity, v);
    }
}
