/*
 * Shows a non-cancelable spinner dialog with a transparent window over the top activity while work
 * runs, counting starts and stops so nested pairs share one dialog. Both calls post to the main
 * looper, so the count, dialog and owner change only on the main thread, in call order.
 */
package com.evdarex.sliao.service;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.ActivityUtils;

import chat.listener.StartStopListener;

/**
 * The loading indicator: onStart shows a spinner over the top screen, onStop hides it. Nested
 * pairs keep it showing until the last one stops.
 */
public final class LoadingIndicator implements StartStopListener {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Two starts then one stop leave 1 and the spinner up; the next stop makes 0 and dismisses it;
     * an extra stop stays at 0.
     */
    private int count;

    private Dialog dialog;

    private Activity owner;

    @Override
    public void onStart() {
        mainHandler.post(() -> {
            count++;
            Activity activity = ActivityUtils.getTopActivity();
            // The start is counted even when no dialog is made, so its stop still balances it.
            if (dialog != null || activity == null || activity.isFinishing()) {
                return;
            }
            owner = activity;
            dialog = new Dialog(activity);
            dialog.setContentView(new ProgressBar(activity));
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.show();
        });
    }

    @Override
    public void onStop() {
        mainHandler.post(() -> {
            count = Math.max(0, count - 1);
            if (count == 0 && dialog != null) {
                if (dialog.isShowing() && !owner.isDestroyed()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
        });
    }

}
