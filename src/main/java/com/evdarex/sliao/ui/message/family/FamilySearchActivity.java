/*
 * Searches families by a typed keyword and lists the results. A search tap trims the keyword and
 * sends it. The reply replaces the list, whose rows reuse the hall's row layout and its static
 * binder. A tapped row opens that family's detail. The screen reads no extras.
 */
package com.evdarex.sliao.ui.message.family;

import app.navigation.ActivityRouter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.family.listeners.FamilySearchBackClick;
import app.family.listeners.FamilySearchSearchClick;
import base.BaseActivity;
import chat.listener.Logger;
import manager.AccountApi;
import model.FamilyData;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * Finds public families by a part of their name or by their id; a result opens its detail.
 */
public class FamilySearchActivity extends BaseActivity {
    public EditText searchInput;
    public BaseQuickAdapter<FamilyData, BaseViewHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_family_search;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.tv_back).setOnClickListener(new FamilySearchBackClick(this));
        findViewById(R.id.tv_search).setOnClickListener(new FamilySearchSearchClick(this));
        searchInput = findViewById(R.id.et_search);
        // Uses the hall's row layout and HomeFamilyActivity.bindFamily, which fills picture, name,
        // id and count only. The member avatars and the row click that the hall wires up are not
        // set here.
        adapter = new BaseQuickAdapter<FamilyData, BaseViewHolder>(R.layout.app_item_family) {
            @Override
            protected void convert(BaseViewHolder holder, FamilyData family) {
                HomeFamilyActivity.bindFamily(holder, family);
            }
        };
        // The item is looked up by position at tap time, so it matches whatever list the last
        // search set.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> openFamily(adapter.getItem(position)));
        RecyclerView list = findViewById(R.id.rv_family);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    private void openFamily(FamilyData family) {
        ActivityRouter.getInstance().openFamilyDetail(this, family.getFamilyId());
    }

    public static void onBackClick(FamilySearchActivity activity, View view) {
        activity.finish();
    }

    public static void onSearchClick(FamilySearchActivity activity, View view) {
        String keyword = activity.searchInput.getText().toString().trim();
        // An empty or all-space keyword sends no request, and the previous results stay on screen.
        if (keyword.isEmpty()) {
            return;
        }
        // The reply replaces the whole list; a failure is only logged and the old results stay.
        AccountApi.getInstance().searchFamily(keyword)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(families -> activity.adapter.setList(families.getFamilies()), ServiceLocator.get(Logger.class)::logException);
    }
}
