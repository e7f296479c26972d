/*
 * Forwards a back tap on the family search screen to FamilySearchActivity.onBackClick for the
 * activity given at construction.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilySearchActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class FamilySearchBackClick implements ThrottleClickListener {
    public final FamilySearchActivity activity;

    public FamilySearchBackClick(final FamilySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(FamilySearchBackClick.this);
    }

    @Override
    public void onClick(final View v) {
        // Acts only through ClickThrottleHelper.throttleClick; the back action is in
        // onThrottleClick.
        ClickThrottleHelper.throttleClick(FamilySearchBackClick.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilySearchActivity.onBackClick(activity, v);
    }
}
