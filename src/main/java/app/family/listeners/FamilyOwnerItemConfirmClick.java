/*
 * Sends a confirm tap for one family item to FamilyActions.onItemConfirmClick, using the owner and
 * item bound at construction. Only these two values travel with the tap.
 */
package app.family.listeners;

import android.view.View;

import model.FamilyItems;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class FamilyOwnerItemConfirmClick implements ThrottleClickListener {
    public final FamilyActions owner;
    public final FamilyItems.FamilyItem item;

    public FamilyOwnerItemConfirmClick(final FamilyActions owner, final FamilyItems.FamilyItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(FamilyOwnerItemConfirmClick.this);
    }

    @Override
    public void onClick(final View v) {
        // The tap does not confirm here; ClickThrottleHelper.throttleClick receives it together
        // with this listener.
        ClickThrottleHelper.throttleClick(FamilyOwnerItemConfirmClick.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilyActions.onItemConfirmClick(owner, item, v);
    }
}
