/*
 * Subclasses supply the layout and may override initView, startEffect and stopEffect. onCreate
 * builds the window and calls initView once; onStart and onStop then call startEffect and
 * stopEffect every time the dialog shows or goes away, so an effect can start again if the dialog
 * reappears.
 */
package com.evdarex.sliao.manager.effect.player;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * A full-screen, see-through dialog that plays one effect over the activity: the effect starts when
 * the dialog shows and stops when it goes away. The effect runs endCallback once it is over.
 */
public abstract class BaseEffectDialog extends Dialog {

    public final Activity activity;
    public final Runnable endCallback;

    public BaseEffectDialog(Activity activity, Runnable endCallback) {
        super(activity);
        this.activity = activity;
        this.endCallback = endCallback;
    }

    public abstract int getLayoutId();

    public void initView(Bundle savedInstanceState) {
    }

    public void startEffect() {
    }

    public void stopEffect() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        // The back key cannot close the dialog while the effect plays.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Touches pass through to the activity beneath, and clearing the dim flag keeps the
            // activity fully visible.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Runs after setContentView, so the layout's views already exist.
        initView(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startEffect();
    }

    @Override
    protected void onStop() {
        // The effect stops before super.onStop, while the dialog is still in its started state.
        stopEffect();
        super.onStop();
    }
}
