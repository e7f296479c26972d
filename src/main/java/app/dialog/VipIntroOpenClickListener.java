/*
 * Routes open clicks to VipIntroDialog. onClick and getThrottleInterval both delegate to
 * ClickThrottleHelper, and onThrottleClick passes the stored dialog and the view to the static
 * VipIntroDialog.onOpenClick.
 */
package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.VipIntroDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class VipIntroOpenClickListener implements ThrottleClickListener {
    /**
     * Set once by the constructor and passed on with each forwarded click.
     */
    public final VipIntroDialog dialog;

    public VipIntroOpenClickListener(VipIntroDialog dialog) {
        this.dialog = dialog;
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
        VipIntroDialog.onOpenClick(this.dialog, view);
    }
}
