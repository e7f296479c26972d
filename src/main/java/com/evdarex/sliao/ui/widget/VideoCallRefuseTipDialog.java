/*
 * Shows the given content text with cancel and confirm buttons; the text and the listener are
 * fixed at construction. Cancel only dismisses. Confirm dismisses and then calls the listener,
 * which is called without a null check, so the listener passed in must not be null.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.dialog.VideoCallRefuseTipClickListener;
import app.dialog.VideoCallRefuseTipConfirmClickListener;

/**
 * Tells the user that video calls have been refused too often: cancel closes it, confirm closes it
 * and goes to the listener.
 */
public class VideoCallRefuseTipDialog extends BaseDialog {

    /**
     * Written into tv_content in initView.
     */
    private final String content;
    private final Listener listener;

    public VideoCallRefuseTipDialog(Activity activity, String content, Listener listener) {
        super(activity);
        this.content = content;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_video_call_refuse_tip;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        // Cancel and confirm each get their own listener class, both built with this dialog.
        findViewById(R.id.tv_cancel).setOnClickListener(new VideoCallRefuseTipClickListener(this));
        findViewById(R.id.tv_confirm).setOnClickListener(new VideoCallRefuseTipConfirmClickListener(this));
    }

    public static void onCancelClick(VideoCallRefuseTipDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onConfirmClick(VideoCallRefuseTipDialog dialog, View view) {
        // Dismissing first means the listener runs with this dialog already closed.
        dialog.dismiss();
        dialog.listener.onConfirm(dialog);
    }

    public interface Listener {
        void onConfirm(VideoCallRefuseTipDialog dialog);
    }
}
