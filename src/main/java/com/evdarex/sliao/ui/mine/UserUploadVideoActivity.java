/*
 * Shows one of two video lists, chosen by the selfie flag, which every MineApi request here
 * carries. The list loads once on start. The upload and delete calls answer with a MyBean that
 * show puts in place of the rows, so after each change the screen shows the server's list.
 * Uploading first picks one item through PictureRequests, using the result holder made when the
 * view was built.
 */
package com.evdarex.sliao.ui.mine;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.datacenter.http.modules.business.moliao.user.video.beans.MyBean;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.api.mine.MineApi;
import app.media.PictureRequests;
import app.mine.UserUploadVideoClickListener;
import app.mine.UserUploadVideoDeleteClick;
import base.BaseActivity;
import chat.listener.Logger;
import network.upload.UploadFile;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * The user's videos (selfie videos for the real-person check, or profile videos): upload one from
 * the gallery, delete one.
 */
public class UserUploadVideoActivity extends BaseActivity {
    private static final String ARG_SELFIE = "selfie";

    /**
     * Read once from the intent; a missing extra gives false, which picks the profile videos.
     */
    public boolean selfie;
    public BaseQuickAdapter<MyBean.VideoBean, BaseViewHolder> adapter;
    /**
     * Made in initView, before any click can happen, and passed to each pick request.
     */
    public PictureRequests.ResultHolder pickHolder;

    public static Bundle createArgs(boolean isSelfie) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_SELFIE, isSelfie);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_user_upload_video;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        selfie = getIntent().getBooleanExtra(ARG_SELFIE, false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(selfie ? R.string.app_mine_auth_selfie : R.string.app_mine_video_title));
        pickHolder = PictureRequests.createResultHolder(this);
        adapter = new BaseQuickAdapter<MyBean.VideoBean, BaseViewHolder>(R.layout.app_item_mine_video) {
            @Override
            protected void convert(BaseViewHolder holder, MyBean.VideoBean video) {
                // Status 1 reads as passed; every other value reads as under review.
                holder.setText(R.id.tv_status, video.getStatus() == 1 ? R.string.app_mine_video_passed : R.string.app_mine_video_reviewing);
                // A new delete listener is bound on each bind so it holds that row's video.
                holder.getView(R.id.tv_delete).setOnClickListener(new UserUploadVideoDeleteClick(UserUploadVideoActivity.this, video));
            }
        };
        RecyclerView list = findViewById(R.id.rv_videos);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.btn_upload).setOnClickListener(new UserUploadVideoClickListener(this));
        MineApi.getVideos(selfie)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::show, ServiceLocator.get(Logger.class)::logException);
    }

    private void show(MyBean videos) {
        // Replaces all rows with the server's list, whether it came from the first load, an upload
        // or a delete.
        adapter.setList(videos.getVideos());
        // The empty view is attached only when the list has no videos.
        if (videos.getVideos().isEmpty()) {
            adapter.setEmptyView(R.layout.app_recyclerview_empty);
        }
    }

    /**
     * Picks a video from the gallery (of any length) and uploads it.
     */
    public static void onUploadVideoClick(UserUploadVideoActivity activity, View view) {
        PictureRequests.querySingleFromActivity(activity, activity.pickHolder, 0)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(picked -> {
                    // A cancelled or empty pick uploads nothing.
                    if (!picked.isEmpty()) {
                        // The picked file's real path is uploaded; the nested request is bound to
                        // the same lifecycle, so its answer is dropped once the page is gone.
                        MineApi.uploadVideo(new UploadFile(picked.getData().getRealPath()), activity.selfie)
                                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                                .subscribe(activity::show, ServiceLocator.get(Logger.class)::logException);
                    }
                }, ServiceLocator.get(Logger.class)::logException);
    }

    public static void onDeleteVideoClick(UserUploadVideoActivity activity, MyBean.VideoBean video, View view) {
        // Deletes by id within the same list type, then shows the list the server returns.
        MineApi.deleteVideo(video.getId(), activity.selfie)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(activity::show, ServiceLocator.get(Logger.class)::logException);
    }
}
