/*
 * Signs in or registers with a phone number and an SMS code. A tap on the resend view checks the
 * phone, fetches an image captcha and shows it in a LoginCodeDialog. When this activity, as that
 * dialog's listener, gets onCodeVerified, it asks the server to send a code for the screen's
 * purpose and runs a countdown on the resend view. Reaching six typed code characters logs in and
 * hands success or failure to LoginActivity. Each request and the timer are bound to ON_DESTROY,
 * and subclasses may change the purpose and what a full code does.
 */
package com.evdarex.sliao.ui.verify;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.concurrent.TimeUnit;

import app.data.DataCenter;
import app.dialog.LoginCodeDialog;
import base.BaseActivity;
import chat.listener.Logger;
import io.reactivex.Observable;
import manager.AccountApi;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;
import verify.LoginCodeResendClick;

/**
 * Phone and SMS code sign-in (also sign-up): the image captcha comes first, then the code is sent
 * with a resend countdown, and the typed code logs in.
 */
public class LoginCodeActivity extends BaseActivity implements LoginCodeDialog.LoginCodeDialogListener {

    /**
     * Intent extra key that createArgs writes and getPurpose reads; its value is one of the three
     * purposes below.
     */
    public static final String EXTRA_PURPOSE = "purpose";
    public static final String PURPOSE_LOGIN = "login";
    public static final String PURPOSE_REGISTER = "register";
    public static final String PURPOSE_RESET = "reset";

    /**
     * Login fires only when the code field holds exactly this many characters, not more.
     */
    public static final int CODE_LENGTH = 6;
    /**
     * Countdown length; the timer emits RESEND_SECONDS + 1 ticks so that the final tick shows zero
     * and re-enables resend.
     */
    public static final int RESEND_SECONDS = 60;

    public EditText phoneInput;
    public EditText codeInput;
    public TextView resendView;

    public static Bundle createArgs(String purpose) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PURPOSE, purpose);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_login_code;
    }

    public String getPurpose() {
        // Null when the extra is absent; the title then falls back to the login title, and
        // sendCode receives null as its purpose.
        return getIntent().getStringExtra(EXTRA_PURPOSE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        resendView = findViewById(R.id.tv_resend);
        // Reset and register each get their own title; any other value, null included, shows the
        // login title.
        String purpose = getPurpose();
        ((TextView) findViewById(R.id.tv_title)).setText(PURPOSE_RESET.equals(purpose) ? R.string.app_login_title_forget
                : PURPOSE_REGISTER.equals(purpose) ? R.string.app_login_title_register : R.string.app_login_title_login);
        resendView.setOnClickListener(new LoginCodeResendClick(this));
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so deleting a digit and typing it again sends a second
                // login; a pasted seven-character code never triggers it.
                if (s.length() == CODE_LENGTH) {
                    // The phone is trimmed but the code is passed as typed.
                    onCodeEntered(phoneInput.getText().toString().trim(), s.toString());
                }
            }
        });
    }

    /**
     * A full code logs in.
     */
    public void onCodeEntered(String phone, String code) {
        // The outcome goes to LoginActivity's shared handlers, so code login and password login
        // finish the same way.
        AccountApi.getInstance().loginByCode(phone, code)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(login -> LoginActivity.onLoggedIn(this, login), error -> LoginActivity.onLoginFailed(this, error));
    }

    /**
     * Sending a code starts with the image captcha for the phone number.
     */
    public static void onResendCodeClick(LoginCodeActivity activity, View view) {
        // An empty or all-space phone shows a toast and fetches no captcha.
        String phone = activity.phoneInput.getText().toString().trim();
        if (phone.isEmpty()) {
            ServiceLocator.get(Logger.class).showToast(R.string.app_login_phone_empty);
            return;
        }
        // The dialog receives the phone as it is now; later edits to the field do not reach it.
        DataCenter.getInstance().getCaptchaApi()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(captcha -> LoginCodeDialog.newInstance(phone, captcha).show(activity.getSupportFragmentManager(), "captcha"),
                        ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * The captcha is solved: the server sends the SMS code and the resend countdown runs.
     */
    @Override
    public void onCodeVerified(LoginCodeDialog dialog) {
        // Uses the dialog's phone, not the field's, so the code goes to the number the captcha was
        // solved for.
        AccountApi.getInstance().sendCode(dialog.getPhone(), getPurpose())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(sent -> startCountdown(), ServiceLocator.get(Logger.class)::logException);
    }

    private void startCountdown() {
        ServiceLocator.get(Logger.class).showToast(R.string.app_login_code_sent);
        // Disabled before the first tick so a second tap cannot send again while the request
        // settles.
        resendView.setEnabled(false);
        // intervalRange(0, 61, 0, 1s) emits 0 at once, then one value per second up to 60, all on
        // the main thread because the views are touched.
        Observable.intervalRange(0, RESEND_SECONDS + 1, 0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(tick -> {
                    // Tick 0 gives 60 left, tick 59 gives 1, and tick 60 gives 0.
                    long left = RESEND_SECONDS - tick;
                    // Only the final tick enables the view and restores the send label; every
                    // earlier tick shows the seconds left.
                    resendView.setEnabled(left == 0);
                    resendView.setText(left == 0 ? getString(R.string.app_login_send_code) : getString(R.string.app_login_resend_countdown, left));
                }, ServiceLocator.get(Logger.class)::logException);
    }

}
