/*
 * Routes a click on the close control of a MainInvitationFriendDialog through ClickThrottleHelper;
 * the static onCloseClick is given the dialog held here together with the clicked view.
 */
package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.MainInvitationFriendDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Clicks are handed to ClickThrottleHelper with this listener;
 * MainInvitationFriendDialog.onCloseClick runs only from onThrottleClick, never directly
 * from onClick.
 */
public final class MainInvitationCloseClickListener implements ThrottleClickListener {
    /**
     * The dialog is fixed at construction and shared by every click this listener forwards.
     */
    public final MainInvitationFriendDialog target;

    public MainInvitationCloseClickListener(MainInvitationFriendDialog target) {
        this.target = target;
    }

    @Override
    public int getThrottleInterval() {
        // The helper decides the interval for this listener; nothing is stored here.
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ClickThrottleHelper.throttleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        MainInvitationFriendDialog.onCloseClick(this.target, v);
    }
}
