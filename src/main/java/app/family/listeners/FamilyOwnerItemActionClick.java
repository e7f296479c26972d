/*
 * Routes a tap on a member row's action control to the static FamilyActions.onItemActionClick. It
 * passes the owner, the member, the list adapter, the row position and the tapped view together.
 */
package app.family.listeners;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import model.FamilyItems;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * member, adapter and position are fixed at construction; each click passes these same values to
 * onItemActionClick, even if the list has changed since.
 */
public final class FamilyOwnerItemActionClick implements ThrottleClickListener {
    public final FamilyActions owner;
    public final FamilyItems.FamilyItem member;
    /**
     * Held as the raw BaseQuickAdapter type, so no item type is checked here; onItemActionClick
     * receives it exactly as stored.
     */
    public final BaseQuickAdapter adapter;
    /**
     * Whatever index the caller supplied is stored unchecked; a negative or out-of-range value
     * would be passed on as is.
     */
    public final int position;

    public FamilyOwnerItemActionClick(final FamilyActions owner, final FamilyItems.FamilyItem member,
                      final BaseQuickAdapter adapter, final int position) {
        this.owner = owner;
        this.member = member;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(FamilyOwnerItemActionClick.this);
    }

    @Override
    public void onClick(final View v) {
        // The tap goes to ClickThrottleHelper.throttleClick first, with this listener, so the
        // helper can reach onThrottleClick.
        ClickThrottleHelper.throttleClick(FamilyOwnerItemActionClick.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilyActions.onItemActionClick(owner, member, adapter, position, v);
    }
}
