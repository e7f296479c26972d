package com.evdarex.sliao.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evdarex.sliao.VoiceSocialApplication;
import com.evdarex.sliao.ui.widget.PrivacyPolicyDialog;

import app.model.holder.PrivacyAgreedEvent;
import app.navigation.ActivityRouter;
import manager.UserRepository;
import prefs.SpHelper;

/**
 * The launcher: asks once for consent to the privacy policy (disagree leaves the app), then goes
 * on to the main screen when logged in, else to the login screen.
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

    private void goOn() {
        if (UserRepository.getInstance().isLogin()) {
            ActivityRouter.getInstance().openMainClearTask(this, false);
        } else {
            ActivityRouter.getInstance().openLogin(this, false, null);
        }
        finish();
    }

}
