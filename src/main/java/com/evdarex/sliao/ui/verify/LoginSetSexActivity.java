/*
 * Lets a newly registered user pick a sex, optionally bind an invitation code, and then enter the
 * main screen. The chosen sex lives in the sex field, and the two option views mirror it through
 * selected state. Confirm sends the sex with any nickname and avatar from the intent extras; on
 * success it opens the main screen with the task cleared, so this flow cannot be returned to.
 */
package com.evdarex.sliao.ui.verify;

import app.navigation.ActivityRouter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import app.dialog.BindCodeDialog;
import base.BaseActivity;
import chat.listener.Logger;
import manager.AccountApi;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;
import verify.SetSexConfirmClick;
import verify.SetSexSelectClick;

/**
 * After sign-up: the new user chooses a sex (it cannot be changed later) and may bind an invitation
 * code, then enters the main screen.
 */
public class LoginSetSexActivity extends BaseActivity implements BindCodeDialog.BindCodeResultListener {

    public static final String EXTRA_SEX = "sex";
    public static final String EXTRA_NICK_NAME = "nick_name";
    public static final String EXTRA_AVATAR = "avatar";

    /**
     * The values stored in sex and sent to setSex.
     */
    public static final int SEX_FEMALE = 0;
    public static final int SEX_MALE = 1;

    public View maleView;
    public View femaleView;
    public TextView bindCodeView;
    /**
     * -1 means nothing is chosen yet; confirm refuses any negative value.
     */
    public int sex = -1;

    /**
     * With no extras, sex starts at -1 and the nickname and avatar sent on confirm are null.
     */
    public static Bundle createArgs() {
        return new Bundle();
    }

    /**
     * Arguments prefilled from another account's profile.
     */
    public static Bundle createArgs(int sex, String nickName, String avatar) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SEX, sex);
        bundle.putString(EXTRA_NICK_NAME, nickName);
        bundle.putString(EXTRA_AVATAR, avatar);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_login_set_sex;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        maleView = findViewById(R.id.tv_male);
        femaleView = findViewById(R.id.tv_female);
        bindCodeView = findViewById(R.id.tv_bind_code);
        maleView.setOnClickListener(new SetSexSelectClick(this));
        femaleView.setOnClickListener(new SetSexSelectClick(this));
        findViewById(R.id.btn_confirm).setOnClickListener(new SetSexConfirmClick(this));
        // A new dialog on each tap, with this activity as the listener for a successful bind.
        bindCodeView.setOnClickListener(v -> {
            BindCodeDialog dialog = new BindCodeDialog();
            dialog.setResultListener(this);
            dialog.show(getSupportFragmentManager(), "bind_code");
        });
        // A preset sex from the extras is shown selected at once; the -1 default leaves both
        // options unselected.
        selectSex(getIntent().getIntExtra(EXTRA_SEX, -1));
    }

    private void selectSex(int sex) {
        this.sex = sex;
        // Each view lights up only for its own value, so at most one is selected.
        maleView.setSelected(sex == SEX_MALE);
        femaleView.setSelected(sex == SEX_FEMALE);
    }

    @Override
    public void onBindCodeSuccess(BindCodeDialog dialog) {
        // Disabling the view after a bind stops the dialog from opening again.
        bindCodeView.setText(R.string.app_login_bind_code_bound);
        bindCodeView.setEnabled(false);
    }

    public static void onSexSelectClick(LoginSetSexActivity activity, View view) {
        // Both views share one listener class; any view other than the male option counts as
        // female.
        activity.selectSex(view.getId() == R.id.tv_male ? SEX_MALE : SEX_FEMALE);
    }

    public static void onConfirmClick(LoginSetSexActivity activity, View view) {
        // Shows a toast instead of sending when no sex has been chosen.
        if (activity.sex < 0) {
            ServiceLocator.get(Logger.class).showToast(R.string.app_login_choose_sex);
            return;
        }
        Intent intent = activity.getIntent();
        // Nickname and avatar come from the intent as given, null when absent.
        AccountApi.getInstance().setSex(activity.sex, intent.getStringExtra(EXTRA_NICK_NAME), intent.getStringExtra(EXTRA_AVATAR))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(user -> {
                    // Opens the main screen with the task cleared, so back does not return to the
                    // login screens.
                    ActivityRouter.getInstance().openMainClearTask(activity, true);
                }, ServiceLocator.get(Logger.class)::logException);
    }

}
