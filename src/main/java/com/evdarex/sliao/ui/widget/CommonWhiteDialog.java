/*
 * White message dialog whose texts live in fields and are pushed to the views by one apply method.
 * Each setter stores its value, then calls apply, which does nothing until initView has found the
 * views; initView then calls apply once, so values set in any order before or after the views
 * exist end up shown. Neither button dismisses the dialog, so the listener must close it.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.dialog.CommonWhiteDialogCancelClickListener;
import app.dialog.CommonWhiteDialogConfirmClickListener;

/**
 * White message dialog with an optional title and one or two buttons. Texts can be set before the
 * views exist; they are applied when initView runs. The dialog does not dismiss itself: the
 * listener decides.
 */
public class CommonWhiteDialog extends BaseDialog {
    public TextView titleView;
    public TextView contentView;
    public Button cancelButton;
    public Button confirmButton;

    /**
     * A CharSequence, so styled text can be passed; null hides the title.
     */
    public CharSequence title;
    public String content;
    public String confirmText;
    public String cancelText;
    /**
     * Set only by hideCancel; no method clears it, so once hidden the cancel button stays hidden.
     */
    public boolean cancelHidden;
    public Listener listener;

    public CommonWhiteDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_common_white;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton.setOnClickListener(new CommonWhiteDialogCancelClickListener(this));
        confirmButton.setOnClickListener(new CommonWhiteDialogConfirmClickListener(this));
        // Shows any texts set before the views existed.
        apply();
    }

    /**
     * Shows the texts set so far; a null title hides the title view, null button texts keep the
     * layout's labels.
     */
    private void apply() {
        // All four views are found together in initView, so checking titleView alone is enough to
        // know the others exist.
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        // GONE rather than INVISIBLE, so a missing title takes up no space.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        contentView.setText(content);
        // Null leaves the layout's label; there is no way to go back to it once a text is set.
        if (confirmText != null) {
            confirmButton.setText(confirmText);
        }
        if (cancelText != null) {
            cancelButton.setText(cancelText);
        }
        cancelButton.setVisibility(cancelHidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        apply();
    }

    public void setContent(String content) {
        this.content = content;
        apply();
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        apply();
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
        apply();
    }

    /**
     * Leaves the confirm button alone.
     */
    public void hideCancel() {
        cancelHidden = true;
        apply();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Does not dismiss; without a listener the tap does nothing and the dialog stays.
     */
    public static void onConfirmClick(CommonWhiteDialog dialog, View view) {
        if (dialog.listener != null) {
            dialog.listener.onConfirm(dialog);
        }
    }

    /**
     * Like confirm, the dialog stays open unless the listener closes it.
     */
    public static void onCancelClick(CommonWhiteDialog dialog, View view) {
        if (dialog.listener != null) {
            dialog.listener.onCancel(dialog);
        }
    }

    public interface Listener {
        void onConfirm(CommonWhiteDialog dialog);

        void onCancel(CommonWhiteDialog dialog);
    }
}
