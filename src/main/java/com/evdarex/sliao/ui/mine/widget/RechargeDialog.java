/*
 * Shows the user's balance and a three-column grid of coin packages with one package highlighted
 * as picked. The first package starts picked because selected defaults to 0. Tapping a package
 * moves the highlight. The three buttons close the dialog, hand the picked package's id to the pay
 * listener, or open the recharge page. The button handlers are static methods that take the dialog
 * and the clicked view.
 */
package com.evdarex.sliao.ui.mine.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.sliao.ui.mine.RechargeActivity;
import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.api.mine.MineApi;
import app.mine.dialog.RechargeDialogClickListener;
import app.mine.dialog.RechargeDialogOkListener;
import app.mine.dialog.RechargeDialogTapListener;

/**
 * A quick recharge: the balance, the coin packages to pick from, and a way to the full page.
 */
public class RechargeDialog extends BaseDialog {

    public final long balance;
    public final List<MineApi.Good> goods;
    public final RechargeChannelDialog.OnPayListener listener;
    public BaseQuickAdapter<MineApi.Good, BaseViewHolder> adapter;
    /**
     * Index into goods of the highlighted package. It starts at 0, so the first package stays
     * picked until another is tapped, and handleOk reads goods at this index.
     */
    public int selected;

    public RechargeDialog(Activity activity, long balance, List<MineApi.Good> goods, RechargeChannelDialog.OnPayListener listener) {
        super(activity);
        this.balance = balance;
        this.goods = goods;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_recharge;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_balance)).setText(getContext().getString(R.string.app_mine_balance, balance));
        // Each cell is white unless its position in the adapter's list equals selected, which gets
        // the light highlight. The comparison runs only at bind time, so the highlight follows
        // selected only when cells are rebound.
        adapter = new BaseQuickAdapter<MineApi.Good, BaseViewHolder>(R.layout.app_item_mine_goods) {
            @Override
            protected void convert(BaseViewHolder holder, MineApi.Good good) {
                holder.setText(R.id.tv_name, good.name);
                holder.setText(R.id.tv_price, getContext().getString(R.string.app_mine_price, good.price));
                holder.setBackgroundColor(R.id.ll_goods, getItemPosition(good) == selected ? Color.parseColor("#E8E1FF") : Color.WHITE);
            }
        };
        // notifyDataSetChanged rebinds every cell, so the old highlight is cleared too. For
        // example, tapping the third cell sets selected to 2, and cell 2 is repainted highlighted
        // while the previous one turns white.
        adapter.setOnItemClickListener((a, v, position) -> {
            selected = position;
            adapter.notifyDataSetChanged();
        });
        adapter.setList(goods);
        RecyclerView list = findViewById(R.id.rv_goods);
        // Three packages per row.
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        list.setAdapter(adapter);
        findViewById(R.id.iv_close).setOnClickListener(new RechargeDialogClickListener(this));
        findViewById(R.id.btn_ok).setOnClickListener(new RechargeDialogOkListener(this));
        findViewById(R.id.tv_more).setOnClickListener(new RechargeDialogTapListener(this));
    }

    public static void handleClick(RechargeDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Buys the picked package; its channel is picked next.
     */
    public static void handleOk(RechargeDialog dialog, View view) {
        dialog.dismiss();
        // The listener runs after the dialog is dismissed and gets the package id plus null as its
        // second argument.
        dialog.listener.onPay(dialog.goods.get(dialog.selected).goodsId, null);
    }

    /**
     * Opens the full recharge page.
     */
    public static void handleTap(RechargeDialog dialog, View view) {
        dialog.dismiss();
        // Starts the page from the dialog's context with the extras that
        // RechargeActivity.createArgs builds for null.
        dialog.getContext().startActivity(new Intent(dialog.getContext(), RechargeActivity.class).putExtras(RechargeActivity.createArgs(null)));
    }
}
