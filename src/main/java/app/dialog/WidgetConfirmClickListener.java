/*
 * Routes confirm clicks to Widget. onClick and getThrottleInterval both delegate to
 * ClickThrottleHelper, and onThrottleClick passes the stored widget and the view to the static
 * Widget.onConfirmClick.
 */
package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.Widget;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class WidgetConfirmClickListener implements ThrottleClickListener {
    /**
     * Set once by the constructor and passed on with each forwarded click.
     */
    public final Widget widget;

    public WidgetConfirmClickListener(Widget widget) {
        this.widget = widget;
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
        Widget.onConfirmClick(this.widget, view);
    }
}
