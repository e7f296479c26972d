package com.evdarex.sliao.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdarex.datacenter.http.modules.base.user.vip.beans.InfoBean;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import app.api.mine.MineApi;
import app.chat.listeners.VisitorListFragment;
import app.mine.MyVisitorListClickListener;
import base.BaseActivity;
import chat.listener.Logger;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * Who visited the current user's page: the screen of VisitorListFragment (the whole list, or a few
 * visitors and the VIP offer while access is limited); without VIP a button offers it.
 */
public class MyVisitorListActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_my_visitor;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_mine_entry_visitor));
        // The VIP state is loaded here: only the VIP page keeps it otherwise.
        MineApi.getVipInfo()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::showVipOffer, ServiceLocator.get(Logger.class)::logException);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new VisitorListFragment()).commitNow();
        }
    }

    private void showVipOffer(InfoBean vip) {
        if (vip.getVip() == 0) {
            TextView action = findViewById(R.id.tv_action);
            action.setText(R.string.app_mine_visitor_open_vip);
            action.setOnClickListener(new MyVisitorListClickListener(this));
            action.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the VIP page.
     */
    public static void onMyVisitorListClick(MyVisitorListActivity activity, View view) {
        activity.startActivity(new Intent(activity, MyVipActivity.class));
    }
}
