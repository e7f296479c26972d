// Stand-in for the floating-window library's callbacks (floatcallback): what happens to a window.
package floatcallback;

import android.view.MotionEvent;
import android.view.View;

public interface FloatWindowCallback {
    /** The window was created (success) or could not be (msg says why, view is null). */
    void onCreated(boolean success, String msg, View view);

    void onDrag(View view, MotionEvent event);

    /** Every touch on the window, dragged or not. */
    void onTouchEvent(View view, MotionEvent event);

    void onDragEnd(View view);

    void onHide(View view);

    void onShow(View view);

    /** The window was removed. */
    void dismiss();
}
