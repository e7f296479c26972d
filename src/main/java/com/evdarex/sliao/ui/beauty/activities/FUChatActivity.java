package com.evdarex.sliao.ui.beauty.activities;

import android.os.Bundle;

import com.faceunity.nama.ui.FaceUnityView;
import com.xiangsi.live.R;

import base.BaseActivity;
import io.agora.capture.video.camera.CameraVideoManager;
import preprocess.VideoPreprocessor;

/**
 * The selfie screen with beauty (ActivityRouter.openFUChat): the camera preview through the app's
 * beauty preprocessor, with the beauty panel bound to it. Capture stops as the screen closes.
 */
public class FUChatActivity extends BaseActivity {

    private VideoPreprocessor preprocessor;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_fu_chat;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        preprocessor = (VideoPreprocessor) CameraVideoManager.getInstance().getPreprocessor();
        FaceUnityView faceUnityView = findViewById(R.id.fu_view);
        faceUnityView.bindDataFactory(preprocessor);
        CameraVideoManager.getInstance().setLocalPreview(findViewById(R.id.tv_preview));
        preprocessor.setEnabled(true);
        preprocessor.startProcessing();
        CameraVideoManager.getInstance().startCapture();
    }

    @Override
    public void onRelease() {
        CameraVideoManager.getInstance().stopCapture();
        CameraVideoManager.getInstance().setLocalPreview(null);
        preprocessor.release();
    }
}
