/*
 * Lists the user's interaction records and clears their unread state. initView fetches the records
 * and shows them in a quick adapter, where each row has an avatar, a reply or comment sentence and
 * an unread dot; only after the list is set are all records marked read. The rows keep the unread
 * dots of the records as fetched, since the list is not reloaded after marking.
 */
package com.evdarex.sliao.ui.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.datacenter.db.entity.TInteractive;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import app.cache.InteractiveCache;
import app.chat.listeners.MessageInteractionClickHandler;
import app.media.ImageLoader;
import base.BaseActivity;
import chat.listener.Logger;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;

/**
 * The interaction messages, newest first, unread ones marked: who commented on or replied to the
 * user's moment, and what. Opening the screen marks them all read, which clears the badge.
 */
public class MessageInteractionActivity extends BaseActivity {

    /**
     * Each row uses the reply text for TYPE_REPLY and the comment text for any other type, filling
     * in the nickname and the content.
     */
    private final BaseQuickAdapter<TInteractive, BaseViewHolder> adapter =
            new BaseQuickAdapter<TInteractive, BaseViewHolder>(R.layout.app_item_interaction) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, TInteractive item) {
                    ImageLoader.getInstance().loadAvatar(getContext(), item.getPortrait(), (ImageView) holder.getView(R.id.iv_avatar), null);
                    holder.setText(R.id.tv_interaction, getContext().getString(item.getType() == TInteractive.TYPE_REPLY
                            ? R.string.app_chat_interaction_reply : R.string.app_chat_interaction_comment, item.getNickName(), item.getContent()));
                    // The unread dot is hidden once the record is read.
                    holder.setGone(R.id.vw_unread, item.getIsRead());
                }
            };

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_message_interaction;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(new MessageInteractionClickHandler(this));
        RecyclerView list = findViewById(R.id.rv_interaction);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Shown when the list is empty, including when the fetch returns no records.
        adapter.setEmptyView(R.layout.app_recyclerview_empty);
        // Fetches up to 50 records with a null first argument; results are switched to the main
        // thread before the adapter is touched, and the chain is disposed with the activity.
        InteractiveCache.getInstance().fetchInteractives(null, 50)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(items -> {
                    // The list is set before marking read, so the dots show the state as fetched;
                    // a failed fetch skips the marking and is logged.
                    adapter.setList(items);
                    return InteractiveCache.getInstance().markAllRead();
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(read -> {
                }, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * The back button closes the screen.
     */
    public static void onBackClick(MessageInteractionActivity activity, View view) {
        activity.finish();
    }
}
