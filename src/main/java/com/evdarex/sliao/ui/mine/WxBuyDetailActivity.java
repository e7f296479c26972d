/*
 * Shows the user's WeChat purchase log as a pull-to-refresh, load-more list, reusing the coin
 * detail layouts. Pages are fetched by cursor: requestLogs passes lastId, and onLogsLoaded
 * replaces the list on the first page, appends after that, then moves lastId to the last item's
 * id. isFirstPage and lastId are the paging state shared by these steps, and a refresh resets
 * both. Descriptions holding a bracketed user ID become a tappable link to that user's home.
 */
package com.evdarex.sliao.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.DensityUtils;

import app.navigation.ActivityRouter;

import base.BaseActivity;

import chat.listener.Logger;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.evdarex.datacenter.http.modules.business.moliao.user.account.beans.WeChatBuLog;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.xiangsi.live.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import manager.UserRepository;

import com.blankj.utilcode.util.SpanUtils;

public class WxBuyDetailActivity extends BaseActivity {
    /**
     * A page shorter than this is taken as the last one.
     */
    public final int pageSize = 20;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public BaseQuickAdapter<WeChatBuLog.LogItem, BaseViewHolder> adapter;
    public boolean isFirstPage = true;
    /**
     * Null asks for the first page; otherwise it holds the id of the last row shown.
     */
    public Long lastId = null;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_coin_detail;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        CustomActionBar mActionBar = findViewById(R.id.actionbar);
        refreshLayout = findViewById(R.id.srl_refresh);
        recyclerView = findViewById(R.id.rv_detail);
        mActionBar.setStyle(getString(R.string.app_activity_wechat_buy_list));

        initList();
    }

    public final void initList() {

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting both makes the next response replace the list instead of appending to
                // it.
                isFirstPage = true;
                lastId = null;
                requestLogs();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestLogs();
            }
        });
        //配置RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BaseQuickAdapter<WeChatBuLog.LogItem, BaseViewHolder>(R.layout.app_item_coin_detail) {
            @Override
            public void convert(BaseViewHolder holder, WeChatBuLog.LogItem data) {


                // Empty text is set as it is; only non-empty text goes through the bracket parser.
                if (TextUtils.isEmpty(data.getDesc())) {
                    holder.setText(R.id.tv_desc, data.getDesc());
                } else {
                    setClickableDescription(holder.getView(R.id.tv_desc), data.getDesc());
                }
                holder.setText(R.id.tv_time, data.getTime());

                // Positive amounts get a "+" and blue; zero and negative amounts are shown as
                // plain digits in red, e.g. -3 shows "-3".
                if (data.getNum() > 0) {
                    holder.setText(R.id.tv_num, "+" + data.getNum());
                    holder.setTextColor(R.id.tv_num, Color.parseColor("#3E9CFF"));
                } else {
                    holder.setTextColor(R.id.tv_num, Color.parseColor("#FF8696"));
                    holder.setText(R.id.tv_num, String.valueOf(data.getNum()));
                }
                // Status 1 shows the arrived label; any other value shows the under-review label.
                holder.setText(R.id.tv_remain, data.getStatus() == 1 ? "已到账" : "审核中");

            }
        };
        recyclerView.setAdapter(adapter);
        // autoRefresh triggers onRefresh, which loads the first page.
        refreshLayout.autoRefresh();
    }

    public final void requestLogs() {
        UserRepository.getInstance().getWechatBuyLogs(lastId).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                      .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this)))
                      .subscribe(this::onLogsLoaded, this::onLoadError);
    }

    private void onLogsLoaded(WeChatBuLog log) throws Exception {
        // Both finish calls are made because one response may answer either a refresh or a load
        // more.
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
        List<WeChatBuLog.LogItem> list = log.getLogs();
        if (list.isEmpty()) {
            // Sets the empty view only when none is installed yet.
            if (adapter.getEmptyLayout() == null || adapter.getEmptyLayout().getChildCount() == 0) {
                adapter.setEmptyView(R.layout.app_recyclerview_empty);
            }
        } else {

            if (isFirstPage) {
                isFirstPage = false;
                adapter.setList(list);
            } else {
                adapter.addData(list);
            }

            // The cursor advances only on non-empty pages, so an empty page leaves it where it
            // was.
            lastId = list.get(list.size() - 1).getId();
        }

        // For example, 20 items keeps load more on, while 7 or 0 turns it off.
        refreshLayout.setNoMoreData(list.size() < pageSize);
    }

    private void onLoadError(Throwable t) throws Exception {
        service.ServiceLocator
                .get(Logger.class)
                .logException(t);
        // False ends the spinner as failed; lastId and isFirstPage are untouched, so a retry asks
        // for the same page.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }


    /**
     * 重新构造文本,并添加可以监听事件
     **/
    public final void setClickableDescription(TextView desc, String description) {
        try {
            // For example, "Bought by [12345] today" splits into "Bought by ", id 12345 and "
            // today"; the id is drawn in blue with spaces around it and opens that user's home
            // when tapped.
            String[] descriptions = description.split("\\[");
            String[] userIds = descriptions[1].split("]");
            final long userId = Long.parseLong(userIds[0]);
            SpanUtils.with(desc).append(descriptions[0]).setForegroundColor(Color.parseColor("#242A38"))
                  .setFontSize(DensityUtils.dp2px(this, 14), false).append(" " + userIds[0] + " ")
                  .setForegroundColor(Color.parseColor("#429AFD"))
                  .setFontSize(DensityUtils.dp2px(this, 14), false).setClickSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    ActivityRouter.getInstance().openUserHomeChecked(WxBuyDetailActivity.this, userId);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the link colour set by SpanUtils but drops the default underline.
                    ds.setUnderlineText(false);
                }
            }).append(userIds[1]).setForegroundColor(Color.parseColor("#242A38")).setFontSize(DensityUtils.dp2px(this, 14), false)
                  .create();
        } catch (Exception e) {
            // A description missing either bracket, with a non-numeric ID, or ending right at "]"
            // throws, because split drops the empty tail; the raw text is then shown instead.
            e.printStackTrace();
            desc.setText(description);
        }

    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
