/*
 * Shows the current user's signature in an editable field and, when save is tapped, sends the
 * edited text as a profile update and closes the page once the server answers. The save button's
 * listener class forwards to the static handler, which reads the field that initView stored. A
 * failed request is only logged, so the page stays open with the text still in the field.
 */
package com.evdarex.sliao.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.Collections;

import app.api.mine.MineApi;
import app.mine.ModifyUserSignClickListener;
import base.BaseActivity;
import chat.listener.Logger;
import manager.UserRepository;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * Edits the signature shown on the profile.
 */
public class ModifyUserSignActivity extends BaseActivity {

    public EditText signEdit;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_modify_user_sign;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_mine_modify_sign_title));
        signEdit = findViewById(R.id.et_sign);
        // Prefilled from the cached current user, so the field starts with the signature the
        // repository last held.
        signEdit.setText(UserRepository.getInstance().getCurrentUser().getSign());
        findViewById(R.id.btn_save).setOnClickListener(new ModifyUserSignClickListener(this));
    }

    /**
     * Saves the signature and closes the page.
     */
    public static void onModifyUserSignClick(ModifyUserSignActivity activity, View view) {
        // The field text is sent untrimmed under the single key "sign". The activity finishes only
        // on success. The AutoDispose scope drops the answer if the page is destroyed first.
        MineApi.updateProfile(Collections.singletonMap("sign", activity.signEdit.getText().toString()))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(user -> activity.finish(), ServiceLocator.get(Logger.class)::logException);
    }
}
