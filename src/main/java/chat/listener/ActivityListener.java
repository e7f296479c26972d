/*
 * Callback interface that hands a listener the Activity once it is ready.
 */
package chat.listener;

import android.app.Activity;

public interface ActivityListener {
    void onActivityReady(Activity activity);
}
