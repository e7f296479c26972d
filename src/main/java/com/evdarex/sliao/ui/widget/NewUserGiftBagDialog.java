/*
 * Shows a dialog from a layout with one confirm button, wired through a listener object built with
 * the dialog. The static confirm method closes the dialog before it calls the optional listener,
 * which gets the dialog itself.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.dialog.NewUserGiftBagDialogConfirmClickListener;

/**
 * The new user's gift bag. Confirm dismisses it and then tells the listener, which claims the bag.
 */
public class NewUserGiftBagDialog extends BaseDialog {
    public Listener listener;

    public NewUserGiftBagDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_new_user_gift_bag;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.btn_confirm).setOnClickListener(new NewUserGiftBagDialogConfirmClickListener(this));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static void onConfirmClick(NewUserGiftBagDialog dialog, View view) {
        dialog.dismiss();
        // With no listener set, confirm only closes the dialog.
        if (dialog.listener != null) {
            dialog.listener.onConfirm(dialog);
        }
    }

    public interface Listener {
        void onConfirm(NewUserGiftBagDialog dialog);
    }
}
