/*
 * Resets a forgotten password. It reuses the code screen's captcha and SMS flow with the purpose
 * fixed to reset, adds a password field, and sends phone, code and new password together when
 * confirm is tapped. Success shows a toast and closes the screen.
 */
package com.evdarex.sliao.ui.verify;

import android.os.Bundle;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import chat.listener.Logger;
import manager.AccountApi;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * Sets a new password: the SMS code is got as on the code login screen, and confirm resets the
 * password with it.
 */
public class LoginForgetPasswordActivity extends LoginCodeActivity {

    public EditText passwordInput;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_login_forget_password;
    }

    @Override
    public String getPurpose() {
        // Ignores the intent extra, so the title is always the forget-password one and sendCode
        // always asks for a reset code.
        return PURPOSE_RESET;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        passwordInput = findViewById(R.id.et_password);
        // Confirm replaces the parent's auto-login; nothing else calls resetPassword.
        findViewById(R.id.btn_confirm).setOnClickListener(v -> resetPassword());
    }

    /**
     * Here a full code waits for the new password and confirm.
     */
    @Override
    public void onCodeEntered(String phone, String code) {
    }

    private void resetPassword() {
        // Not trimmed, so leading or trailing spaces are part of the new password.
        String password = passwordInput.getText().toString();
        if (password.isEmpty()) {
            ServiceLocator.get(Logger.class).showToast(R.string.app_login_password_empty);
            return;
        }
        // The code length is not checked here; the server decides whether the code is valid.
        AccountApi.getInstance().resetPassword(phoneInput.getText().toString().trim(), codeInput.getText().toString(), password)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(done -> {
                    ServiceLocator.get(Logger.class).showToast(R.string.app_login_password_reset);
                    // Closes only on success; on failure the error is logged and the screen stays.
                    finish();
                }, ServiceLocator.get(Logger.class)::logException);
    }

}
