package com.evdarex.sliao.ui.home.widget;

import android.app.Activity;
import android.os.Bundle;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

/**
 * What auto-greet does, shown before its first start and from the info icon.
 */
public class AutoGreetIntroDialog extends BaseDialog {

    public AutoGreetIntroDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_auto_greet_intro;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.btn_confirm).setOnClickListener(v -> dismiss());
    }
}
