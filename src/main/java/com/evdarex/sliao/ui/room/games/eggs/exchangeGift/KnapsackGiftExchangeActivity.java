/*
 * Lists the backpack's gifts with an exchange button on each row. Tapping one exchanges the whole
 * stack and then reloads the list from the server rather than editing it locally, so the rows show
 * the server's state after each exchange. Both requests are bound to ON_DESTROY through
 * AutoDispose.
 */
package com.evdarex.sliao.ui.room.games.eggs.exchangeGift;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.format.StringFormatter;
import app.media.ImageLoader;
import base.BaseActivity;
import chat.listener.Logger;
import nk.GoldenEggsService;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * The backpack's gifts; exchanging one gives its price in coins.
 */
public class KnapsackGiftExchangeActivity extends BaseActivity {

    public BaseQuickAdapter<GoldenEggsService.KnapsackBean.KnapsackGift, BaseViewHolder> giftAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_knapsack_gift_exchange;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_return).setOnClickListener(v -> finish());
        RecyclerView giftList = findViewById(R.id.rv_gift);
        giftList.setLayoutManager(new LinearLayoutManager(this));
        giftAdapter = new BaseQuickAdapter<GoldenEggsService.KnapsackBean.KnapsackGift, BaseViewHolder>(R.layout.app_item_knapsack_gift) {
            @Override
            protected void convert(BaseViewHolder helper, GoldenEggsService.KnapsackBean.KnapsackGift item) {
                ImageLoader.getInstance().loadImage(KnapsackGiftExchangeActivity.this, item.getGift().getIcon(), helper.getView(R.id.iv_gift), null);
                helper.setText(R.id.tv_gift_name, item.getGift().getName());
                // The template receives the count first and then the price.
                helper.setText(R.id.tv_gift_num, StringFormatter.format(getString(R.string.app_home_knapsack_num_price), item.getNum(), item.getPrice()));
            }
        };
        // Registering the button id is what makes the child click listener below fire for it; taps
        // elsewhere on the row are not handled.
        giftAdapter.addChildClickViewIds(R.id.btn_exchange);
        // position is the adapter position, so getItem returns the gift that row was bound to.
        giftAdapter.setOnItemChildClickListener((adapter, view, position) -> exchange(giftAdapter.getItem(position)));
        giftList.setAdapter(giftAdapter);
        loadGifts();
    }

    public void loadGifts() {
        GoldenEggsService.getInstance().getKnapsack()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(knapsack -> giftAdapter.setList(knapsack.getGifts()), ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Exchanges all of the gift.
     */
    private void exchange(GoldenEggsService.KnapsackBean.KnapsackGift gift) {
        // Passes the whole count, so a row of 3 exchanges 3; the gift id, not the row, identifies
        // what is exchanged.
        GoldenEggsService.getInstance().exchange(gift.getGift().getGiftId(), gift.getNum())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> loadGifts(), ServiceLocator.get(Logger.class)::logException);
    }
}
