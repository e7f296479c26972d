/*
 * Shows a non-cancellable dialog from a layout with three buttons, each wired through a listener
 * object built with the dialog. The static click methods close the dialog. The first then opens
 * the system developer settings from the stored activity, and the third finishes every activity of
 * the app.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.dialog.UsbSecureDeveloperSettingsClickListener;
import app.dialog.UsbSecureCloseClickListener;
import app.dialog.UsbSecureExitClickListener;

/**
 * Warns that USB debugging is on. The first button opens the developer settings to turn it off,
 * the second goes on using the app, the third leaves the app. Each dismisses the dialog first.
 */
public class UsbSeecureTipsDialog extends BaseDialog {
    public final Activity activity;

    public UsbSeecureTipsDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // The user has to pick a button; back and outside taps do nothing.
        setCancelable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_usb_secure_tips;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.btn_first).setOnClickListener(new UsbSecureDeveloperSettingsClickListener(this));
        findViewById(R.id.btn_second).setOnClickListener(new UsbSecureCloseClickListener(this));
        findViewById(R.id.btn_third).setOnClickListener(new UsbSecureExitClickListener(this));
    }

    public static void onDeveloperSettingsClick(UsbSeecureTipsDialog dialog, View view) {
        dialog.dismiss();
        // Opens the system developer options screen as a new activity on top of the app.
        dialog.activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
    }

    public static void onCloseClick(UsbSeecureTipsDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onExitClick(UsbSeecureTipsDialog dialog, View view) {
        dialog.dismiss();
        // Finishes every activity the utility library tracks, not only the one that showed the
        // dialog.
        ActivityUtils.finishAllActivities();
    }
}
