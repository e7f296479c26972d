/*
 * Shows the version name and release notes of a newer build. Confirm opens its download URL. When
 * the version is marked as required, the cancel button is hidden, back and outside taps do not
 * close the dialog, and confirm leaves it open, so the user cannot go on without upgrading.
 */
package com.evdarex.sliao.ui.widget;

import app.navigation.ActivityRouter;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdarex.centralhub.services.config.beans.AndroidBean;
import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.dialog.AppUpgradeDialogCancelClickListener;
import app.dialog.AppUpgradeDialogConfirmClickListener;

/**
 * Offers a newer version. Confirm opens its download page; a version that must be installed has
 * no cancel and stays open.
 */
public class AppUpgradeDialog extends BaseDialog {
    public final Activity activity;
    public final AndroidBean version;

    public AppUpgradeDialog(Activity activity, AndroidBean version) {
        super(activity);
        this.activity = activity;
        this.version = version;
        // A required version makes the dialog non-cancelable, so back and outside taps do nothing.
        setCancelable(!version.getMust());
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_app_upgrade;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView) findViewById(R.id.tv_version)).setText(activity.getString(R.string.app_upgrade_title, version.getVersionName()));
        ((TextView) findViewById(R.id.tv_content)).setText(version.getContent());
        View cancelButton = findViewById(R.id.btn_cancel);
        // GONE rather than INVISIBLE, so the confirm button can take the freed space.
        cancelButton.setVisibility(version.getMust() ? View.GONE : View.VISIBLE);
        cancelButton.setOnClickListener(new AppUpgradeDialogCancelClickListener(this));
        findViewById(R.id.btn_confirm).setOnClickListener(new AppUpgradeDialogConfirmClickListener(this));
    }

    public static void onCancelClick(AppUpgradeDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onConfirmClick(AppUpgradeDialog dialog, View view) {
        ActivityRouter.getInstance().openUrl(dialog.activity, dialog.version.getDownloadUrl());
        // For a required version the dialog stays up after the download page opens, so it is still
        // shown on return.
        if (!dialog.version.getMust()) {
            dialog.dismiss();
        }
    }
}
