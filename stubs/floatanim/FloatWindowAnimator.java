// Stand-in for the floating-window library's default animator (floatanim): the window fades in
// when it appears.
package floatanim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class FloatWindowAnimator {

    public Animator enterAnim(View view) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(200);
    }
}
