/*
 * Shows discounted packages, one row for each good with a buy label. handleItemChildClick closes
 * the dialog and passes that good's id to the pay listener with a null channel, so the listener
 * has to pick the channel. handleClick only dismisses.
 */
package com.evdarex.sliao.ui.mine.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.api.mine.MineApi;
import app.mine.dialog.DiscountRechargeDialogClickListener;
import app.mine.dialog.DiscountRechargeDialogItemClickListener;

/**
 * Packages on discount; buying one goes on to pick its pay channel.
 */
public class DiscountRechargeDialog extends BaseDialog {

    public final List<MineApi.Good> goods;
    public final RechargeChannelDialog.OnPayListener listener;
    public BaseQuickAdapter<MineApi.Good, BaseViewHolder> adapter;

    public DiscountRechargeDialog(Activity activity, List<MineApi.Good> goods, RechargeChannelDialog.OnPayListener listener) {
        super(activity);
        this.goods = goods;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_discount_recharge;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        adapter = new BaseQuickAdapter<MineApi.Good, BaseViewHolder>(R.layout.app_item_mine_discount_goods) {
            @Override
            protected void convert(BaseViewHolder holder, MineApi.Good good) {
                holder.setText(R.id.tv_name, good.name);
                // The label shows the discount price when there is one, otherwise the full price:
                // a good with price 30 and a null discountPrice shows 30.
                holder.setText(R.id.tv_buy, getContext().getString(R.string.app_mine_price, good.discountPrice != null ? good.discountPrice : good.price));
            }
        };
        // Only the buy label answers taps, through the item child click handler; the rest of the
        // row does not.
        adapter.addChildClickViewIds(R.id.tv_buy);
        adapter.setOnItemChildClickListener(new DiscountRechargeDialogItemClickListener(this));
        adapter.setList(goods);
        RecyclerView list = findViewById(R.id.rv_goods);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        findViewById(R.id.iv_close).setOnClickListener(new DiscountRechargeDialogClickListener(this));
    }

    public static void handleClick(DiscountRechargeDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void handleItemChildClick(DiscountRechargeDialog dialog, BaseQuickAdapter adapter, View view, int position) {
        dialog.dismiss();
        // The dialog is dismissed before the listener runs; position indexes the adapter's list,
        // which is the goods list given to the constructor.
        dialog.listener.onPay(dialog.adapter.getItem(position).goodsId, null);
    }
}
