/*
 * Lists a comment's replies from ReplyApi and posts new ones, with replyTarget as the state shared
 * between taps on a reply and send. onViewCreated reads the comment id, wires the close and send
 * buttons, builds the adapter and calls load. send posts the text with the target reply's id or
 * null; when it succeeds it clears the box and target, restores the hint, reloads and posts a
 * ReplyCreatedEvent. Both requests are observed on the main thread and disposed at ON_DESTROY, and
 * errors go to Logger.logException.
 */
package app.dynamic.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean;
import com.evdarex.sliao.VoiceSocialApplication;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.Arrays;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.media.ThrottleClickListener;
import base.BaseFragment;
import chat.listener.Logger;
import event.ReplyCreatedEvent;
import moment.reply.ReplyApi;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;

/**
 * A comment's reply thread: the replies, and a box that replies to the comment or, after a tap on
 * a reply, to that reply.
 */
public class ReplyDetailFragment extends BaseFragment {

    private static final String ARG_COMMENT_ID = "comment_id";
    /**
     * Size given to listReplies; load makes one call, with null as the second argument, and shows
     * what that call returns.
     */
    private static final int PAGE_SIZE = 50;

    public long commentId;
    /**
     * Null means a send replies to the comment itself; set by onReplyItemClick and cleared only
     * after a successful send.
     */
    public DetailBean replyTarget;
    public TextView titleView;
    public EditText replyInput;
    /**
     * Kept in a field so that onReplyItemClick can read the tapped reply by its position.
     */
    public BaseQuickAdapter<DetailBean, BaseViewHolder> adapter;

    public static ReplyDetailFragment newInstance(long commentId) {
        ReplyDetailFragment fragment = new ReplyDetailFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_COMMENT_ID, commentId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * "A: text", or "A 回复 B: text" for a reply to a reply.
     */
    public static String replyText(Context context, DetailBean reply) {
        // The format depends only on whether the reply has a target; both name the author by
        // getShowName.
        return reply.getTarget() == null
                ? context.getString(R.string.app_dynamic_reply_item, reply.getUser().getShowName(), reply.getContent())
                : context.getString(R.string.app_dynamic_reply_to_item, reply.getUser().getShowName(), reply.getTarget().getShowName(), reply.getContent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_fragment_reply_detail;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws if the fragment was not built through newInstance.
        commentId = requireArguments().getLong(ARG_COMMENT_ID);
        titleView = view.findViewById(R.id.tv_title);
        replyInput = view.findViewById(R.id.et_reply);
        // Close leaves the thread by popping the parent fragment manager's back stack.
        view.findViewById(R.id.iv_close).setOnClickListener((ThrottleClickListener) v -> getParentFragmentManager().popBackStack());
        view.findViewById(R.id.tv_send).setOnClickListener((ThrottleClickListener) v -> send());
        RecyclerView listView = view.findViewById(R.id.rv_reply);
        listView.setLayoutManager(new LinearLayoutManager(requireContext()));
        listView.setAdapter(adapter = new BaseQuickAdapter<DetailBean, BaseViewHolder>(R.layout.app_item_dynamic_reply) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, DetailBean item) {
                holder.setText(R.id.tv_reply, replyText(requireContext(), item));
            }
        });
        adapter.setOnItemClickListener(new ReplyItemClickListener(this));
        load();
    }

    public void load() {
        ReplyApi.listReplies(commentId, null, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(list -> {
                    // Each load replaces the whole list rather than appending to it.
                    adapter.setList(Arrays.asList(list.getReplies()));
                    // The title counts the replies that this call returned.
                    titleView.setText(getString(R.string.app_dynamic_reply_count, list.getReplies().length));
                }, ServiceLocator.get(Logger.class)::logException);
    }

    public void send() {
        // The text is trimmed before it is sent; replyTarget is read at the time of sending.
        ReplyApi.createReply(commentId, replyTarget == null ? null : replyTarget.getId(), replyInput.getText().toString().trim())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(created -> {
                    // Box, target and hint are reset only on success, so a failed send keeps the
                    // text and the reply target.
                    replyInput.setText("");
                    replyTarget = null;
                    replyInput.setHint(R.string.app_dynamic_comment_hint);
                    // Reloads so that the new reply shows; the event tells other listeners that a
                    // reply was made.
                    load();
                    VoiceSocialApplication.getEventBus().post(new ReplyCreatedEvent());
                }, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * A tap on a reply makes the box answer it.
     */
    public static void onReplyItemClick(ReplyDetailFragment fragment, BaseQuickAdapter list, View view, int position) {
        // The tapped reply becomes the target of the next send, and the hint names its author.
        fragment.replyTarget = fragment.adapter.getItem(position);
        fragment.replyInput.setHint(fragment.getString(R.string.app_dynamic_reply_hint, fragment.replyTarget.getUser().getShowName()));
    }
}
