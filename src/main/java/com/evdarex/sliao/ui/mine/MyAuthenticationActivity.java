/*
 * Hub page where each of four rows opens its own screen: real-person check, real-name check,
 * selfie upload and voice identification. Two labels show whether the real-person and real-name
 * checks are done. The labels are set in onResume rather than initView, so returning from a check
 * screen redraws them from the cached user.
 */
package com.evdarex.sliao.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.xiangsi.live.R;

import base.BaseActivity;
import manager.UserRepository;

/**
 * The authentication center: real-person and real-name checks with their states, selfie videos
 * and the voice identification.
 */
public class MyAuthenticationActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_my_authentication;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_mine_entry_authentication));
        findViewById(R.id.ll_real_person).setOnClickListener(v -> startActivity(new Intent(this, MyRealAuthenticationActivity.class)));
        findViewById(R.id.ll_real_name).setOnClickListener(v -> startActivity(new Intent(this, MyRealRGAuthenticationActivity.class)));
        // The selfie row passes createArgs(true) to the upload page, the same arguments the
        // real-person page uses when the server asks for a selfie.
        findViewById(R.id.ll_selfie).setOnClickListener(v -> startActivity(new Intent(this, UserUploadVideoActivity.class).putExtras(UserUploadVideoActivity.createArgs(true))));
        findViewById(R.id.ll_voice).setOnClickListener(v -> startActivity(new Intent(this, VoiceIdentifyActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No request is made here. The labels show whatever the repository holds at resume time.
        TUser user = UserRepository.getInstance().getCurrentUser();
        ((TextView) findViewById(R.id.tv_real_person)).setText(user.getIsRealPerson() ? R.string.app_mine_auth_done : R.string.app_mine_auth_not_yet);
        ((TextView) findViewById(R.id.tv_real_name)).setText(user.getIsCertified() ? R.string.app_mine_auth_done : R.string.app_mine_auth_not_yet);
    }
}
