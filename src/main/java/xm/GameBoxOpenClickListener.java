/*
 * Turns a click on a view into a call to GameBoxDialog's static handleOpenClick, passing the
 * dialog stored at construction and the clicked view.
 */
package xm;

import android.view.View;

import com.evdarex.sliao.ui.room.games.box.GameBoxDialog;

import app.media.ThrottleClickListener;

public final class GameBoxOpenClickListener implements ThrottleClickListener {

    public final GameBoxDialog dialog;

    public GameBoxOpenClickListener(GameBoxDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottleClick(View v) {
        GameBoxDialog.handleOpenClick(dialog, v);
    }
}
