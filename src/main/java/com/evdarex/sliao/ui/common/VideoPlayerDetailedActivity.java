/*
 * initData reads the FileItem from the intent. initView then attaches a MediaController, points
 * the VideoView at the item's file path and starts playback at once. onPause pauses it when the
 * screen leaves the foreground.
 */
package com.evdarex.sliao.ui.common;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.xiangsi.live.R;

import app.model.FileItem;
import base.BaseActivity;

/**
 * Plays one video file full screen, with the system media controls; a tap on the video shows
 * them.
 */
public class VideoPlayerDetailedActivity extends BaseActivity {
    private static final String ARG_FILE = "file_item";

    public FileItem fileItem;
    public VideoView videoView;

    /**
     * The extras ActivityRouter.onOpenVideoPlayerBrowse starts this screen with.
     */
    public static Bundle createArgs(FileItem fileItem) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_FILE, fileItem);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_video_player_detailed;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Null when the extra is absent; initView reads its file path without a check.
        fileItem = getIntent().getParcelableExtra(ARG_FILE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        videoView = findViewById(R.id.vv_video);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(fileItem.getFilePath());
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only pauses playback; no onResume here restarts it, so play resumes through the media
        // controls.
        videoView.pause();
    }
}
