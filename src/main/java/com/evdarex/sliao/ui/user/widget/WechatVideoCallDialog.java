package com.evdarex.sliao.ui.user.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.navigation.ActivityRouter;
import userdialog.WechatVideoCallDialogClick;

/**
 * Asks before a video call to the user; its button starts the call.
 */
public class WechatVideoCallDialog extends BaseDialog {
    public final Activity activity;
    public final TUser user;

    public WechatVideoCallDialog(Activity activity, TUser user) {
        super(activity);
        this.activity = activity;
        this.user = user;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_wechat_video_call;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView) findViewById(R.id.tv_content)).setText(activity.getString(R.string.app_user_wechat_video_call, user.getShowName()));
        findViewById(R.id.btn_confirm).setOnClickListener(new WechatVideoCallDialogClick(this));
    }

    public static void onCallClick(WechatVideoCallDialog dialog, View view) {
        dialog.dismiss();
        // A direct call (from type 1) to a real user (user type 0), made by us.
        ActivityRouter.getInstance().openCallVideoRoom(dialog.activity, dialog.user, 1, 0, true);
    }
}
