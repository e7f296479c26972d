/*
 * Sends a view click to UserAlbumEditActivity.onAlbumSaveClick through ClickThrottleHelper; the
 * static handler is called from onThrottleClick with the activity given at construction.
 */
package en;

import android.view.View;

import com.evdarex.sliao.ui.user.UserAlbumEditActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class UserAlbumEditSaveClick implements ThrottleClickListener {
    /**
     * Final and set only by the constructor; it is the first argument of the save handler.
     */
    public final UserAlbumEditActivity activity;

    public UserAlbumEditSaveClick(UserAlbumEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        UserAlbumEditActivity.onAlbumSaveClick(activity, view);
    }
}
