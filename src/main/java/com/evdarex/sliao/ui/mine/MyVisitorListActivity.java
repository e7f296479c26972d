package com.evdarex.sliao.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.user.vip.beans.InfoBean;
import com.xiangsi.live.R;

import java.util.ArrayList;
import java.util.List;

import app.bean.VisitorPage;
import app.mine.MyVisitorListClickListener;
import async.ApiCall;
import manager.AccountApi;
import manager.UserRepository;

/**
 * Who visited the current user's page, latest first; without VIP a button offers it.
 */
public class MyVisitorListActivity extends UserListActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBar.setStyle(getString(R.string.app_mine_entry_visitor));
        InfoBean vip = UserRepository.getInstance().getVip();
        if (vip == null || vip.getVip() == 0) {
            showAction(getString(R.string.app_mine_visitor_open_vip), new MyVisitorListClickListener(this));
        }
    }

    @Override
    protected ApiCall<List<TUser>> loadPage(int page, TUser last) {
        return AccountApi.getInstance().getVisitorPage(page, PAGE_SIZE).map(visitors -> {
            List<TUser> users = new ArrayList<>();
            for (VisitorPage.VisitorItem item : visitors.getItems()) {
                users.add(item.getUser());
            }
            return users;
        });
    }

    /**
     * Opens the VIP page.
     */
    public static void onMyVisitorListClick(MyVisitorListActivity activity, View view) {
        activity.startActivity(new Intent(activity, MyVipActivity.class));
    }
}
