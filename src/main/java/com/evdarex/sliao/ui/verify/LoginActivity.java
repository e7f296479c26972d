/*
 * Login landing screen where every sign-in route except the two document links first passes
 * checkAgreed, which reads the selected state of the agreement view. initView wires the clickable
 * views to listener objects that call back into the static on*Click handlers with this activity.
 * If the intent carries ban data, it shows LoginForbiddenDialog at once. Phone and password login
 * open other screens, while one-key, WeChat and QQ go through signIn and SignInSdk. The static
 * onLoggedIn and onLoginFailed decide the next screen from a login result or error.
 */
package com.evdarex.sliao.ui.verify;

import app.navigation.ActivityRouter;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evdarex.datacenter.http.modules.base.user.account.beans.LoginBean;
import com.evdarex.datacenter.http.exceptions.LoginForbiddenException;
import com.evdarex.sliao.ui.widget.LoginForbiddenDialog;
import com.xiangsi.live.R;

import base.BaseActivity;
import chat.listener.Logger;
import http.HttpClient;
import service.ServiceLocator;
import signin.SignInSdk;
import verify.LoginAgreeCheckClick;
import verify.LoginOneKeyClick;
import verify.LoginPasswordClick;
import verify.LoginPhoneClick;
import verify.LoginPrivacyPolicyClick;
import verify.LoginQqClick;
import verify.LoginUserAgreementClick;
import verify.LoginWechatClick;

/**
 * The login landing: phone code, password, one-key, WeChat and QQ sign-in, gated by the agreement
 * box. A banned account arrives here with its ban data and sees LoginForbiddenDialog.
 */
public class LoginActivity extends BaseActivity {

    public static final String EXTRA_IS_FATHER = "is_father";
    /**
     * Holds a Serializable ban payload; initView reads it and shows the ban dialog only when it is
     * present.
     */
    public static final String EXTRA_FORBIDDEN_DATA = "forbidden_data";

    /**
     * Appended to HttpClient.getBaseUrl() by openPage, so the result is the API server's base URL
     * followed by this path.
     */
    public static final String USER_AGREEMENT_PATH = "/h5/user_agreement";
    public static final String PRIVACY_POLICY_PATH = "/h5/privacy_policy";

    /**
     * Its selected state is the agreement flag: onAgreeCheckClick flips it and checkAgreed reads
     * it.
     */
    public View agreeCheck;

    public static Bundle createArgs(boolean isFather, LoginForbiddenException.Data data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_FATHER, isFather);
        bundle.putSerializable(EXTRA_FORBIDDEN_DATA, data);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        agreeCheck = findViewById(R.id.iv_agree);
        agreeCheck.setOnClickListener(new LoginAgreeCheckClick(this));
        findViewById(R.id.tv_phone_login).setOnClickListener(new LoginPhoneClick(this));
        findViewById(R.id.tv_password_login).setOnClickListener(new LoginPasswordClick(this));
        findViewById(R.id.tv_one_key_login).setOnClickListener(new LoginOneKeyClick(this));
        findViewById(R.id.iv_wechat_login).setOnClickListener(new LoginWechatClick(this));
        findViewById(R.id.iv_qq_login).setOnClickListener(new LoginQqClick(this));
        findViewById(R.id.tv_user_agreement).setOnClickListener(new LoginUserAgreementClick(this));
        findViewById(R.id.tv_privacy_policy).setOnClickListener(new LoginPrivacyPolicyClick(this));
        // Null when the screen is opened without ban data, and then no dialog is shown.
        LoginForbiddenException.Data data = (LoginForbiddenException.Data) getIntent().getSerializableExtra(EXTRA_FORBIDDEN_DATA);
        if (data != null) {
            new LoginForbiddenDialog(this, data).show();
        }
    }

    /**
     * True when the agreement box is ticked; otherwise asks for it.
     */
    public static boolean checkAgreed(View agreeCheck) {
        // A toast asking for agreement appears only when the box is unticked, and the same
        // selection state is returned.
        if (!agreeCheck.isSelected()) {
            ServiceLocator.get(Logger.class).showToast(R.string.app_login_please_agree);
        }
        return agreeCheck.isSelected();
    }

    /**
     * Opens a page of the API server (the user agreement, the privacy policy).
     */
    public static void openPage(Activity activity, String path) {
        ActivityRouter.getInstance().openUrl(activity, HttpClient.getBaseUrl() + path);
    }

    /**
     * After a sign-in: a new user goes on to choose it, the others to the main screen.
     */
    public static void onLoggedIn(Activity activity, LoginBean login) {
        // A new account is sent to choose its sex, and an existing one goes to the main screen
        // with the task cleared.
        if (login.isNewUser()) {
            ActivityRouter.getInstance().openLoginSetSex(activity);
        } else {
            ActivityRouter.getInstance().openMainClearTask(activity, true);
        }
    }

    /**
     * A banned account goes back to the login landing with its ban; other failures are shown.
     */
    public static void onLoginFailed(Activity activity, Throwable error) {
        // A ban reopens the login flow with the exception's data, which ends up back in this
        // screen's ban extra; any other error is only logged.
        if (error instanceof LoginForbiddenException) {
            ActivityRouter.getInstance().openLoginForbidden(activity, ((LoginForbiddenException) error).getData());
        } else {
            ServiceLocator.get(Logger.class).logException(error);
        }
    }

    /**
     * service is a SignInSdk constant and nameRes names that route in the error text; nothing
     * starts unless the agreement is ticked, and the callback reports the route as unavailable
     * through Logger.error.
     */
    private void signIn(int service, int nameRes) {
        if (checkAgreed(agreeCheck)) {
            SignInSdk.signIn(this, service, (s, message) -> ServiceLocator.get(Logger.class).error(getString(R.string.app_login_sign_in_not_available, getString(nameRes))));
        }
    }

    public static void onAgreeCheckClick(LoginActivity activity, View view) {
        // Only the view's selected state changes, and it is the sole source checkAgreed uses.
        view.setSelected(!view.isSelected());
    }

    public static void onPhoneLoginClick(LoginActivity activity, View view) {
        if (checkAgreed(activity.agreeCheck)) {
            // Opens the code screen for the login purpose, as opposed to any other purpose that
            // screen supports.
            ActivityRouter.getInstance().openLoginCode(activity, LoginCodeActivity.PURPOSE_LOGIN);
        }
    }

    public static void onPasswordLoginClick(LoginActivity activity, View view) {
        if (checkAgreed(activity.agreeCheck)) {
            ActivityRouter.getInstance().openLoginPhoneAndPassword(activity, false);
        }
    }

    /**
     * One-key, WeChat and QQ all go through signIn, which does the agreement check for them.
     */
    public static void onOneKeyLoginClick(LoginActivity activity, View view) {
        activity.signIn(SignInSdk.ONE_KEY, R.string.app_login_one_key);
    }

    public static void onWechatLoginClick(LoginActivity activity, View view) {
        activity.signIn(SignInSdk.WECHAT, R.string.app_login_wechat);
    }

    public static void onQqLoginClick(LoginActivity activity, View view) {
        activity.signIn(SignInSdk.QQ, R.string.app_login_qq);
    }

    /**
     * The document links open without the agreement check, so they can be read before ticking the
     * box.
     */
    public static void onUserAgreementClick(LoginActivity activity, View view) {
        openPage(activity, USER_AGREEMENT_PATH);
    }

    public static void onPrivacyPolicyClick(LoginActivity activity, View view) {
        openPage(activity, PRIVACY_POLICY_PATH);
    }

}
