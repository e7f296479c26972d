package com.evdarex.sliao.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import app.model.holder.LogoutEvent;
import base.BaseActivity;
import chat.listener.Logger;
import manager.FloatWindowManager;
import manager.UserRepository;
import com.uber.autodispose.AutoDispose;
import repository.HallRepository;
import service.ServiceLocator;

/**
 * The settings: account, notices, greeting, call prices, youth mode, block and violation lists,
 * feedback, about, and logging out.
 */
public class SettingActivity extends BaseActivity {

    public TextView youthModeView;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_setting;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_mine_entry_setting));
        youthModeView = findViewById(R.id.tv_youth_mode);
        findViewById(R.id.ll_account).setOnClickListener(v -> open(AccountSettingsActivity.class, null));
        findViewById(R.id.ll_notification).setOnClickListener(v -> open(NotificationSettingsActivity.class, null));
        findViewById(R.id.ll_new_message).setOnClickListener(v -> open(NewMessageSettingsActivity.class, null));
        findViewById(R.id.ll_greet).setOnClickListener(v -> open(GreetSettingActivity.class, null));
        findViewById(R.id.ll_call_price).setOnClickListener(v -> open(RechargeSettingActivity.class, null));
        findViewById(R.id.ll_youth_mode).setOnClickListener(v -> openYouthMode());
        findViewById(R.id.ll_block_list).setOnClickListener(v -> open(MyBlockListActivity.class, null));
        findViewById(R.id.ll_violation).setOnClickListener(v -> open(ViolationUserListActivity.class, null));
        findViewById(R.id.ll_feedback).setOnClickListener(v -> open(FeedbackActivity.class, null));
        findViewById(R.id.ll_about).setOnClickListener(v -> open(AboutUsActivity.class, null));
        findViewById(R.id.btn_logout).setOnClickListener(v -> logout());
    }

    @Override
    protected void onResume() {
        super.onResume();
        youthModeView.setText(HallRepository.getInstance().isTeenMode() ? R.string.app_mine_on : R.string.app_mine_off);
    }

    /**
     * With youth mode on, opens its screen, where the password turns it off; else sets a password.
     */
    private void openYouthMode() {
        if (HallRepository.getInstance().isTeenMode()) {
            open(YouthModeActivity.class, null);
        } else {
            open(SetYouthModePwdActivity.class, SetYouthModePwdActivity.createArgs(0, null));
        }
    }

    private void open(Class<?> screen, Bundle extras) {
        Intent intent = new Intent(this, screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * Hangs up a call still going in its floating window (the room went on, and was charged,
     * without the user), then forgets the session and goes back to the login screen, alone in a
     * new task.
     */
    private void logout() {
        FloatWindowManager.getInstance().hangup()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(ok -> UserRepository.getInstance().getEventBus().post(new LogoutEvent()),
                        ServiceLocator.get(Logger.class)::logException);
    }
}
