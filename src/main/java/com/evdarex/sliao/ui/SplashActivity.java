package com.evdarex.sliao.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.evdarex.sliao.VoiceSocialApplication;
import com.evdarex.sliao.ui.widget.PrivacyPolicyDialog;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.model.holder.PrivacyAgreedEvent;
import app.navigation.ActivityRouter;
import chat.listener.Logger;
import manager.AccountApi;
import manager.UserRepository;
import com.uber.autodispose.AutoDispose;
import repository.HallRepository;
import service.ServiceLocator;
import prefs.SpHelper;

/**
 * The launcher: asks once for consent to the privacy policy (disagree leaves the app), then goes
 * on to the main screen (the youth-mode lock while youth mode is on) when logged in, else to the
 * login screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Boolean.TRUE.equals(SpHelper.getInstance().getObject(VoiceSocialApplication.KEY_PRIVACY_AGREED, Boolean.class))) {
            goOn();
            return;
        }
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
        dialog.setListener(new PrivacyPolicyDialog.Listener() {
            @Override
            public void onAgree(PrivacyPolicyDialog dialog) {
                VoiceSocialApplication.getEventBus().post(new PrivacyAgreedEvent());
                goOn();
            }

            @Override
            public void onDisagree(PrivacyPolicyDialog dialog) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * A signed-in user goes on to the main screen once the hall config is fresh (its home tab reads
     * it); offline, the config kept from before will do.
     */
    private void goOn() {
        if (UserRepository.getInstance().isLogin()) {
            AccountApi.getInstance().observeConfig()
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(config -> openMain(), error -> {
                        ServiceLocator.get(Logger.class).logException(error);
                        if (AccountApi.getInstance().getConfig() != null) {
                            openMain();
                        }
                    });
        } else {
            ActivityRouter.getInstance().openLogin(this, false, null);
            finish();
        }
    }

    private void openMain() {
        // With youth mode on, the app starts at its lock; the password opens the main screen.
        if (HallRepository.getInstance().isTeenMode()) {
            ActivityRouter.getInstance().openYouthMode(this);
        } else {
            ActivityRouter.getInstance().openMainClearTask(this, false);
        }
        finish();
    }

}
