/*
 * Lists public families in two orders and offers create to a user without a family. A tab tap sets
 * type and loads the first 50 families of that order; bindFamilies fills the list and shows create
 * only when the user has no family. The activity registers on the event bus in initView and
 * unregisters in onRelease; any SelfFamilyIdChangedEvent between those reloads the list.
 * bindFamily and memberView are static so the search and detail screens share them.
 */
package com.evdarex.sliao.ui.message.family;

import app.navigation.ActivityRouter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.sliao.VoiceSocialApplication;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.family.listeners.FamilyActions;
import app.family.listeners.HomeFamilyBackClick;
import app.family.listeners.HomeFamilyFamilyClick;
import app.family.listeners.HomeFamilyItemClickListener;
import app.family.listeners.HomeFamilyCreateFamilyClickListener;
import app.family.listeners.HomeFamilySearchClickListener;
import app.family.listeners.HomeFamilyHotTabClickListener;
import app.family.listeners.HomeFamilyNewTabClickListener;
import app.media.DensityUtils;
import app.media.ImageLoader;
import app.model.holder.SelfFamilyIdChangedEvent;
import base.BaseActivity;
import chat.listener.Logger;
import manager.AccountApi;
import model.FamilyData;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * 家族大厅: the public families, the most members (first tab) or the newest (second tab) first.
 * A family opens its detail, a member shown with it opens the member; the user without a family
 * may create one.
 */
public class HomeFamilyActivity extends BaseActivity {
    public TextView firstTab;
    public TextView secondTab;
    public TextView createView;
    public RecyclerView familyList;
    public BaseQuickAdapter<FamilyData, BaseViewHolder> adapter;
    /** 0 the most members first, 1 the newest first. */
    public int type;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_home_family;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.tv_back).setOnClickListener(new HomeFamilyBackClick(this));
        findViewById(R.id.tv_search).setOnClickListener(new HomeFamilySearchClickListener(this));
        createView = findViewById(R.id.tv_create);
        createView.setOnClickListener(new HomeFamilyCreateFamilyClickListener(this));
        firstTab = findViewById(R.id.tv_tab_first);
        firstTab.setOnClickListener(new HomeFamilyHotTabClickListener(this));
        secondTab = findViewById(R.id.tv_tab_second);
        secondTab.setOnClickListener(new HomeFamilyNewTabClickListener(this));
        // Rows are recycled, so each bind rewires the row click and rebuilds the member avatars
        // for the family now shown.
        adapter = new BaseQuickAdapter<FamilyData, BaseViewHolder>(R.layout.app_item_family) {
            @Override
            protected void convert(BaseViewHolder holder, FamilyData family) {
                bindFamily(holder, family);
                holder.itemView.setOnClickListener(new HomeFamilyFamilyClick(HomeFamilyActivity.this, family));
                LinearLayout members = holder.getView(R.id.ll_members);
                // A recycled row still holds the previous family's avatars, so they are cleared
                // before adding.
                members.removeAllViews();
                for (FamilyData.FamilyDetailCallback member : family.getMembers()) {
                    members.addView(memberView(HomeFamilyActivity.this, member, new HomeFamilyItemClickListener(HomeFamilyActivity.this, member)));
                }
            }
        };
        familyList = findViewById(R.id.rv_family);
        familyList.setLayoutManager(new LinearLayoutManager(this));
        familyList.setAdapter(adapter);
        // Registered only after the views and adapter exist, so an event's reload has a list to
        // fill; onRelease unregisters it.
        VoiceSocialApplication.getEventBus().register(this);
        // Sets the first tab and triggers the first load.
        selectTab(0);
    }

    @Override
    public void onRelease() {
        VoiceSocialApplication.getEventBus().unregister(this);
    }

    /**
     * Shows a family's picture, name, id and member count in a hall or search row.
     */
    public static void bindFamily(BaseViewHolder holder, FamilyData family) {
        // Takes the context from the row view, so it works for any screen that owns the holder.
        ImageLoader.getInstance().loadAvatar(holder.itemView.getContext(), family.getAvatar(), holder.getView(R.id.iv_avatar), null);
        holder.setText(R.id.tv_name, family.getName());
        holder.setText(R.id.tv_id, holder.itemView.getContext().getString(R.string.app_family_id, family.getFamilyId()));
        holder.setText(R.id.tv_member_num, holder.itemView.getContext().getString(R.string.app_family_member_num, family.getMemberCount()));
    }

    /**
     * A small avatar of a member shown with a family.
     */
    public static ImageView memberView(BaseActivity activity, FamilyData.FamilyDetailCallback member, View.OnClickListener listener) {
        ImageView avatar = new ImageView(activity);
        // A 24dp square with a 4dp gap to the right, both turned into pixels for the screen's
        // density.
        int size = DensityUtils.dp2px(24);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = DensityUtils.dp2px(4);
        avatar.setLayoutParams(params);
        ImageLoader.getInstance().loadAvatar(activity, member.getPortrait(), avatar, null);
        avatar.setOnClickListener(listener);
        return avatar;
    }

    public void selectTab(int type) {
        this.type = type;
        firstTab.setSelected(type == 0);
        secondTab.setSelected(type == 1);
        // Reloads on every tap, even on the tab already selected.
        loadFamilies();
    }

    public void loadFamilies() {
        // Fetches one page only: page 1, 50 families, in the order type selects.
        AccountApi.getInstance().getFamilyList(type, 1, 50)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::bindFamilies, ServiceLocator.get(Logger.class)::logException);
    }

    private void bindFamilies(FamilyData.FamilyList families) {
        adapter.setList(families.getFamilies());
        // A self family id of 0 means the user has none, and only then does create show.
        createView.setVisibility(families.getSelfFamilyId() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The user created, joined, quit or dissolved a family: the create button and the counts change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfFamilyIdChanged(SelfFamilyIdChangedEvent event) {
        // Delivered on the main thread, so loadFamilies can later update views.
        loadFamilies();
    }

    public static void onBackClick(HomeFamilyActivity activity, View view) {
        activity.finish();
    }

    public static void onSearchClick(HomeFamilyActivity activity, View view) {
        ActivityRouter.getInstance().openFamilySearch(activity);
    }

    public static void onCreateFamilyClick(HomeFamilyActivity activity, View view) {
        ActivityRouter.getInstance().openCreateFamily(activity);
    }

    public static void onHotTabClick(HomeFamilyActivity activity, View view) {
        activity.selectTab(0);
    }

    public static void onNewTabClick(HomeFamilyActivity activity, View view) {
        activity.selectTab(1);
    }

    public static void onFamilyClick(HomeFamilyActivity activity, FamilyData family, View view) {
        // Opens the detail of the tapped family from the row click wired in convert.
        ActivityRouter.getInstance().openFamilyDetail(activity, family.getFamilyId());
    }

    public static void onFamilyItemClick(HomeFamilyActivity activity, FamilyData.FamilyDetailCallback member, View view) {
        // A member avatar inside a family row opens that user's home.
        FamilyActions.openUserHome(activity, member.getUserId());
    }
}
