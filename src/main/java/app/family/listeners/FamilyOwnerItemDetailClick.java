/*
 * Routes a detail tap for one family item to FamilyActions.onItemDetailClick, with the owner and
 * item fixed at construction. No row position is involved.
 */
package app.family.listeners;

import android.view.View;

import model.FamilyItems;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class FamilyOwnerItemDetailClick implements ThrottleClickListener {
    public final FamilyActions owner;
    public final FamilyItems.FamilyItem item;

    public FamilyOwnerItemDetailClick(final FamilyActions owner, final FamilyItems.FamilyItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(FamilyOwnerItemDetailClick.this);
    }

    @Override
    public void onClick(final View v) {
        // Passes the tap to ClickThrottleHelper; the detail call happens only in onThrottleClick.
        ClickThrottleHelper.throttleClick(FamilyOwnerItemDetailClick.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilyActions.onItemDetailClick(owner, item, v);
    }
}
