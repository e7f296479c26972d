/*
 * Shows one medal's icon and name, plus an owned or not-owned line chosen from the flag passed in
 * at construction; the confirm button's listener calls onConfirmClick, which dismisses it.
 */
package com.evdarex.sliao.ui.user.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdarex.datacenter.http.modules.business.moliao.user.medal.beans.ConfigBean;
import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.media.ImageLoader;
import userdialog.UserMedalWallDialogClick;

/**
 * One medal of the wall: its icon, its name and whether the user has it.
 */
public class UserMedalWallDialog extends BaseDialog {
    public final Activity activity;
    public final ConfigBean.MedalBean medal;
    /**
     * Fixed when the dialog is built and not rechecked while it is shown.
     */
    public final boolean owned;

    public UserMedalWallDialog(Activity activity, ConfigBean.MedalBean medal, boolean owned) {
        super(activity);
        this.activity = activity;
        this.medal = medal;
        this.owned = owned;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_user_medal_wall;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Loaded with the activity as context, because the dialog keeps its own reference to it.
        ImageLoader.getInstance().loadImage(activity, medal.getIcon(), (ImageView) findViewById(R.id.iv_icon), null);
        ((TextView) findViewById(R.id.tv_name)).setText(medal.getName());
        ((TextView) findViewById(R.id.tv_state)).setText(owned ? R.string.app_user_medal_owned : R.string.app_user_medal_not_owned);
        findViewById(R.id.btn_confirm).setOnClickListener(new UserMedalWallDialogClick(this));
    }

    public static void onConfirmClick(UserMedalWallDialog dialog, View view) {
        dialog.dismiss();
    }
}
