/*
 * Shows a family's members in the order the rank call returns them. initData reads the family id,
 * and initView builds a FamilyActions in rank mode that supplies the adapter. It then fetches the
 * rank once; nothing reloads it while the screen is open.
 */
package com.evdarex.sliao.ui.message.family;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import app.family.listeners.FamilyActions;
import app.family.listeners.FamilyRankListClick;
import base.BaseActivity;
import chat.listener.Logger;
import manager.AccountApi;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * 家族排行榜: the family's members by contribution, highest first.
 */
public class FamilyRankListActivity extends BaseActivity {
    public static final String FAMILY_ID_KEY = FamilyRankListActivity.class.getName() + ".familyId";

    /**
     * 0 when the intent carries no id.
     */
    public long familyId;
    public FamilyActions actions;

    public static Bundle createArguments(long familyId) {
        Bundle arguments = new Bundle();
        arguments.putLong(FAMILY_ID_KEY, familyId);
        return arguments;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_family_rank_list;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        familyId = getIntent().getLongExtra(FAMILY_ID_KEY, 0);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.tv_back).setOnClickListener(new FamilyRankListClick(this));
        // No reload callback is given, since this screen never reloads its list.
        actions = new FamilyActions(this, familyId, FamilyActions.MODE_RANK, null);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(actions.adapter);
        // A failed call is only logged, which leaves the list empty.
        AccountApi.getInstance().getFamilyRank(familyId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(rank -> actions.adapter.setList(rank.getItems()), ServiceLocator.get(Logger.class)::logException);
    }

    public static void onBackClick(FamilyRankListActivity activity, View view) {
        activity.finish();
    }
}
