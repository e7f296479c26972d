/*
 * Collects the youth-mode password in two steps. The first screen (type 0) checks only the length,
 * then starts this activity again as type 1, carrying the typed code as the old password. The
 * second screen compares its code with that one; on a match it stores the code in HallRepository
 * and opens the youth-mode screen. Each step finishes its own screen, so the earlier entry is not
 * left on the back stack.
 */
package com.evdarex.sliao.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.view.VerificationCodeEditText;
import com.xiangsi.live.R;

import app.mine.SetYouthModePwdClickListener;
import app.navigation.ActivityRouter;
import base.BaseActivity;
import chat.listener.Logger;
import repository.HallRepository;
import service.ServiceLocator;

/**
 * Youth mode's four-digit password: typed once (type 0), then again to confirm (type 1, with the
 * first entry); a confirmed password turns youth mode on and locks the app.
 */
public class SetYouthModePwdActivity extends BaseActivity {
    private static final String ARG_TYPE = "type";
    private static final String ARG_OLD_PWD = "old_pwd";

    /**
     * 0 for the first entry and 1 for the confirmation; a missing extra reads as 0.
     */
    public int type;
    /**
     * The first entry, passed in by the type-0 screen; null on that screen.
     */
    public String firstPassword;
    public VerificationCodeEditText codeEdit;

    public static Bundle createArgs(int type, String oldPwd) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, type);
        bundle.putString(ARG_OLD_PWD, oldPwd);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_set_youth_mode_pwd;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra(ARG_TYPE, 0);
        firstPassword = getIntent().getStringExtra(ARG_OLD_PWD);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_mine_setting_youth_mode));
        ((TextView) findViewById(R.id.tv_tip)).setText(type == 0 ? R.string.app_mine_youth_pwd_set : R.string.app_mine_youth_pwd_again);
        codeEdit = findViewById(R.id.vet_code);
        codeEdit.setPassWord(true);
        findViewById(R.id.btn_next).setOnClickListener(new SetYouthModePwdClickListener(this));
    }

    /**
     * Moves on to the confirmation, or keeps the confirmed password and locks the app.
     */
    public static void onPwdClick(SetYouthModePwdActivity activity, View view) {
        String code = String.valueOf(activity.codeEdit.getText());
        // Fewer than four characters are refused on either screen; for example, "12" shows the
        // short-password message and nothing moves on.
        if (code.length() < 4) {
            ServiceLocator.get(Logger.class).error(activity.getString(R.string.app_mine_youth_pwd_short));
        } else if (activity.type == 0) {
            activity.startActivity(new Intent(activity, SetYouthModePwdActivity.class).putExtras(createArgs(1, code)));
            activity.finish();
        } else if (!code.equals(activity.firstPassword)) {
            ServiceLocator.get(Logger.class).error(activity.getString(R.string.app_mine_youth_pwd_mismatch));
        } else {
            HallRepository.getInstance().setTeenPassword(code);
            ActivityRouter.getInstance().openYouthMode(activity);
            activity.finish();
        }
    }
}
