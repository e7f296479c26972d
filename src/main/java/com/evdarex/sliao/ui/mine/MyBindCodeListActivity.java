/*
 * Feeds the shared user list with the users who bound the invite code, paging by a server cursor
 * instead of a page number.
 */
package com.evdarex.sliao.ui.mine;

import android.os.Bundle;

import com.evdarex.datacenter.db.entity.TUser;
import com.xiangsi.live.R;

import java.util.ArrayList;
import java.util.List;

import async.ApiCall;
import manager.AccountApi;
import model.InviteListResult;

/**
 * The users who bound the current user's invitation code.
 */
public class MyBindCodeListActivity extends UserListActivity {
    /**
     * Every invite item received so far, in order, so the next page's cursor can be read from the
     * last one.
     */
    private final List<InviteListResult.InviteItem> items = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBar.setStyle(getString(R.string.app_mine_bind_code_list));
    }

    @Override
    protected ApiCall<List<TUser>> loadPage(int page, TUser last) {
        // Page 1, or an empty item list, starts from a null cursor. For example, page 2 uses the
        // cursor of the last item already loaded.
        Long cursor = page == 1 || items.isEmpty() ? null : items.get(items.size() - 1).getCursor();
        return AccountApi.getInstance().getInvites(cursor, PAGE_SIZE).map(result -> {
            // A null cursor means a fresh first load, so old items are dropped before adding,
            // keeping the cursor lookup in step with the list shown.
            if (cursor == null) {
                items.clear();
            }
            items.addAll(result.getList());
            List<TUser> users = new ArrayList<>();
            for (InviteListResult.InviteItem item : result.getList()) {
                users.add(item.getUser());
            }
            return users;
        });
    }
}
