package com.evdarex.sliao.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evdarex.sliao.VoiceSocialApplication;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.verify.LoginActivity;
import com.evdarex.sliao.ui.widget.PrivacyPolicyDialog;

import app.model.holder.PrivacyAgreedEvent;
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
        // ActivityRouter.openMainClearTask / openLogin once ActivityRouter compiles.
        Intent intent;
        if (UserRepository.getInstance().isLogin()) {
            intent = new Intent(this, MainActivity.class).putExtras(MainActivity.createArgs(false, 0, -1));
        } else {
            intent = new Intent(this, LoginActivity.class).putExtras(LoginActivity.Z1(false, null));
        }
        startActivity(intent);
        finish();
    }

}
