/*
 * Lists the current user's backpack gifts in a four-column grid, each cell showing an icon and a
 * name, and opens the bag detail page from a button. The adapter is created empty and attached to
 * the grid, then filled once the gift-bag request for the current user answers. On failure the
 * error is logged and the grid stays empty.
 */
package com.evdarex.sliao.ui.mine;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.datacenter.http.modules.business.moliao.hall.common.beans.GiftBagBean;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.media.ImageLoader;
import base.BaseActivity;
import chat.listener.Logger;
import manager.AccountApi;
import manager.UserRepository;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * The gifts in the backpack, and its details.
 */
public class MyBackpackActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_my_backpack;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_mine_entry_knapsack));
        // The anonymous adapter binds one gift per cell, loading its icon through the shared image
        // loader with this activity as context.
        BaseQuickAdapter<GiftBagBean.GiftBean, BaseViewHolder> adapter = new BaseQuickAdapter<GiftBagBean.GiftBean, BaseViewHolder>(R.layout.app_item_mine_gift) {
            @Override
            protected void convert(BaseViewHolder holder, GiftBagBean.GiftBean gift) {
                ImageLoader.getInstance().loadImage(MyBackpackActivity.this, gift.getIcon(), holder.getView(R.id.iv_icon), null);
                holder.setText(R.id.tv_name, gift.getName());
            }
        };
        RecyclerView list = findViewById(R.id.rv_gifts);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        list.setAdapter(adapter);
        findViewById(R.id.btn_detail).setOnClickListener(v -> startActivity(new Intent(this, BagDetailActivity.class)));
        // One request with the literal arguments 1, 0 and 100; no further pages are loaded here.
        // setList replaces the adapter's contents, so only what this single response holds is
        // shown.
        AccountApi.getInstance().getGiftBag(UserRepository.getInstance().getCurrentUser().getUserId(), 1, 0, 100)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(bag -> adapter.setList(bag.getGifts()), ServiceLocator.get(Logger.class)::logException);
    }
}
