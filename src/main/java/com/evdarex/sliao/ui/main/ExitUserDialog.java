package com.evdarex.sliao.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.media.ImageLoader;
import exitdialog.ExitUserDialogCloseClick;
import exitdialog.ExitUserDialogChatClick;
import exitdialog.ExitUserDialogExitClick;

/**
 * Shown on leaving with a recommended user online: the first button opens a chat with that user,
 * the second leaves the app, the third stays.
 */
public class ExitUserDialog extends BaseDialog {
    public final MainActivity activity;
    public final TUser user;

    public ExitUserDialog(MainActivity activity, TUser user) {
        super(activity);
        this.activity = activity;
        this.user = user;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_exit_user;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ImageLoader.getInstance().loadImage(activity, user.getPortrait(), (ImageView) findViewById(R.id.iv_avatar), R.mipmap.app_tx_moren, null);
        ((TextView) findViewById(R.id.tv_content)).setText(activity.getString(R.string.app_exit_user_content, user.getShowName()));
        // Attached by the handler each listener calls.
        findViewById(R.id.btn_first).setOnClickListener(new ExitUserDialogChatClick(this));
        findViewById(R.id.btn_second).setOnClickListener(new ExitUserDialogExitClick(this));
        findViewById(R.id.btn_third).setOnClickListener(new ExitUserDialogCloseClick(this));
    }

    public static void onChatClick(ExitUserDialog dialog, View view) {
        dialog.dismiss();
        dialog.activity.openPrivateChat(dialog.user.getUserId());
    }

    public static void onExitClick(ExitUserDialog dialog, View view) {
        dialog.dismiss();
        dialog.activity.finish();
    }

    public static void onCloseClick(ExitUserDialog dialog, View view) {
        dialog.dismiss();
    }
}
