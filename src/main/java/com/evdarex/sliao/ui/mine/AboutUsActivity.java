/*
 * Shows the installed version name. On request it asks the server for the latest release and
 * offers an upgrade dialog when that release's version code is higher. The privacy entry opens a
 * web page built from the configured API server.
 */
package com.evdarex.sliao.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.evdarex.centralhub.services.config.beans.AndroidBean;
import com.evdarex.centralhub.services.config.beans.VersionBean;
import com.evdarex.sliao.ui.common.web.WebActivity;
import com.evdarex.sliao.ui.widget.AppUpgradeDialog;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import app.mine.AboutUsCheckUpdateClick;
import app.mine.AboutUsPrivacyClick;
import base.BaseActivity;
import chat.listener.Logger;
import manager.AccountApi;
import com.uber.autodispose.AutoDispose;
import repository.AppConfigManager;
import service.ServiceLocator;

/**
 * The app's version, a check for a newer one, and the privacy policy.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_about_us;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_mine_setting_about));
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_mine_about_version, AppUtils.getAppVersionName()));
        findViewById(R.id.ll_check_update).setOnClickListener(new AboutUsCheckUpdateClick(this));
        findViewById(R.id.ll_privacy).setOnClickListener(new AboutUsPrivacyClick(this));
    }

    /**
     * Offers the newer version when the server has one, else says this one is the newest.
     */
    public static void onCheckUpdateClick(AboutUsActivity activity, View view) {
        // AutoDispose ends the subscription at the matching lifecycle event, so a late result is
        // dropped. A failed request is only logged.
        AccountApi.getInstance().getVersion()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(version -> activity.showVersion(version), ServiceLocator.get(Logger.class)::logException);
    }

    private void showVersion(VersionBean version) {
        AndroidBean android = version.getAndroid();
        // Only a strictly higher version code counts as newer: server 42 against installed 42
        // gives the newest message. A response with no Android entry takes the same branch.
        if (android != null && android.getVersionCode() > AppUtils.getAppVersionCode()) {
            new AppUpgradeDialog(this, android).show();
        } else {
            ServiceLocator.get(Logger.class).error(getString(R.string.app_mine_about_newest));
        }
    }

    public static void onPrivacyClick(AboutUsActivity activity, View view) {
        // The policy page sits under the API server address from the loaded config, so it follows
        // whichever server that config names. The config must already be loaded.
        String url = AppConfigManager.getInstance().getConfig().getData().getApiServer() + "/h5/privacy";
        activity.startActivity(new Intent(activity, WebActivity.class)
                .putExtras(WebActivity.createArgs(url, activity.getString(R.string.app_mine_about_privacy))));
    }
}
