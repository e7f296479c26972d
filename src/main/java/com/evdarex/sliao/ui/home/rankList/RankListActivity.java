/*
 * Shows one of two user rankings, picked by tab and fetched from /api/hall/rank/list with the type
 * as its only parameter. rankType holds the tab shown; the rule button reads it, and the response
 * handler uses it to drop a list that arrives for a tab no longer selected. A tap on a row or on
 * its avatar opens that user's home page. The rank type in the intent picks the first tab, 0 when
 * absent.
 */
package com.evdarex.sliao.ui.home.rankList;

import app.navigation.ActivityRouter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.datacenter.db.entity.TUser;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.media.ImageLoader;
import app.mine.RankItemChildClickListener;
import app.mine.RankItemClickListener;
import base.BaseActivity;
import chat.listener.Logger;
import http.HttpClient;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * The charm (type 0) and wealth (type 1) ranks; the rule icon explains the one shown.
 */
public class RankListActivity extends BaseActivity {

    public static final String EXTRA_RANK_TYPE = "rank_type";

    /**
     * 0 or 1, matching the index in tabs; set before each request.
     */
    public int rankType;
    /**
     * Order matters: the tab at index i stands for type i.
     */
    public TextView[] tabs;
    public BaseQuickAdapter<RankItem, BaseViewHolder> rankAdapter;

    public static Bundle createArgs(int rankType) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_RANK_TYPE, rankType);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_rank_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_return).setOnClickListener(v -> finish());
        findViewById(R.id.iv_rule).setOnClickListener(v -> {
            ActivityRouter.getInstance().openRankListRuler(this, rankType);
        });
        tabs = new TextView[]{findViewById(R.id.tv_charm), findViewById(R.id.tv_wealth)};
        for (int i = 0; i < tabs.length; i++) {
            // A fresh copy of i per pass, since the lambda needs an effectively final value.
            int type = i;
            tabs[i].setOnClickListener(v -> selectRank(type));
        }
        RecyclerView rankList = findViewById(R.id.rv_rank);
        rankList.setLayoutManager(new LinearLayoutManager(this));
        rankAdapter = new BaseQuickAdapter<RankItem, BaseViewHolder>(R.layout.app_item_rank_list) {
            @Override
            protected void convert(BaseViewHolder helper, RankItem item) {
                // Position plus one, so the first row reads 1; the order is the one the server
                // sends.
                helper.setText(R.id.tv_rank_num, String.valueOf(getItemPosition(item) + 1));
                ImageLoader.getInstance().loadAvatar(RankListActivity.this, item.user.getPortrait(), helper.getView(R.id.iv_user_avatar), null);
                helper.setText(R.id.tv_user_name, item.user.getNickName());
                helper.setText(R.id.tv_rank_value, String.valueOf(item.value));
            }
        };
        // Makes the avatar a child view, so its taps reach the child-click listener.
        rankAdapter.addChildClickViewIds(R.id.iv_user_avatar);
        rankAdapter.setOnItemChildClickListener(new RankItemChildClickListener(this));
        rankAdapter.setOnItemClickListener(new RankItemClickListener(this));
        rankList.setAdapter(rankAdapter);
        // Loads the first list; a type outside 0 and 1 selects no tab but is still sent to the
        // server.
        selectRank(getIntent().getIntExtra(EXTRA_RANK_TYPE, 0));
    }

    /**
     * The row opens the user's home page, as the avatar does.
     */
    public static void handleRankItemClick(RankListActivity activity, BaseQuickAdapter adapter, View view, int position) {
        handleRankItemChildClick(activity, adapter, view, position);
    }

    /**
     * The avatar opens the user's home page.
     */
    public static void handleRankItemChildClick(RankListActivity activity, BaseQuickAdapter adapter, View view, int position) {
        // The user id comes from the ranked user record at the tapped position.
        ActivityRouter.getInstance().openUserHomeChecked(activity, activity.rankAdapter.getItem(position).user.getUserId());
    }

    public void selectRank(int type) {
        // Set before the request so that an earlier tab's slower reply fails the check below.
        rankType = type;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == type);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        HttpClient.getInstance().url("/api/hall/rank/list").params(params).parse(RankBean.class)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(rank -> {
                    // Tap tab 0 then tab 1 quickly: if tab 0's reply arrives last, rankType is 1
                    // and that reply is ignored.
                    if (rankType == type) {
                        rankAdapter.setList(rank.list);
                    }
                }, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * A rank: users with their charm or wealth value, highest first.
     */
    public static class RankBean {
        public List<RankItem> list;
    }

    public static class RankItem {
        public TUser user;
        /**
         * The charm or wealth number shown in the row.
         */
        public long value;
    }
}
