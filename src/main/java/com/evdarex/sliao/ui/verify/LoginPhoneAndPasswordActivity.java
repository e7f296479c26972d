/*
 * Signs in with phone and password once the agreement box is ticked, and links to register, code
 * login, password reset and the two policy pages. Each view gets a listener object from the verify
 * package built with this activity. The static handlers take the activity and the clicked view and
 * act only on its public fields, so they need no instance of their own. A login result goes to the
 * same LoginActivity handlers as code login.
 */
package com.evdarex.sliao.ui.verify;

import app.navigation.ActivityRouter;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import base.BaseActivity;
import chat.listener.Logger;
import manager.AccountApi;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;
import verify.PhonePasswordAgreeCheckClick;
import verify.PhonePasswordBackClick;
import verify.PhonePasswordClearPhoneClick;
import verify.PhonePasswordCodeLoginClick;
import verify.PhonePasswordForgetClick;
import verify.PhonePasswordLoginClick;
import verify.PhonePasswordPrivacyPolicyClick;
import verify.PhonePasswordRegisterClick;
import verify.PhonePasswordUserAgreementClick;
import verify.PhonePasswordVisibleClick;

/**
 * Phone and password sign-in, gated by the agreement box; from here the user can also register,
 * switch to code login or reset a forgotten password.
 */
public class LoginPhoneAndPasswordActivity extends BaseActivity {

    /**
     * createArgs stores it as a boolean extra.
     */
    public static final String EXTRA_IS_REPORT_LOGIN = "is_report_login";

    public EditText phoneInput;
    public EditText passwordInput;
    /**
     * Its selected state is the agreement flag, toggled on each tap and passed to
     * LoginActivity.checkAgreed before login.
     */
    public View agreeCheck;

    public static Bundle createArgs(boolean isReportLogin) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_REPORT_LOGIN, isReportLogin);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_login_phone_password;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        phoneInput = findViewById(R.id.et_phone);
        passwordInput = findViewById(R.id.et_password);
        agreeCheck = findViewById(R.id.iv_agree);
        agreeCheck.setOnClickListener(new PhonePasswordAgreeCheckClick(this));
        findViewById(R.id.iv_back).setOnClickListener(new PhonePasswordBackClick(this));
        findViewById(R.id.iv_clear_phone).setOnClickListener(new PhonePasswordClearPhoneClick(this));
        findViewById(R.id.iv_password_visible).setOnClickListener(new PhonePasswordVisibleClick(this));
        findViewById(R.id.btn_login).setOnClickListener(new PhonePasswordLoginClick(this));
        findViewById(R.id.tv_register).setOnClickListener(new PhonePasswordRegisterClick(this));
        findViewById(R.id.tv_code_login).setOnClickListener(new PhonePasswordCodeLoginClick(this));
        findViewById(R.id.tv_forget_password).setOnClickListener(new PhonePasswordForgetClick(this));
        findViewById(R.id.tv_user_agreement).setOnClickListener(new PhonePasswordUserAgreementClick(this));
        findViewById(R.id.tv_privacy_policy).setOnClickListener(new PhonePasswordPrivacyPolicyClick(this));
    }

    public static void onBackClick(LoginPhoneAndPasswordActivity activity, View view) {
        activity.finish();
    }

    public static void onClearPhoneClick(LoginPhoneAndPasswordActivity activity, View view) {
        activity.phoneInput.setText("");
    }

    public static void onPasswordVisibleClick(LoginPhoneAndPasswordActivity activity, View view) {
        // The new selected state decides the mode: selected means the password is shown as plain
        // text.
        view.setSelected(!view.isSelected());
        activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                | (view.isSelected() ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // Changing the input type can move the caret, so it is put back after the last character.
        activity.passwordInput.setSelection(activity.passwordInput.length());
    }

    public static void onAgreeCheckClick(LoginPhoneAndPasswordActivity activity, View view) {
        view.setSelected(!view.isSelected());
    }

    public static void onLoginClick(LoginPhoneAndPasswordActivity activity, View view) {
        // Agreement is checked before the fields, so without it no emptiness toast appears and no
        // request is made.
        if (!LoginActivity.checkAgreed(activity.agreeCheck)) {
            return;
        }
        // The phone is trimmed but the password is not, so spaces count toward it.
        String phone = activity.phoneInput.getText().toString().trim();
        String password = activity.passwordInput.getText().toString();
        if (phone.isEmpty()) {
            ServiceLocator.get(Logger.class).showToast(R.string.app_login_phone_empty);
            return;
        }
        if (password.isEmpty()) {
            ServiceLocator.get(Logger.class).showToast(R.string.app_login_password_empty);
            return;
        }
        // Bound to the activity's ON_DESTROY so a late result does not reach a closed screen.
        AccountApi.getInstance().loginByPassword(phone, password)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(login -> LoginActivity.onLoggedIn(activity, login), error -> LoginActivity.onLoginFailed(activity, error));
    }

    public static void onRegisterClick(LoginPhoneAndPasswordActivity activity, View view) {
        // Register goes through the code screen; the register purpose changes its title and the
        // purpose sent with the code request.
        ActivityRouter.getInstance().openLoginCode(activity, LoginCodeActivity.PURPOSE_REGISTER);
    }

    public static void onCodeLoginClick(LoginPhoneAndPasswordActivity activity, View view) {
        // Same screen as register, with the login purpose.
        ActivityRouter.getInstance().openLoginCode(activity, LoginCodeActivity.PURPOSE_LOGIN);
    }

    public static void onForgetPasswordClick(LoginPhoneAndPasswordActivity activity, View view) {
        ActivityRouter.getInstance().openForgetPassword(activity);
    }

    public static void onUserAgreementClick(LoginPhoneAndPasswordActivity activity, View view) {
        // Both policy links open pages through LoginActivity, each with its own path constant.
        LoginActivity.openPage(activity, LoginActivity.USER_AGREEMENT_PATH);
    }

    public static void onPrivacyPolicyClick(LoginPhoneAndPasswordActivity activity, View view) {
        LoginActivity.openPage(activity, LoginActivity.PRIVACY_POLICY_PATH);
    }

}
