/*
 * Loads server records of one type into a list, page by page. Pull-to-refresh reloads page one,
 * and load-more fetches the next page. Each request uses type, title and filter: initData reads
 * type and title from the extras, while BagDetailActivity sets them itself. A sequence counter
 * lets only the newest request's result reach the list.
 */
package com.evdarex.sliao.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.api.mine.MineApi;
import app.mine.CoinDetailClick;
import base.BaseActivity;
import chat.listener.Logger;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;

/**
 * A paged record list: diamond (1) or coin (2) details, which the title bar's button filters by
 * all, income and spending; subclasses show the other record lists.
 */
public class CoinDetailActivity extends BaseActivity {
    private static final String ARG_TYPE = "type";
    private static final String ARG_TITLE = "title";
    /**
     * A page shorter than this turns load-more off.
     */
    private static final int PAGE_SIZE = 20;

    public int type;
    public String title;
    /** 0 all, 1 income, 2 spending. */
    public int filter;
    /**
     * Last page shown; load-more asks for page + 1, and only onLoaded changes it.
     */
    public int page = 1;
    /**
     * Raised by every load; a response whose number no longer matches is stale and ignored.
     */
    private int loadSeq;
    public CustomActionBar actionBar;
    public SmartRefreshLayout refreshLayout;
    public BaseQuickAdapter<MineApi.Record, BaseViewHolder> adapter;

    /**
     * The extras of the diamond (1) or coin (2) details, with the title.
     */
    public static Bundle createArgs(int type, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, type);
        bundle.putString(ARG_TITLE, title);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_coin_detail;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra(ARG_TYPE, MineApi.RECORDS_COIN);
        title = getIntent().getStringExtra(ARG_TITLE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        actionBar = findViewById(R.id.actionbar);
        refreshLayout = findViewById(R.id.srl_refresh);
        showTitle();
        adapter = new BaseQuickAdapter<MineApi.Record, BaseViewHolder>(R.layout.app_item_coin_detail) {
            @Override
            protected void convert(BaseViewHolder holder, MineApi.Record record) {
                holder.setText(R.id.tv_desc, record.desc);
                holder.setText(R.id.tv_time, record.time);
                // Only positive amounts get a plus sign and the first colour: 5 shows "+5", while
                // 0 and -3 show "0" and "-3" in the second colour.
                holder.setText(R.id.tv_num, record.num > 0 ? "+" + record.num : String.valueOf(record.num));
                holder.setTextColor(R.id.tv_num, Color.parseColor(record.num > 0 ? "#3E9CFF" : "#FF8696"));
                holder.setText(R.id.tv_remain, record.remain);
            }
        };
        androidx.recyclerview.widget.RecyclerView list = findViewById(R.id.rv_detail);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> load(1));
        refreshLayout.setOnLoadMoreListener(layout -> load(page + 1));
        load(1);
    }

    /**
     * Only the diamond and coin details can be filtered.
     */
    private void showTitle() {
        if (type == MineApi.RECORDS_DIAMOND || type == MineApi.RECORDS_COIN) {
            String[] filters = getResources().getStringArray(R.array.app_mine_record_filters);
            // The button shows the current filter's label, indexed by filter from 0 to 2, so the
            // array needs at least three entries.
            actionBar.setStyleWithRightButton(title, filters[filter], new CoinDetailClick(new Listener(this)));
        } else {
            actionBar.setStyle(title);
        }
    }

    public final void load(int page) {
        // Example: a refresh starts seq 4, then a filter tap starts seq 5. If seq 4's response
        // arrives last it is dropped, so rows for the old filter never replace the new ones.
        int seq = ++loadSeq;
        MineApi.getRecords(type, filter, page, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(records -> {
                    if (seq == loadSeq) {
                        onLoaded(page, records.records);
                    }
                }, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Page one replaces the list and later pages append. A failed load-more never reaches here, so
     * page is unchanged and the next try asks for the same page.
     */
    private void onLoaded(int page, List<MineApi.Record> records) {
        this.page = page;
        if (page == 1) {
            adapter.setList(records);
        } else {
            adapter.addData(records);
        }
        if (adapter.getData().isEmpty()) {
            adapter.setEmptyView(R.layout.app_recyclerview_empty);
        }
        // With PAGE_SIZE 20, a page of 13 rows turns load-more off. A full page of 20 keeps it on
        // even if nothing follows.
        refreshLayout.setNoMoreData(records.size() < PAGE_SIZE);
    }

    /**
     * The title bar's filter button: each tap moves to the next filter and reloads.
     */
    public static class Listener {
        public final CoinDetailActivity activity;

        public Listener(CoinDetailActivity activity) {
            this.activity = activity;
        }

        public static void onClick(Listener listener, View view) {
            CoinDetailActivity activity = listener.activity;
            // Cycles 0, 1, 2 and back to 0. The title is redrawn and the list restarts at page one
            // under the new filter.
            activity.filter = (activity.filter + 1) % 3;
            activity.showTitle();
            activity.load(1);
        }
    }
}
