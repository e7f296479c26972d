/*
 * Offers three ways out of the verification prompt: the real-person check screen, the real-name
 * check screen, or closing. Each button gets a listener object built with this activity. The
 * static handlers below take the activity and the clicked view.
 */
package com.evdarex.sliao.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.xiangsi.live.R;

import app.mine.AuthenticationClickListener;
import app.mine.AuthenticationRealNameClickListener;
import app.mine.AuthenticationLaterClickListener;
import base.BaseActivity;

/**
 * What a real-person check unlocks, with the ways to it: the real-person check, the real-name
 * check, or later.
 */
public class AuthenticationActivity extends BaseActivity {
    private static final String ARG_FLAG = "flag";

    public static Bundle createArgs(boolean flag) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_FLAG, flag);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_authentication;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_mine_entry_authentication));
        findViewById(R.id.btn_real_person).setOnClickListener(new AuthenticationClickListener(this));
        findViewById(R.id.btn_real_name).setOnClickListener(new AuthenticationRealNameClickListener(this));
        findViewById(R.id.btn_later).setOnClickListener(new AuthenticationLaterClickListener(this));
    }

    /**
     * Each check handler starts its screen without extras and leaves this one open beneath it.
     */
    public static void onRealPersonClick(AuthenticationActivity activity, View view) {
        activity.startActivity(new Intent(activity, MyRealAuthenticationActivity.class));
    }

    public static void onRealNameClick(AuthenticationActivity activity, View view) {
        activity.startActivity(new Intent(activity, MyRealRGAuthenticationActivity.class));
    }

    public static void onLaterClick(AuthenticationActivity activity, View view) {
        // Closing records nothing about the choice.
        activity.finish();
    }
}
