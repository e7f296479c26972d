/*
 * Shows a non-cancellable dialog from a layout with agree and disagree buttons. The buttons are
 * kept in public fields, and each is wired through a listener object built with the dialog. Either
 * static click method closes the dialog and then calls the listener.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.dialog.PrivacyPolicyAgreeClickListener;
import app.dialog.PrivacyPolicyDisagreeClickListener;

/**
 * Asks for consent to the user agreement and the privacy policy. It cannot be cancelled; the
 * listener decides what agree and disagree do.
 */
public class PrivacyPolicyDialog extends BaseDialog {
    public View agreeButton;
    public View disagreeButton;
    public Listener listener;

    public PrivacyPolicyDialog(Activity activity) {
        super(activity);
        // The back key and outside taps are ignored, so the dialog closes only through one of its
        // two buttons.
        setCancelable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_privacy_policy;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        agreeButton = findViewById(R.id.btn_agree);
        disagreeButton = findViewById(R.id.btn_disagree);
        agreeButton.setOnClickListener(new PrivacyPolicyAgreeClickListener(this));
        disagreeButton.setOnClickListener(new PrivacyPolicyDisagreeClickListener(this));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static void onAgreeClick(PrivacyPolicyDialog dialog, View view) {
        dialog.dismiss();
        // The listener is called without a null check, so setListener must run before the dialog
        // can be tapped. The listener also receives the dialog.
        dialog.listener.onAgree(dialog);
    }

    public static void onDisagreeClick(PrivacyPolicyDialog dialog, View view) {
        dialog.dismiss();
        dialog.listener.onDisagree(dialog);
    }

    public interface Listener {
        void onAgree(PrivacyPolicyDialog dialog);

        void onDisagree(PrivacyPolicyDialog dialog);
    }
}
