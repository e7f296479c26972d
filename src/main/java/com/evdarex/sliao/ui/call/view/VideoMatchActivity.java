/*
 * Fills the inherited view fields from the shared match layout after the base initViews returns;
 * it differs from the voice match screen only in its subtitle text.
 */
package com.evdarex.sliao.ui.call.view;

import android.os.Bundle;

import com.xiangsi.live.R;

import app.call.click.BaseMatchActivity;

/**
 * Random video matching (type 2), opened by ActivityRouter.openVideoMatch: binds the match
 * views, the rest is BaseMatchActivity's.
 */
public class VideoMatchActivity extends BaseMatchActivity {

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_match;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The base runs first, so the fields assigned below are still unset while the base
        // initViews executes.
        super.initViews(savedInstanceState);
        closeButton = findViewById(R.id.iv_close);
        avatarView = findViewById(R.id.iv_avatar);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        loadingView = findViewById(R.id.iv_loading);
        startButton = findViewById(R.id.btn_start);
        stopButton = findViewById(R.id.btn_stop);
        subtitleView.setText(R.string.app_match_video_title);
    }
}
