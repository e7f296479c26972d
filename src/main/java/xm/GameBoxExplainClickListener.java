/*
 * Turns a click on a view into a call to GameBoxDialog's static handleExplainClick, passing the
 * dialog stored at construction and the clicked view.
 */
package xm;

import android.view.View;

import com.evdarex.sliao.ui.room.games.box.GameBoxDialog;

import app.media.ThrottleClickListener;

public final class GameBoxExplainClickListener implements ThrottleClickListener {

    public final GameBoxDialog dialog;

    public GameBoxExplainClickListener(GameBoxDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottleClick(View v) {
        GameBoxDialog.handleExplainClick(dialog, v);
    }

}
