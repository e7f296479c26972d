/*
 * Shows a dialog from a layout with two buttons, each wired through a listener object built with
 * the dialog. The static click methods get the dialog back and use its activity field to open the
 * share page.
 */
package com.evdarex.sliao.ui.widget;

import app.navigation.ActivityRouter;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.dialog.MainInvitationInviteClickListener;
import app.dialog.MainInvitationCloseClickListener;

/**
 * Invites the user to share the app with friends: the first button opens the share page, the
 * second closes the dialog.
 */
public class MainInvitationFriendDialog extends BaseDialog {
    public final Activity activity;

    public MainInvitationFriendDialog(Activity activity) {
        super(activity);
        // Kept so the share page can be opened from this activity after the dialog is gone.
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_main_invitation_friend;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.btn_first).setOnClickListener(new MainInvitationInviteClickListener(this));
        findViewById(R.id.btn_second).setOnClickListener(new MainInvitationCloseClickListener(this));
    }

    public static void onInviteClick(MainInvitationFriendDialog dialog, View view) {
        // Dismissed before the share page opens, so it is no longer showing when the user comes
        // back.
        dialog.dismiss();
        ActivityRouter.getInstance().openUserShare(dialog.activity);
    }

    public static void onCloseClick(MainInvitationFriendDialog dialog, View view) {
        dialog.dismiss();
    }
}
