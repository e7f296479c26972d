/*
 * Turns a click on a view into a call to GameBoxDialog's static handleDetailClick, passing the
 * dialog stored at construction and the clicked view.
 */
package xm;

import android.view.View;

import com.evdarex.sliao.ui.room.games.box.GameBoxDialog;

import app.media.ThrottleClickListener;

public final class GameBoxDetailClickListener implements ThrottleClickListener {

    public final GameBoxDialog dialog;

    public GameBoxDetailClickListener(GameBoxDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottleClick(View v) {
        GameBoxDialog.handleDetailClick(dialog, v);
    }
}
