/*
 * Shows the users passed in through createArgs as avatar-and-name rows and returns the tapped user
 * to the caller. A row tap sets RESULT_OK with that TUser under KEY_USER and closes the screen.
 * Leaving by the back button sets no result, so the caller gets no data.
 */
package com.evdarex.sliao.ui.message.square;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.datacenter.db.entity.TUser;
import com.xiangsi.live.R;

import java.util.ArrayList;

import app.media.ImageLoader;
import base.BaseActivity;

/**
 * Picks one of the world chat's members; the chosen user comes back as the result under KEY_USER.
 */
public class SquareUserListActivity extends BaseActivity {

    public static final String KEY_USER = "user";
    /**
     * Callers do not use this key directly: createArgs stores the list under it, and initView
     * reads it back.
     */
    private static final String KEY_USERS = "users";

    /**
     * The arguments listing the members to choose from.
     */
    public static Bundle createArgs(ArrayList<TUser> userList) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_USERS, userList);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_square_user_list;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        BaseQuickAdapter<TUser, BaseViewHolder> adapter = new BaseQuickAdapter<TUser, BaseViewHolder>(R.layout.app_item_square_user) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, TUser item) {
                ImageLoader.getInstance().loadAvatar(getContext(), item.getPortrait(), (ImageView) holder.getView(R.id.iv_user_avatar), null);
                holder.setText(R.id.tv_user_name, item.getShowName());
            }
        };
        // The users arrive through the intent as parcelables, so the rows hold unmarshalled copies
        // of the caller's objects. The tapped user is returned the same way.
        adapter.setList(getIntent().getParcelableArrayListExtra(KEY_USERS));
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            setResult(RESULT_OK, new Intent().putExtra(KEY_USER, adapter.getItem(position)));
            finish();
        });
        RecyclerView list = findViewById(R.id.rv_user);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }
}
