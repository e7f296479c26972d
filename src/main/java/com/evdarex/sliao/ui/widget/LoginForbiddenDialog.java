/*
 * Builds a non-cancellable dialog from a layout and fills its text with the ban reason and end
 * time. Each of its two buttons is wired through a listener object built with the dialog. The
 * static click methods take the dialog as an argument and reach its activity through the public
 * field.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdarex.datacenter.http.exceptions.LoginForbiddenException;
import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.dialog.LoginForbiddenSwitchAccountClickListener;
import app.dialog.LoginForbiddenExitClickListener;

/**
 * Tells a banned user why and until when. The first button dismisses it so that another account
 * can sign in; the second leaves the app.
 */
public class LoginForbiddenDialog extends BaseDialog {
    public final Activity activity;
    public final LoginForbiddenException.Data data;
    public TextView contentView;

    public LoginForbiddenDialog(Activity activity, LoginForbiddenException.Data data) {
        super(activity);
        this.activity = activity;
        this.data = data;
        // Back and outside taps do not close it, so the user has to pick one of the two buttons.
        setCancelable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_login_forbidden;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        contentView = findViewById(R.id.tv_content);
        // The reason and the end time fill the two format arguments of the content string, in that
        // order.
        contentView.setText(activity.getString(R.string.app_login_forbidden_content, data.getReason(), data.getEndTime()));
        findViewById(R.id.btn_first).setOnClickListener(new LoginForbiddenSwitchAccountClickListener(this));
        findViewById(R.id.btn_second).setOnClickListener(new LoginForbiddenExitClickListener(this));
    }

    public static void onSwitchAccountClick(LoginForbiddenDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onExitClick(LoginForbiddenDialog dialog, View view) {
        dialog.dismiss();
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity.
        dialog.activity.finishAffinity();
    }
}
