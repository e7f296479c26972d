package com.evdarex.sliao.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.media.ImageLoader;
import exitdialog.ExitUnreadDialogMessagesClick;
import exitdialog.ExitUnreadDialogExitClick;
import exitdialog.ExitUnreadDialogCloseClick;

/**
 * Shown on leaving with unread messages: the first button opens the messages tab, the second
 * leaves the app, the third stays.
 */
public class ExitUnreadDialog extends BaseDialog {
    public final MainActivity activity;
    public final TUser user;
    public final int unreadNum;

    public ExitUnreadDialog(MainActivity activity, TUser user, int unreadNum) {
        super(activity);
        this.activity = activity;
        this.user = user;
        this.unreadNum = unreadNum;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_exit_unread;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ImageLoader.getInstance().loadImage(activity, user.getPortrait(), (ImageView) findViewById(R.id.iv_avatar), R.mipmap.app_tx_moren, null);
        ((TextView) findViewById(R.id.tv_content)).setText(activity.getString(R.string.app_exit_unread_content, user.getShowName(), unreadNum));
        // Attached by the handler each listener calls.
        findViewById(R.id.btn_first).setOnClickListener(new ExitUnreadDialogMessagesClick(this));
        findViewById(R.id.btn_second).setOnClickListener(new ExitUnreadDialogExitClick(this));
        findViewById(R.id.btn_third).setOnClickListener(new ExitUnreadDialogCloseClick(this));
    }

    public static void onMessagesClick(ExitUnreadDialog dialog, View view) {
        dialog.dismiss();
        dialog.activity.selectTab(MainActivity.TAB_MESSAGE);
    }

    public static void onExitClick(ExitUnreadDialog dialog, View view) {
        dialog.dismiss();
        dialog.activity.finish();
    }

    public static void onCloseClick(ExitUnreadDialog dialog, View view) {
        dialog.dismiss();
    }
}
