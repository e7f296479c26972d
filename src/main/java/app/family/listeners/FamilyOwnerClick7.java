/*
 * Sends a click on one option row to FamilyActions.onOptionClick. It carries the FamilyActions
 * owner, the ItemOption, the adapter and the row position, all fixed when the listener is built.
 * The click goes to ClickThrottleHelper first, and onThrottleClick holds the action.
 */
package app.family.listeners;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import model.VoiceRoomController;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class FamilyOwnerClick7 implements ThrottleClickListener {
    public final FamilyActions owner;
    public final VoiceRoomController.ItemOption item;
    public final BaseQuickAdapter helper;
    /**
     * Set once at construction, so if rows move later the handler still gets this stored index,
     * not the row's current place.
     */
    public final int position;

    public FamilyOwnerClick7(final FamilyActions owner, final VoiceRoomController.ItemOption item,
                      final BaseQuickAdapter helper, final int position) {
        this.owner = owner;
        this.item = item;
        this.helper = helper;
        this.position = position;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(FamilyOwnerClick7.this);
    }

    @Override
    public void onClick(final View v) {
        // Passes the click and this listener to the helper instead of calling the option handler
        // directly.
        ClickThrottleHelper.throttleClick(FamilyOwnerClick7.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilyActions.onOptionClick(owner, item, helper, position, v);
    }
}
