/*
 * Shows a dialog from a layout, pinned to the bottom of the screen at full width, with report,
 * share and cancel buttons. Each button is wired through a listener object built with the dialog.
 * Every static click method closes the dialog first. Report and share then call the optional
 * listener with the popup, and cancel calls nothing.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.dialog.ReportShareCancelClickListener;
import app.dialog.ReportShareReportClickListener;
import app.dialog.ReportShareShareClickListener;

/**
 * Bottom menu with report and share. Every option dismisses it; report and share then tell the
 * listener.
 */
public class ReportSharePopup extends BaseDialog {
    public Listener listener;

    public ReportSharePopup(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_popup_report_share;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // BOTTOM gravity docks the window to the lower edge of the screen. MATCH_PARENT width with
        // WRAP_CONTENT height makes it span the screen and be only as tall as its content.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.btn_report).setOnClickListener(new ReportShareReportClickListener(this));
        findViewById(R.id.btn_share).setOnClickListener(new ReportShareShareClickListener(this));
        findViewById(R.id.btn_cancel).setOnClickListener(new ReportShareCancelClickListener(this));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static void onCancelClick(ReportSharePopup popup, View view) {
        popup.dismiss();
    }

    public static void onReportClick(ReportSharePopup popup, View view) {
        popup.dismiss();
        // Without a listener, report and share act just like cancel.
        if (popup.listener != null) {
            popup.listener.onReport(popup);
        }
    }

    public static void onShareClick(ReportSharePopup popup, View view) {
        popup.dismiss();
        if (popup.listener != null) {
            popup.listener.onShare(popup);
        }
    }

    public interface Listener {
        void onReport(ReportSharePopup popup);

        void onShare(ReportSharePopup popup);
    }
}
