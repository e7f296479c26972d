/*
 * Lists a family's members and, on an unfiltered load, its visitors after them. initData reads the
 * family id and the edit and fromRoom flags. initView builds a FamilyActions that owns the
 * adapter, the managing flag and the user's role, and then loads. bindMembers finds the user's own
 * row to set the role, which decides whether the manage button shows. fromRoom switches the helper
 * to transfer mode and always hides manage.
 */
package com.evdarex.sliao.ui.message.family;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdarex.datacenter.db.entity.TUser;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.List;

import app.family.listeners.FamilyActions;
import app.family.listeners.FamilyMemberListBackClick;
import app.family.listeners.FamilyMemberListSearchClick;
import app.family.listeners.FamilyMemberListManageClick;
import app.family.visitor.FamilyVisitorApi;
import base.BaseActivity;
import chat.listener.Logger;
import manager.AccountApi;
import manager.UserRepository;
import model.FamilyItems;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * 家族成员: the members, searched by name, and then the family's visitors. The owner and the admins
 * manage members from here; opened from the settings' transfer row, a tap hands the patriarch's
 * place to the member.
 */
public class FamilyMemberListActivity extends BaseActivity {
    public static final String FAMILY_ID_KEY = FamilyMemberListActivity.class.getName() + ".familyId";
    public static final String EDIT_KEY = FamilyMemberListActivity.class.getName() + ".edit";
    public static final String FROM_ROOM_KEY = FamilyMemberListActivity.class.getName() + ".fromRoom";

    /**
     * 0 when the intent carries no id, as getLongExtra falls back to it.
     */
    public long familyId;
    /** Opens in manage mode. */
    public boolean edit;
    /** Opened from the family's settings to transfer the patriarch's place. */
    public boolean fromRoom;
    public EditText searchInput;
    public TextView manageView;
    public FamilyActions actions;

    public static Bundle createArguments(long familyId, boolean edit, boolean fromRoom) {
        Bundle arguments = new Bundle();
        arguments.putLong(FAMILY_ID_KEY, familyId);
        arguments.putBoolean(EDIT_KEY, edit);
        arguments.putBoolean(FROM_ROOM_KEY, fromRoom);
        return arguments;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_family_member_list;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        familyId = getIntent().getLongExtra(FAMILY_ID_KEY, 0);
        edit = getIntent().getBooleanExtra(EDIT_KEY, false);
        fromRoom = getIntent().getBooleanExtra(FROM_ROOM_KEY, false);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.tv_back).setOnClickListener(new FamilyMemberListBackClick(this));
        findViewById(R.id.tv_search).setOnClickListener(new FamilyMemberListSearchClick(this));
        manageView = findViewById(R.id.tv_manage);
        manageView.setOnClickListener(new FamilyMemberListManageClick(this));
        searchInput = findViewById(R.id.et_search);
        // fromRoom picks transfer mode, otherwise members mode; loadMembers is passed as the
        // helper's reload callback.
        actions = new FamilyActions(this, familyId, fromRoom ? FamilyActions.MODE_TRANSFER : FamilyActions.MODE_MEMBERS, this::loadMembers);
        // Set before the list is attached and loaded, so the first rows drawn already follow the
        // edit extra.
        actions.managing = edit;
        manageView.setText(edit ? R.string.app_common_confirm : R.string.app_family_manage);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(actions.adapter);
        loadMembers();
    }

    public void loadMembers() {
        // The trimmed text filters on the server and also decides about visitors: empty text lists
        // everyone and appends visitors, while any keyword lists only the matching members.
        String keyword = searchInput.getText().toString().trim();
        AccountApi.getInstance().getFamilyMembers(familyId, keyword)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(members -> bindMembers(members.getItems(), keyword.isEmpty()), ServiceLocator.get(Logger.class)::logException);
    }

    private void bindMembers(List<FamilyItems.FamilyItem> members, boolean withVisitors) {
        long self = UserRepository.getInstance().getCurrentUser().getUserId();
        // The role is cleared only on a full list. A filtered list may leave out the user, so a
        // search keeps the role found earlier instead of hiding the manage button.
        if (withVisitors) {
            actions.role = null;
        }
        for (FamilyItems.FamilyItem member : members) {
            if (member.getUser().getUserId() == self) {
                actions.role = member.getRole();
            }
        }
        // Shows manage only for role 1 or lower and never in transfer mode: role 1 shows it, role
        // 2 hides it, a null role hides it.
        manageView.setVisibility(!fromRoom && actions.role != null && actions.role <= 1 ? View.VISIBLE : View.GONE);
        // setList replaces all rows, so visitors from an earlier load go before the new ones are
        // appended.
        actions.adapter.setList(members);
        if (withVisitors) {
            // Only the first page, up to 50 visitors, and added after the members so members stay
            // on top; a failure is logged and the members remain.
            FamilyVisitorApi.fetchVisitorList(familyId, 1, 50)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(visitors -> {
                        for (TUser visitor : visitors.getVisitors()) {
                            actions.adapter.addData(new FamilyItems.FamilyItem(visitor));
                        }
                    }, ServiceLocator.get(Logger.class)::logException);
        }
    }

    public static void onBackClick(FamilyMemberListActivity activity, View view) {
        activity.finish();
    }

    public static void onSearchClick(FamilyMemberListActivity activity, View view) {
        activity.loadMembers();
    }

    /**
     * Turns manage mode on or off: in it each member the user may act on shows its menu button.
     */
    public static void onManageClick(FamilyMemberListActivity activity, View view) {
        // Every row's menu button depends on this flag, so the whole list is redrawn rather than
        // one item.
        activity.actions.managing = !activity.actions.managing;
        activity.manageView.setText(activity.actions.managing ? R.string.app_common_confirm : R.string.app_family_manage);
        activity.actions.adapter.notifyDataSetChanged();
    }
}
