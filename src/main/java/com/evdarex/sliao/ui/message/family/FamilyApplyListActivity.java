/*
 * Lists a family's join applications, for the family id taken from the intent, and reloads them
 * after every change. loadApplies asks for status 0 when waitingOnly is set and -1 otherwise, and
 * hands the items to the adapter owned by FamilyActions. FamilyActions is also handed loadApplies
 * itself. The status text toggles waitingOnly, and the right text clears handled applications on
 * the server; each is followed by a reload.
 */
package com.evdarex.sliao.ui.message.family;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import app.family.listeners.FamilyActions;
import app.family.listeners.FamilyApplyClickListener;
import app.family.listeners.FamilyApplyListBackClick;
import app.family.listeners.FamilyApplyStatusClickListener;
import base.BaseActivity;
import chat.listener.Logger;
import manager.AccountApi;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * 家族申请: the family's join applications, all or only the waiting ones, each agreed or refused on
 * its row; the ones already handled can be cleared.
 */
public class FamilyApplyListActivity extends BaseActivity {
    /**
     * The key is prefixed with the class name so it is unlikely to clash with other extras in the
     * same intent; createArguments writes it and initData reads it.
     */
    public static final String FAMILY_ID_KEY = FamilyApplyListActivity.class.getName() + ".familyId";

    public long familyId;
    public boolean waitingOnly;
    public FamilyActions actions;

    public static Bundle createArguments(long familyId) {
        Bundle arguments = new Bundle();
        arguments.putLong(FAMILY_ID_KEY, familyId);
        return arguments;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_family_apply_list;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // A missing extra yields 0, which is then used as the family id unchanged.
        familyId = getIntent().getLongExtra(FAMILY_ID_KEY, 0);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.tv_back).setOnClickListener(new FamilyApplyListBackClick(this));
        findViewById(R.id.tv_right).setOnClickListener(new FamilyApplyClickListener(this));
        TextView statusView = findViewById(R.id.tv_status);
        statusView.setOnClickListener(new FamilyApplyStatusClickListener(this, statusView));
        // Built only after familyId has been read, since the id is passed in here; the adapter it
        // creates is the one the list shows and loadApplies fills.
        actions = new FamilyActions(this, familyId, FamilyActions.MODE_APPLIES, this::loadApplies);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(actions.adapter);
        loadApplies();
    }

    public void loadApplies() {
        // Example: with waitingOnly false the request asks for -1, with it true for 0. setList
        // replaces the rows whole rather than appending to them.
        AccountApi.getInstance().getFamilyApplies(familyId, waitingOnly ? 0 : -1)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(applies -> actions.adapter.setList(applies.getItems()), ServiceLocator.get(Logger.class)::logException);
    }

    public static void onBackClick(FamilyApplyListActivity activity, View view) {
        activity.finish();
    }

    /**
     * Clears the applications already agreed or refused.
     */
    public static void onRightTextClick(FamilyApplyListActivity activity, View view) {
        // The list is reloaded only after the server confirms the clear; on error only a log is
        // written and the rows stay as they were.
        AccountApi.getInstance().clearFamilyApplies(activity.familyId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> activity.loadApplies(), ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Shows all the applications or only the waiting ones.
     */
    public static void onStatusClick(FamilyApplyListActivity activity, TextView statusView, View view) {
        // The flag flips first so the label and the following request both see the new value.
        // Starting from false, the first tap shows the waiting label and loads status 0.
        activity.waitingOnly = !activity.waitingOnly;
        statusView.setText(activity.waitingOnly ? R.string.app_family_apply_waiting : R.string.app_family_apply_all);
        activity.loadApplies();
    }
}
