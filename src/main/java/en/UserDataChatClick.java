/*
 * Connects a view click to the static UserDataFragment.performChatClick; onClick goes to
 * ClickThrottleHelper, and onThrottleClick calls the fragment handler with the stored host and the
 * view.
 */
package en;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;
import app.ui.click.UserDataFragment;

public final class UserDataChatClick implements ThrottleClickListener {
    /**
     * A fragment, not an activity; it is the first argument of performChatClick.
     */
    public final UserDataFragment host;

    public UserDataChatClick(UserDataFragment host) {
        this.host = host;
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
        UserDataFragment.performChatClick(host, view);
    }
}
