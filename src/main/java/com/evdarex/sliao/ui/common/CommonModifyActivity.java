package com.evdarex.sliao.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import base.BaseActivity;
import chat.listener.Logger;
import manager.AccountApi;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * Edits one text field under a title and returns it: save finishes with RESULT_OK and the text in
 * the extra "modify_return_data". The type tells the caller's field (9 quick word, 10 family name,
 * 11 family description, 12 family notice).
 */
public class CommonModifyActivity extends BaseActivity {
    public static final String RETURN_DATA = "modify_return_data";
    private static final String ARG_TYPE = "type";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CONTENT = "content";

    public int type;
    public String title;
    public String content;
    public EditText contentEdit;

    /**
     * The extras ActivityRouter.openCommonModify starts this screen with; content may be null.
     */
    public static Bundle createArgs(int type, String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, type);
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_CONTENT, content);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_common_modify;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        type = extras.getInt(ARG_TYPE);
        title = extras.getString(ARG_TITLE);
        content = extras.getString(ARG_CONTENT);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        contentEdit = findViewById(R.id.et_content);
        contentEdit.setText(content);
        findViewById(R.id.btn_confirm).setOnClickListener(this::onSaveClick);
    }

    /**
     * A quick word (type 9) is saved here, as its dialog asks for no result.
     */
    private void onSaveClick(View view) {
        String text = contentEdit.getText().toString();
        if (type == 9) {
            AccountApi.getInstance().addWord(text)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(added -> finish(), ServiceLocator.get(Logger.class)::logException);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(RETURN_DATA, text));
        finish();
    }
}
