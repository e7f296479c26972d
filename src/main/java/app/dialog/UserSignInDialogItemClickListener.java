package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.UserSignInDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.media.ItemClickHelper;
import app.media.ItemClickListener;

/**
 * Item-click variant for UserSignInDialog. onItemClick only hands the click to ItemClickHelper.
 * onThrottleItemClick passes the holder, view and position to the dialog unchanged.
 */
public final class UserSignInDialogItemClickListener implements ItemClickListener {
    public final UserSignInDialog dialog;

    public UserSignInDialogItemClickListener(UserSignInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ItemClickHelper.throttleItemClick(this, adapter, view, position);
    }

    @Override
    public final void onThrottleItemClick(BaseQuickAdapter adapter, View view, int position) {
        UserSignInDialog.onItemClick(this.dialog, adapter, view, position);
    }

    @Override
    public int getThrottleInterval() {
        return ItemClickHelper.getThrottleInterval(this);
    }
}
