/*
 * Lets the user pick members to receive a gift and returns the choice. The caller passes the
 * family id and the users picked before. These seed a FamilyActions in pick mode, whose picked map
 * the rows change. The full member list is fetched with the user removed. Leaving through back
 * sets the result to all picked users.
 */
package com.evdarex.sliao.ui.message.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdarex.datacenter.db.entity.TUser;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.ArrayList;

import app.family.listeners.FamilyActions;
import app.family.listeners.FamilySendGiftUserListClick;
import base.BaseActivity;
import chat.listener.Logger;
import manager.AccountApi;
import manager.UserRepository;
import model.FamilyItems;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * Picks the members a gift goes to, starting from the ones picked before; leaving the screen returns
 * the picked users (RESULT_OK, USER_LIST_KEY).
 */
public class FamilySendGiftUserListActivity extends BaseActivity {
    public static final String FAMILY_ID_KEY = FamilySendGiftUserListActivity.class.getName() + ".familyId";
    /**
     * One key serves both ways: it carries the earlier picks in and the new picks back in the
     * result intent.
     */
    public static final String USER_LIST_KEY = FamilySendGiftUserListActivity.class.getName() + ".userList";

    public long familyId;
    public FamilyActions actions;

    public static Bundle createArguments(long familyId, ArrayList<TUser> userList) {
        Bundle arguments = new Bundle();
        arguments.putLong(FAMILY_ID_KEY, familyId);
        arguments.putParcelableArrayList(USER_LIST_KEY, userList);
        return arguments;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_family_send_gift_user_list;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        familyId = getIntent().getLongExtra(FAMILY_ID_KEY, 0);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.tv_back).setOnClickListener(new FamilySendGiftUserListClick(this));
        actions = new FamilyActions(this, familyId, FamilyActions.MODE_PICK, null);
        // Null when the caller passed no list; then picking starts empty.
        ArrayList<TUser> picked = getIntent().getParcelableArrayListExtra(USER_LIST_KEY);
        if (picked != null) {
            for (TUser user : picked) {
                // Keyed by user id, so a user given twice is kept once, the later entry winning.
                actions.picked.put(user.getUserId(), user);
            }
        }
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(actions.adapter);
        // An empty keyword asks for the whole member list.
        AccountApi.getInstance().getFamilyMembers(familyId, "")
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::bindMembers, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * The members other than the user, who does not send a gift to itself.
     */
    private void bindMembers(FamilyItems members) {
        long self = UserRepository.getInstance().getCurrentUser().getUserId();
        // Removes the user's own row from the reply's list in place before the adapter takes it.
        members.getItems().removeIf(member -> member.getUser().getUserId() == self);
        actions.adapter.setList(members.getItems());
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed finishes the screen, or the caller would not get it; it
        // is RESULT_OK even when nothing changed, and it is copied into a new ArrayList, the type
        // the extra needs.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(USER_LIST_KEY, new ArrayList<>(actions.picked.values())));
        super.onBackPressed();
    }

    public static void onBackClick(FamilySendGiftUserListActivity activity, View view) {
        // The toolbar back goes through onBackPressed so it returns the same result as the system
        // back.
        activity.onBackPressed();
    }
}
