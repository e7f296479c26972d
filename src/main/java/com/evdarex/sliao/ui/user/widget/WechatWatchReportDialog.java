/*
 * Shows a WeChat id that it is given and offers two actions. Copy puts the id on the clipboard,
 * shows a toast and dismisses. Report sends reportWechat for userId and only on success shows a
 * toast and dismisses, on the main thread. A failed report is logged and the dialog stays open.
 * The report subscription is tied to the activity's ON_DESTROY, not to the dialog.
 */
package com.evdarex.sliao.ui.user.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.evdarex.uikit.dialog.BaseDialog;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import chat.listener.Logger;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;
import user.api.UserHomeApi;
import userdialog.WechatWatchReportDialogReportClick;
import userdialog.WechatWatchReportDialogCopyClick;

/**
 * Shows the user's WeChat once paid for: copy it, or report it as wrong.
 */
public class WechatWatchReportDialog extends BaseDialog {
    public final AppCompatActivity activity;
    public final long userId;
    /**
     * Shown as given and copied verbatim; it is not fetched here.
     */
    public final String wechat;

    public WechatWatchReportDialog(AppCompatActivity activity, long userId, String wechat) {
        super(activity);
        this.activity = activity;
        this.userId = userId;
        this.wechat = wechat;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_wechat_watch_report;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView) findViewById(R.id.tv_wechat)).setText(wechat);
        // Attached by the handler each listener calls.
        findViewById(R.id.btn_copy).setOnClickListener(new WechatWatchReportDialogCopyClick(this));
        findViewById(R.id.btn_report).setOnClickListener(new WechatWatchReportDialogReportClick(this));
    }

    public static void onCopyClick(WechatWatchReportDialog dialog, View view) {
        ClipboardManager clipboard = (ClipboardManager) dialog.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text labelled "wechat" whose content is exactly the shown id.
        clipboard.setPrimaryClip(ClipData.newPlainText("wechat", dialog.wechat));
        ServiceLocator.get(Logger.class).showToast(R.string.app_user_wechat_copied);
        // Dismissed after the toast, so the confirmation appears even though the dialog closes.
        dialog.dismiss();
    }

    public static void onReportClick(WechatWatchReportDialog dialog, View view) {
        // The response value is ignored, and any completion without error counts as reported.
        UserHomeApi.reportWechat(dialog.userId)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(dialog.activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(done -> {
                    ServiceLocator.get(Logger.class).showToast(R.string.app_user_wechat_reported);
                    dialog.dismiss();
                }, ServiceLocator.get(Logger.class)::logException);
    }
}
