/*
 * Locks the app in teen mode until the teen password is entered, and a back press does nothing
 * here. The next button stays disabled until the code input reports that every digit is entered,
 * and its click listener is a YouthModeNextClick. verifyTeenCode checks the code through
 * HallRepository; if it matches it reopens the main screen on a cleared task, otherwise it shows a
 * toast.
 */
package com.evdarex.sliao.ui.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.mine.YouthModeNextClick;
import app.navigation.ActivityRouter;

import base.BaseActivity;

import chat.listener.Logger;

import codeinput.OnVerificationCodeChangedListener;

import com.evdarex.uikit.view.VerificationCodeEditText;
import com.xiangsi.live.R;

import java.util.Objects;

import repository.HallRepository;

/**
 * 青少年模式界面
 */

public class YouthModeActivity extends BaseActivity {
    public VerificationCodeEditText codeEditText;
    public Button                      nextButton;

    @SuppressLint("NonConstantResourceId")
    private void verifyTeenCode(View view) {
        // requireNonNull throws if the field has no text object at all, instead of letting a null
        // be passed to the check.
        if (HallRepository.getInstance().checkTeenPassword(Objects.requireNonNull(codeEditText.getText()).toString())) {
            // Clearing the task removes this screen from the back stack, so back cannot return to
            // it.
            ActivityRouter.getInstance().openMainClearTask(YouthModeActivity.this, false);
        } else {
            service.ServiceLocator.get(Logger.class).showToast(R.string.app_teen_close_failed);
        }
    }

    /**
     * Static entry point that takes the activity explicitly and forwards to the private check.
     */
    public static void onNextClick(YouthModeActivity activity, View view) {
        activity.verifyTeenCode(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_youth_mode;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        codeEditText = findViewById(R.id.vet_code);
        nextButton = findViewById(R.id.btn_next);

        // Masks the entered digits.
        codeEditText.setPassWord(true);
        codeEditText.setOnVerificationCodeChangedListener(new OnVerificationCodeChangedListener() {
            @Override
            public void onInputCompleted(CharSequence s) {
                nextButton.setEnabled(true);
                nextButton.setBackgroundResource(R.drawable.app_new_btn_bg);
            }

            @Override
            public void onCodeChanged(CharSequence s, int start, int before, int count) {
                // Any edit that leaves fewer than 4 characters disables the button again; only
                // onInputCompleted enables it.
                if (s.length() < 4) {
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.drawable.app_new_btn_bg_gray);
                }
            }
        });

        nextButton.setOnClickListener(new YouthModeNextClick(this));
    }

    /**
     * 当前界面, back 按钮被禁用 , 不可使用, 此处必须重写该方法
     */
    @Override
    public void onBackPressed() {}
}
