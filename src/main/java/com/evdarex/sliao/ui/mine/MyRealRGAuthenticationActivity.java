/*
 * Shows the current user's real-name state and, until certified, a form with a name, an ID card
 * number and a submit button. Submit sends both fields trimmed. The user returned by the server
 * redraws the page, so a successful check hides the form.
 */
package com.evdarex.sliao.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import app.api.mine.MineApi;
import app.mine.MyRealAuthClickListener;
import base.BaseActivity;
import chat.listener.Logger;
import manager.UserRepository;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * The real-name check: a real name and an ID card number.
 */
public class MyRealRGAuthenticationActivity extends BaseActivity {

    /**
     * Set in initView and read by show and by the click handler.
     */
    public TextView stateView;
    public EditText nameEdit;
    public EditText idCardEdit;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_my_real_rg_authentication;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_mine_auth_real_name));
        stateView = findViewById(R.id.tv_state);
        nameEdit = findViewById(R.id.et_name);
        idCardEdit = findViewById(R.id.et_id_card);
        findViewById(R.id.btn_submit).setOnClickListener(new MyRealAuthClickListener(this));
        show(UserRepository.getInstance().getCurrentUser());
    }

    private void show(TUser user) {
        stateView.setText(user.getIsCertified() ? R.string.app_mine_auth_done : R.string.app_mine_auth_not_yet);
        // One visibility value covers the whole form: GONE once certified, VISIBLE otherwise.
        int form = user.getIsCertified() ? View.GONE : View.VISIBLE;
        nameEdit.setVisibility(form);
        idCardEdit.setVisibility(form);
        findViewById(R.id.btn_submit).setVisibility(form);
    }

    public static void onMyRealAuthClick(MyRealRGAuthenticationActivity activity, View view) {
        // Both values are trimmed, so "  Li  " becomes "Li". Empty fields are sent as empty
        // strings, since nothing checks them here. On failure the error is only logged and the
        // form keeps its input.
        MineApi.certifyRealName(activity.nameEdit.getText().toString().trim(), activity.idCardEdit.getText().toString().trim())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(activity::show, ServiceLocator.get(Logger.class)::logException);
    }
}
