/*
 * Shows a dialog from a layout with a text and two buttons, and the text can be given before or
 * after the view exists. setContent stores it in the field, which initView copies into the text
 * view, and it updates the view directly once the view is there. Each button, through a listener
 * object built with the dialog, closes it and then calls the matching listener method if one is
 * set.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.dialog.ObtainGiftDialogCancelClickListener;
import app.dialog.ObtainGiftDialogConfirmClickListener;

/**
 * Tells that a gift was obtained. Both buttons dismiss it and then tell the listener.
 */
public class ObtainGiftDialog extends BaseDialog {
    public TextView contentView;
    public String content;
    public Listener listener;

    public ObtainGiftDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_obtain_gift;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        contentView = findViewById(R.id.tv_content);
        // Applies text set before the view was built; if setContent was never called, this is null
        // and the view shows no text.
        contentView.setText(content);
        findViewById(R.id.btn_cancel).setOnClickListener(new ObtainGiftDialogCancelClickListener(this));
        findViewById(R.id.btn_confirm).setOnClickListener(new ObtainGiftDialogConfirmClickListener(this));
    }

    public void setContent(String content) {
        this.content = content;
        // The view is null until initView runs, and the stored field covers that case.
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static void onCancelClick(ObtainGiftDialog dialog, View view) {
        dialog.dismiss();
        // Without a listener, cancel only closes the dialog; confirm below acts the same way.
        if (dialog.listener != null) {
            dialog.listener.onCancel(dialog);
        }
    }

    public static void onConfirmClick(ObtainGiftDialog dialog, View view) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onConfirm(dialog);
        }
    }

    public interface Listener {
        void onConfirm(ObtainGiftDialog dialog);

        void onCancel(ObtainGiftDialog dialog);
    }
}
