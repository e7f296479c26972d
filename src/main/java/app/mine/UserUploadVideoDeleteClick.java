/*
 * Click listener that deletes one specific uploaded video in UserUploadVideoActivity. onClick
 * passes this listener and the view to ClickThrottleHelper.throttleClick, and onThrottleClick
 * forwards the activity, the stored video and the view to onDeleteVideoClick.
 */
package app.mine;

import android.view.View;

import com.evdarex.datacenter.http.modules.business.moliao.user.video.beans.MyBean;
import com.evdarex.sliao.ui.mine.UserUploadVideoActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class UserUploadVideoDeleteClick implements ThrottleClickListener {

    public final UserUploadVideoActivity activity;
    /**
     * Captured at construction, so the listener always acts on this video; a row showing a
     * different video needs a new listener.
     */
    public final MyBean.VideoBean video;

    public UserUploadVideoDeleteClick(UserUploadVideoActivity activity, MyBean.VideoBean video) {
        this.activity = activity;
        this.video = video;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ClickThrottleHelper.throttleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        UserUploadVideoActivity.onDeleteVideoClick(activity, video, v);
    }

}
