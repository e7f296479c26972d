/*
 * Lets the user report another user, or something by type, by picking a reason and adding an
 * optional note. The user id and the type come from the extras that createArgs builds and initData
 * reads. On submit, the reason text and note become one string, which UserHomeApi.report sends.
 * When the server accepts the report, a toast is shown and the screen closes.
 */
package com.evdarex.sliao.ui.user;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import app.media.ThrottleClickListener;
import base.BaseActivity;
import chat.listener.Logger;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;
import user.api.UserHomeApi;

/**
 * Reports a user (or what it posted, by type): a reason and an optional note.
 */
public class ReportActivity extends BaseActivity {

    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_TYPE = "type";

    public long userId;
    /**
     * Stays null when the intent has no type extra, and null is passed on to the report call as
     * is.
     */
    public Integer type;
    public RadioGroup reasonGroup;
    public EditText contentInput;

    /**
     * @param type what is reported, null for the user itself
     */
    public static Bundle createArgs(long userId, Integer type) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_USER_ID, userId);
        // A null type is left out of the bundle rather than stored, so initData can tell "no type"
        // apart from type 0.
        if (type != null) {
            bundle.putInt(EXTRA_TYPE, type);
        }
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_report;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        userId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
        // hasExtra is checked first because getIntExtra alone would turn a missing type into 0
        // instead of null.
        type = getIntent().hasExtra(EXTRA_TYPE) ? getIntent().getIntExtra(EXTRA_TYPE, 0) : null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        reasonGroup = findViewById(R.id.rg_reason);
        contentInput = findViewById(R.id.et_content);
        findViewById(R.id.iv_back).setOnClickListener((ThrottleClickListener) v -> finish());
        findViewById(R.id.btn_submit).setOnClickListener((ThrottleClickListener) v -> submit());
    }

    /**
     * Sends the chosen reason with the note; the server refuses a report without a reason.
     */
    public void submit() {
        // With no reason checked the group returns View.NO_ID, findViewById returns null for it,
        // and content below becomes null.
        RadioButton reason = findViewById(reasonGroup.getCheckedRadioButtonId());
        String note = contentInput.getText().toString().trim();
        // For example, reason "Spam" with note "ads" gives "Spam：ads" (full-width colon), and
        // reason "Spam" with an empty note gives just "Spam".
        String content = reason == null ? null : note.isEmpty() ? reason.getText().toString() : reason.getText() + "：" + note;
        UserHomeApi.report(userId, type, content)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(done -> {
                    // Runs only after the report succeeds; on an error the exception is logged and
                    // the screen stays open so the user can try again.
                    ServiceLocator.get(Logger.class).showToast(R.string.app_user_report_done);
                    finish();
                }, ServiceLocator.get(Logger.class)::logException);
    }
}
