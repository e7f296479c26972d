package en;

import android.view.View;

import com.evdarex.sliao.ui.user.UserAlbumEditActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.media.ItemClickHelper;
import app.media.ItemClickListener;

public final class UserAlbumEditItemClick implements ItemClickListener {
    public final UserAlbumEditActivity activity;

    public UserAlbumEditItemClick(UserAlbumEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter holder, View view, int position) {
        // Raw item clicks go to ItemClickHelper first. The activity handler runs only from
        // onThrottleItemClick, with holder, view and position passed on unchanged.
        ItemClickHelper.throttleItemClick(this, holder, view, position);
    }

    @Override
    public final void onThrottleItemClick(BaseQuickAdapter holder, View view, int position) {
        UserAlbumEditActivity.onAlbumItemClick(activity, holder, view, position);
    }

    @Override
    public int getThrottleInterval() {
        return ItemClickHelper.getThrottleInterval(this);
    }
}
