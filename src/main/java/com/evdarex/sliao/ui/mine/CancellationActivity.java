/*
 * Asks for confirmation in a dialog, then calls the server to close the account. On success it
 * posts a LogoutEvent on the user repository's event bus and leaves the rest to that bus's
 * subscribers. This activity never finishes itself.
 */
package com.evdarex.sliao.ui.mine;

import android.os.Bundle;

import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import app.api.mine.MineApi;
import app.model.holder.LogoutEvent;
import base.BaseActivity;
import chat.listener.Logger;
import manager.UserRepository;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * Closes the account for good, after a confirmation, and goes back to the login screen.
 */
public class CancellationActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_cancellation;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_mine_account_cancellation));
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            CommonWhiteDialog dialog = new CommonWhiteDialog(this);
            dialog.setTitle(getString(R.string.app_mine_account_cancellation));
            dialog.setContent(getString(R.string.app_mine_cancellation_ask));
            dialog.setListener(new CommonWhiteDialog.Listener() {
                @Override
                public void onConfirm(CommonWhiteDialog d) {
                    // The dialog is dismissed before the request starts; cancel only dismisses.
                    d.dismiss();
                    cancelAccount();
                }

                @Override
                public void onCancel(CommonWhiteDialog d) {
                    d.dismiss();
                }
            });
            dialog.show();
        });
    }

    private void cancelAccount() {
        MineApi.cancelAccount()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(done -> {
                    // Only a successful close posts the event. A failure is logged and nothing is
                    // posted.
                    UserRepository.getInstance().getEventBus().post(new LogoutEvent());
                }, ServiceLocator.get(Logger.class)::logException);
    }
}
