package com.evdarex.sliao.ui.home.widget;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import restrict.GreetRestrictInfo;

/**
 * Tells that auto-greet has been started the day's limit of times.
 */
public class AutoGreetRestrictDialog extends BaseDialog {

    public final GreetRestrictInfo restrictInfo;

    public AutoGreetRestrictDialog(Activity activity, GreetRestrictInfo restrictInfo) {
        super(activity);
        this.restrictInfo = restrictInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_auto_greet_restrict;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TextView contentView = findViewById(R.id.tv_content);
        contentView.setText(getContext().getString(R.string.app_home_greet_restrict_content, restrictInfo.getLimit()));
        findViewById(R.id.btn_confirm).setOnClickListener(v -> dismiss());
    }
}
