/*
 * Forwards a click on the add-word button to UserOftenWordDialog.onAddWordClicked, which opens the
 * screen for writing a custom quick word.
 */
package app.chat.ui;

import android.view.View;

import app.media.ThrottleClickListener;

public final class QuickWordClickListener implements ThrottleClickListener {
    private final UserOftenWordDialog dialog;

    public QuickWordClickListener(UserOftenWordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottleClick(View v) {
        UserOftenWordDialog.onAddWordClicked(dialog, v);
    }
}
