/*
 * Shows a dialog that the user cannot cancel, listing VIP privileges in a three-column grid that
 * is fetched each time the dialog starts. initView binds the views, builds the adapter and wires
 * both buttons. onStart subscribes to AccountApi.getVipPrivileges and, on the main thread, fills
 * the adapter and the info text. The disposable field is shared by onStart, clearDisposable and
 * onStop, so a request still in flight is dropped when the dialog stops. The static onCloseClick
 * and onOpenClick forward to the registered VipIntroListener, passing the dialog so the listener
 * can read isNotShowAgain.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.datacenter.http.modules.business.moliao.user.vip.beans.PrivilegesBean;
import com.evdarex.sliao.util.PrivilegeUtils;
import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.media.DensityUtils;
import app.media.ImageLoader;

import app.dialog.VipIntroCloseClickListener;
import app.dialog.VipIntroOpenClickListener;

import fo.GridSpacingItemDecoration;

import com.blankj.utilcode.util.StringUtils;

import manager.AccountApi;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;
import chat.listener.Logger;

public class VipIntroDialog extends BaseDialog{
    public ImageView ivClose;
    public TextView infoText;
    public RecyclerView contentList;
    public Button openButton;
    public CheckBox notShowCheckBox;

    /**
     * Receives close and open events; it may stay null, in which case clicks are ignored.
     */
    public VipIntroListener listener;
    public BaseQuickAdapter<PrivilegeUtils.Item, BaseViewHolder> adapter;
    /**
     * Holds the running privileges request between onStart and onStop; it is null when no request
     * is pending.
     */
    public Disposable disposable;

    public VipIntroDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_vip_intro;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivClose = findViewById(R.id.iv_close);
        infoText = findViewById(R.id.tv_info);
        contentList = findViewById(R.id.rv_content);
        openButton = findViewById(R.id.btn_open);
        notShowCheckBox = findViewById(R.id.cb_today_not_show);

        ivClose.setOnClickListener(new VipIntroCloseClickListener(this));
        openButton.setOnClickListener(new VipIntroOpenClickListener(this));

        // Each cell loads the item's icon through ImageLoader and sets its name; the list starts
        // empty and is filled by showPrivileges.
        adapter = new BaseQuickAdapter<PrivilegeUtils.Item, BaseViewHolder>(R.layout.app_dialog_vip_intro_item) {
            @Override
            public void convert(BaseViewHolder holder, PrivilegeUtils.Item item) {
                ImageLoader.getInstance().loadImage(getContext(), item.getIcon(), holder.getView(R.id.iv_icon), null);
                holder.setText(R.id.tv_name, item.getName());
            }
        };
        // Three columns, so six privileges fill two rows.
        contentList.setLayoutManager(new GridLayoutManager(getContext(), 3));

        // Spacing is given in dp and converted to pixels, so the gaps scale with screen density.
        int w = DensityUtils.dp2px(getContext(), 25);
        int h = DensityUtils.dp2px(getContext(), 10);
        contentList.addItemDecoration(new GridSpacingItemDecoration(w, h));
        contentList.setAdapter(adapter);
        // Back press and touches outside do not cancel the dialog.
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribes again on every start, so reopening the dialog fetches the privileges again.
        // Results move to the main thread before they touch views; errors are only logged and
        // leave the grid and info text as they were.
        disposable = AccountApi.getInstance()
                .getVipPrivileges()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::clearDisposable)
                .subscribe(this::showPrivileges, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Runs through doFinally when the request completes, fails or is disposed, so onStop does not
     * dispose a request that has already finished.
     */
    private void clearDisposable() throws Exception {
        disposable = null;
    }

    /**
     * Replaces the grid contents and fills the info template with the privilege count; for
     * example, 5 privileges formats the template with 5.
     */
    private void showPrivileges(PrivilegesBean privileges) throws Exception {
        adapter.setList(PrivilegeUtils.toItems(privileges));
        infoText.setText(StringUtils.format(getContext().getString(R.string.app_dialog_vip_intro_info), privileges.getPrivileges().size()));
    }

    /**
     * Disposing here stops a late response from updating views after the dialog has stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Reads the checkbox, so initView must have run first; before that, notShowCheckBox is still
     * null.
     */
    public boolean isNotShowAgain() {
        return notShowCheckBox.isChecked();
    }

    public void setListener(VipIntroListener listener) {
        this.listener = listener;
    }

    public static void onCloseClick(VipIntroDialog dialog, View view) {
        dialog.notifyClose(view);
    }

    public static void onOpenClick(VipIntroDialog dialog, View view) {
        dialog.notifyOpen(view);
    }

    /**
     * Passes the dialog rather than the view, so the listener can check isNotShowAgain and dismiss
     * the dialog.
     */
    private void notifyClose(View v) {
        if (listener != null) {
            listener.onCloseClick(this);
        }
    }

    private void notifyOpen(View v) {
        if (listener != null) {
            listener.onOpenClick(this);
        }
    }

    public interface VipIntroListener {
        void onCloseClick(VipIntroDialog dialog);
        void onOpenClick(VipIntroDialog dialog);
    }
}
