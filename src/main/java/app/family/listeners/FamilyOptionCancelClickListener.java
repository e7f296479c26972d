/*
 * Passes a cancel tap for one family menu option to the static FamilyActions.onOptionCancelClick,
 * with the actions object and the ItemOption fixed when the listener was built.
 */
package app.family.listeners;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import model.FamilyMenu.ItemOption;

public final class FamilyOptionCancelClickListener implements ThrottleClickListener {
    public final FamilyActions actions;
    public final ItemOption option;

    @Override
    public void onClick(View view) {
        // The tap is forwarded to ClickThrottleHelper; the cancel action runs only from
        // onThrottleClick.
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    public FamilyOptionCancelClickListener(FamilyActions actions, ItemOption option) {
        this.actions = actions;
        this.option = option;
    }

    @Override
    public final void onThrottleClick(View view) {
        FamilyActions.onOptionCancelClick(this.actions, this.option, view);
    }
}
