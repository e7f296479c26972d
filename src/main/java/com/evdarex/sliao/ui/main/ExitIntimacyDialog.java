package com.evdarex.sliao.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.media.ImageLoader;
import exitdialog.ExitIntimacyDialogExitClick;
import exitdialog.ExitIntimacyDialogChatClick;

/**
 * Shown on leaving while a close friend waits: the first button opens the chat with that friend,
 * the second leaves the app.
 */
public class ExitIntimacyDialog extends BaseDialog {
    public final MainActivity activity;
    public final TUser user;

    public ExitIntimacyDialog(MainActivity activity, TUser user) {
        super(activity);
        this.activity = activity;
        this.user = user;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_exit_intimacy;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ImageLoader.getInstance().loadImage(activity, user.getPortrait(), (ImageView) findViewById(R.id.iv_avatar), R.mipmap.app_tx_moren, null);
        ((TextView) findViewById(R.id.tv_content)).setText(activity.getString(R.string.app_exit_intimacy_content, user.getShowName()));
        // Attached by the handler each listener calls.
        findViewById(R.id.btn_first).setOnClickListener(new ExitIntimacyDialogChatClick(this));
        findViewById(R.id.btn_second).setOnClickListener(new ExitIntimacyDialogExitClick(this));
    }

    public static void onChatClick(ExitIntimacyDialog dialog, View view) {
        dialog.dismiss();
        dialog.activity.openPrivateChat(dialog.user.getUserId());
    }

    public static void onExitClick(ExitIntimacyDialog dialog, View view) {
        dialog.dismiss();
        dialog.activity.finish();
    }
}
