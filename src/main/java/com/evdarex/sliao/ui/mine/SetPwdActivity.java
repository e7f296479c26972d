package com.evdarex.sliao.ui.mine;

import android.os.Bundle;
import android.view.View;

import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.xiangsi.live.R;

/**
 * Sets a login password on an account that has none yet.
 */
public class SetPwdActivity extends ModifyPwdActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_mine_password_set));
        oldEdit.setVisibility(View.GONE);
    }
}
