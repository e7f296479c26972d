/*
 * Shows one picture as the heartbeat effect in a dialog over the activity and tells the effect
 * manager when it ends; start keeps the dialog in a field that stop and the finish callback both
 * clear.
 */
package players;

import android.app.Activity;

import com.evdarex.sliao.manager.effect.EffectManager;
import com.evdarex.sliao.manager.effect.player.HeartbeatEffectDialog;

/**
 * Plays a picture (a gift's icon, the heartbeat) as the heartbeat effect over the activity.
 */
public class IconEffectPlayer implements EffectManager.EffectPlayer {

    public final String icon;
    public HeartbeatEffectDialog dialog;

    public IconEffectPlayer(String icon) {
        this.icon = icon;
    }

    @Override
    public void start(Activity activity, Runnable finishedCallback) {
        dialog = new HeartbeatEffectDialog(activity, icon, () -> {
            // The null check makes the end run at most once: after stop clears the field, a later
            // finish neither dismisses again nor runs finishedCallback.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
                finishedCallback.run();
            }
        });
        dialog.show();
    }

    @Override
    public void stop() {
        if (dialog != null) {
            HeartbeatEffectDialog shown = dialog;
            dialog = null;
            shown.dismiss();
        }
    }
}
