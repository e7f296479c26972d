/*
 * Shows whether the current user has passed the real-person check and, if not, a button that asks
 * the server to run it. On success the returned user redraws the state and hides the button. On
 * the server code meaning no selfie is there, the user is sent to the selfie upload page. Other
 * errors are only logged.
 */
package com.evdarex.sliao.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import app.api.mine.MineApi;
import app.mine.MyRealAuthenticationClick;
import base.BaseActivity;
import chat.listener.Logger;
import errors.ApiException;
import manager.UserRepository;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * The real-person check: the face is compared with a selfie video, so without one the user is
 * sent to upload it first.
 */
public class MyRealAuthenticationActivity extends BaseActivity {
    /** The server's answer when no selfie video is there to compare with. */
    private static final int NEEDS_SELFIE = 5701;

    /**
     * Set in initView and read by show, so show must not run before initView.
     */
    public TextView stateView;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_my_real_authentication;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_mine_auth_real_person));
        stateView = findViewById(R.id.tv_state);
        findViewById(R.id.btn_authenticate).setOnClickListener(new MyRealAuthenticationClick(this));
        // The first draw uses the cached user; later draws use the user returned by the check
        // request.
        show(UserRepository.getInstance().getCurrentUser());
    }

    private void show(TUser user) {
        // Both the label and the button follow the same flag. Once the check is done the button
        // becomes GONE, so it can't be tapped again.
        stateView.setText(user.getIsRealPerson() ? R.string.app_mine_auth_done : R.string.app_mine_auth_real_person_tip);
        findViewById(R.id.btn_authenticate).setVisibility(user.getIsRealPerson() ? View.GONE : View.VISIBLE);
    }

    public static void onAuthenticateClick(MyRealAuthenticationActivity activity, View view) {
        // The request's result goes straight to show, which takes a TUser, so a success redraws
        // the page from the server's copy of the user.
        MineApi.certifyRealPerson()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(activity::show, error -> {
                    ServiceLocator.get(Logger.class).logException(error);
                    // Only an ApiException carrying exactly this code leads to the upload page.
                    // Network failures and other codes stay on this page after being logged.
                    if (error instanceof ApiException && ((ApiException) error).getCode() == NEEDS_SELFIE) {
                        activity.startActivity(new Intent(activity, UserUploadVideoActivity.class).putExtras(UserUploadVideoActivity.createArgs(true)));
                    }
                });
    }
}
