/*
 * Shows one moment and its comments. Both are fetched together in load and fetched again whenever
 * the event bus reports that a comment or reply was created or deleted. Buttons and list taps go
 * through listener objects built with this activity or its adapter. After a successful change, the
 * static handlers post the matching event, and that event refreshes every registered detail page,
 * this one included. The comment box's target is kept in replyTarget: a tap on a reply sets it and
 * a successful send clears it. showMoment decides which actions show, from isOwn and isReport,
 * after each load.
 */
package com.evdarex.sliao.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean;
import com.evdarex.sliao.VoiceSocialApplication;
import com.evdarex.sliao.ui.user.ReportActivity;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.ReportSharePopup;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.dynamic.home.DetailCommentClickListener;
import app.dynamic.home.DetailFollowClickListener;
import app.dynamic.home.DetailHolderClickListener;
import app.dynamic.home.DetailHolderLongClickListener;
import app.dynamic.home.DetailItemClickListener;
import app.dynamic.home.DetailItemLongClickListener;
import app.dynamic.home.DetailLeftClickListener;
import app.dynamic.home.DetailMoreClickListener;
import app.dynamic.home.DetailRemoveClickListener;
import app.dynamic.home.DetailShareClickListener;
import app.dynamic.home.DetailTopClickListener;
import app.dynamic.home.ReplyDetailFragment;
import app.media.ActivityStarter;
import app.media.ImageLoader;
import app.media.ItemClickListener;
import app.model.holder.LongHolder;
import async.ApiCall;
import base.BaseActivity;
import chat.listener.Logger;
import event.CommentCreatedEvent;
import event.CommentDeletedEvent;
import event.ReplyCreatedEvent;
import event.ReplyDeletedEvent;
import manager.UserRepository;
import model.Moment;
import model.MomentComment;
import moment.MomentApi;
import moment.reply.ReplyApi;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;

/**
 * A moment with its comments: follow the author, comment, reply to a reply, open a comment's
 * thread, share, report; the author pins or removes it, and removes comments on it.
 */
public class DynamicDetailActivity extends BaseActivity {

    /**
     * Intent extra keys that createArgs writes and initData reads.
     */
    public static final String EXTRA_DYNAMIC_ID = "dynamic_id";
    public static final String EXTRA_IS_REPORT = "is_report";
    /**
     * The report type of a moment.
     */
    public static final int REPORT_TYPE_DYNAMIC = 2;

    /**
     * 0 when the extra is missing.
     */
    public long dynamicId;
    public boolean isReport;
    /**
     * Null until the first load returns. onShareClick checks for null; the follow, pin, more and
     * image handlers read it directly.
     */
    public Moment moment;
    /**
     * The reply the comment box answers, or null for a new comment.
     */
    public DetailBean replyTarget;

    public ImageView avatarView;
    public TextView nameView;
    public TextView followView;
    public TextView contentView;
    public TextView voiceView;
    public TextView locationView;
    public TextView commentCountView;
    public TextView topView;
    public EditText commentInput;
    /**
     * Holds the moment's image URLs for the three-column grid.
     */
    public BaseQuickAdapter<String, BaseViewHolder> imageAdapter;
    /**
     * Holds the comments, each with its nested reply list.
     */
    public DetailAdapter adapter;

    /**
     * @param isReport opened from a report: the moment is shown without its actions
     */
    public static Bundle createArgs(long dynamicId, boolean isReport) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_DYNAMIC_ID, dynamicId);
        bundle.putBoolean(EXTRA_IS_REPORT, isReport);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_dynamic_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        dynamicId = getIntent().getLongExtra(EXTRA_DYNAMIC_ID, 0);
        isReport = getIntent().getBooleanExtra(EXTRA_IS_REPORT, false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        followView = findViewById(R.id.tv_follow);
        contentView = findViewById(R.id.tv_content);
        voiceView = findViewById(R.id.tv_voice);
        locationView = findViewById(R.id.tv_location);
        commentCountView = findViewById(R.id.tv_comment_count);
        topView = findViewById(R.id.tv_top);
        commentInput = findViewById(R.id.et_comment);

        findViewById(R.id.iv_left).setOnClickListener(new DetailLeftClickListener(this));
        followView.setOnClickListener(new DetailFollowClickListener(this));
        findViewById(R.id.iv_more).setOnClickListener(new DetailMoreClickListener(this));
        findViewById(R.id.tv_share).setOnClickListener(new DetailShareClickListener(this));
        findViewById(R.id.tv_remove).setOnClickListener(new DetailRemoveClickListener(this));
        topView.setOnClickListener(new DetailTopClickListener(this));
        findViewById(R.id.tv_send).setOnClickListener(new DetailCommentClickListener(this));

        RecyclerView imageList = findViewById(R.id.rv_images);
        // Three images per row.
        imageList.setLayoutManager(new GridLayoutManager(this, 3));
        imageList.setAdapter(imageAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.app_item_dynamic_image) {
            @Override
            public void convert(BaseViewHolder holder, String item) {
                ImageLoader.getInstance().loadImage(DynamicDetailActivity.this, item, (ImageView) holder.getView(R.id.iv_image), null);
            }
        });
        imageAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onThrottleItemClick(BaseQuickAdapter list, View view, int position) {
                // The grid only has items after showMoment has run, so moment is set by the time
                // an image is tapped. The list is copied before the preview opens at the tapped
                // position.
                DynamicGPreviewActivity.open(DynamicDetailActivity.this, new ArrayList<>(moment.getImages()), position);
            }
        });

        RecyclerView commentList = findViewById(R.id.rv_comment);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentList.setAdapter(adapter = new DetailAdapter(this));
        adapter.setOnItemClickListener(new DetailItemClickListener(this));
        adapter.setOnItemLongClickListener(new DetailItemLongClickListener(this));
        // A page opened from a report hides the comment bar, so nothing can be sent from it.
        findViewById(R.id.ll_comment).setVisibility(isReport ? View.GONE : View.VISIBLE);
        // Paired with the unregister in onRelease; while registered, the bus keeps a reference to
        // this activity.
        VoiceSocialApplication.getEventBus().register(this);
        load();
    }

    @Override
    public void onRelease() {
        VoiceSocialApplication.getEventBus().unregister(this);
    }

    /**
     * A moment was removed: its page closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentDeleted(LongHolder momentId) {
        // onRemoveClick posts the removed moment's id in a LongHolder. Any detail page showing
        // that id closes, this one included, and pages for other moments ignore it.
        if (momentId.getValue() == dynamicId) {
            finish();
        }
    }

    /**
     * The comment and reply events carry no moment id, so any of them reloads this whole page,
     * whichever moment it came from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentCreated(CommentCreatedEvent event) {
        load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentDeleted(CommentDeletedEvent event) {
        load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyCreated(ReplyCreatedEvent event) {
        load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyDeleted(ReplyDeletedEvent event) {
        load();
    }

    /**
     * Loads the moment and its comments.
     */
    public void load() {
        // Fetches the moment and its comments together. The combining function stores the moment
        // as a side effect and passes on only the comments, so showMoment reads the fresh moment
        // when the list arrives.
        ApiCall.zip(MomentApi.getMoment(dynamicId), MomentApi.listComments(dynamicId), (moment, comments) -> {
                    this.moment = moment;
                    return comments;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(comments -> {
                    showMoment();
                    adapter.setList(comments);
                }, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * False before any moment has loaded or when there is no current user; otherwise it compares
     * the current user's id with the author's.
     */
    public boolean isOwn() {
        TUser self = UserRepository.getInstance().getCurrentUser();
        return self != null && moment != null && self.getUserId() == moment.getUser().getUserId();
    }

    public void showMoment() {
        TUser author = moment.getUser();
        ImageLoader.getInstance().loadAvatar(this, author.getPortrait(), avatarView, null);
        nameView.setText(author.getShowName());
        contentView.setText(moment.getContent());
        imageAdapter.setList(moment.getImages());
        // The duration text is set even when the voice view is hidden.
        voiceView.setVisibility(moment.getVoice() == null ? View.GONE : View.VISIBLE);
        voiceView.setText(getString(R.string.app_dynamic_voice, moment.getVoiceDuration()));
        // With no topic, the line shows only the location. With a topic, it shows '#' and the
        // topic, then two spaces and the location if there is one. For example, topic run with
        // location Park gives #run  Park, and topic run with no location gives #run.
        locationView.setText(TextUtils.isEmpty(moment.getTopic()) ? moment.getLocation()
                : "#" + moment.getTopic() + (TextUtils.isEmpty(moment.getLocation()) ? "" : "  " + moment.getLocation()));
        commentCountView.setText(getString(R.string.app_dynamic_comment_count, moment.getCommentNum()));
        // The label names the opposite of the current state, so a pinned moment shows the unpin
        // text.
        topView.setText(moment.isTop() ? R.string.app_dynamic_untop : R.string.app_dynamic_top);
        boolean own = isOwn();
        // Follow shows only for someone else's moment that is not yet followed and never in a
        // report view. Pin and remove show only for one's own moment. The more menu shows only for
        // someone else's moment outside a report view.
        followView.setVisibility(own || moment.isFocus() || isReport ? View.GONE : View.VISIBLE);
        topView.setVisibility(own ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_remove).setVisibility(own ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_more).setVisibility(own || isReport ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets the reply the comment box answers; null for a new comment.
     */
    public void setReplyTarget(DetailBean reply) {
        replyTarget = reply;
        // The hint names the author of the reply being answered, so the user can see what the box
        // targets.
        commentInput.setHint(reply == null ? getString(R.string.app_dynamic_comment_hint)
                : getString(R.string.app_dynamic_reply_hint, reply.getUser().getShowName()));
    }

    public static void onLeftClick(DynamicDetailActivity activity, View view) {
        activity.finish();
    }

    public static void onFollowClick(DynamicDetailActivity activity, View view) {
        // Follows the author with 0 as the second argument, then reloads so that showMoment can
        // hide the follow button once moment.isFocus is true.
        UserRepository.getInstance().focus(activity.moment.getUser().getUserId(), 0)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(done -> activity.load(), ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Sends the comment box: a reply to the reply it answers, else a new comment.
     */
    public static void onCommentClick(DynamicDetailActivity activity, View view) {
        // The text is trimmed, and an empty box still sends an empty string.
        String content = activity.commentInput.getText().toString().trim();
        // Captured now, so the success callback picks its event from the target at send time, even
        // after setReplyTarget(null) has cleared the field.
        DetailBean target = activity.replyTarget;
        // With a target, the reply goes under the target's comment and answers the target reply by
        // its id. Without one, the text becomes a new comment on the moment.
        ApiCall<?> send = target == null ? MomentApi.createComment(activity.dynamicId, content)
                : ReplyApi.createReply(target.getCommentId(), target.getId(), content);
        send.observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(done -> {
                    // The box clears and returns to new-comment mode. This page shows the new
                    // entry through the reload that the posted event triggers.
                    activity.commentInput.setText("");
                    activity.setReplyTarget(null);
                    VoiceSocialApplication.getEventBus().post(target == null ? new CommentCreatedEvent() : new ReplyCreatedEvent());
                }, ServiceLocator.get(Logger.class)::logException);
    }

    public static void onShareClick(DynamicDetailActivity activity, View view) {
        if (activity.moment == null) {
            return;
        }
        // Plain text for the system chooser, built from a string resource with the author's name
        // and the moment's content.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                activity.getString(R.string.app_dynamic_reply_item, activity.moment.getUser().getShowName(), activity.moment.getContent()));
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.app_user_home_share)));
    }

    /**
     * Another's moment: report it or share it.
     */
    public static void onMoreClick(DynamicDetailActivity activity, View view) {
        ReportSharePopup popup = new ReportSharePopup(activity);
        popup.setListener(new ReportSharePopup.Listener() {
            @Override
            public void onReport(ReportSharePopup p) {
                // The report is filed against the author's user id with the moment report type;
                // the moment's own id is not passed.
                Intent intent = new Intent(activity, ReportActivity.class)
                        .putExtras(ReportActivity.createArgs(activity.moment.getUser().getUserId(), REPORT_TYPE_DYNAMIC));
                ActivityStarter.getInstance().startActivity(activity, intent);
            }

            @Override
            public void onShare(ReportSharePopup p) {
                // Share in the popup takes the same path as the share button.
                onShareClick(activity, view);
            }
        });
        popup.show();
    }

    /**
     * One's own moment is removed after a confirm; the caller is told with RESULT_OK, the pages with
     * the moment's id.
     */
    public static void onRemoveClick(DynamicDetailActivity activity, View view) {
        // Runs only after the user confirms. On success the result becomes RESULT_OK and the id is
        // posted, and this page's onMomentDeleted then closes it.
        confirm(activity, R.string.app_dynamic_remove_confirm, () -> MomentApi.delete(activity.dynamicId)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(done -> {
                    activity.setResult(RESULT_OK);
                    VoiceSocialApplication.getEventBus().post(new LongHolder(activity.dynamicId));
                }, ServiceLocator.get(Logger.class)::logException));
    }

    /**
     * Pins one's own moment at the top of one's list, or unpins it.
     */
    public static void onTopClick(DynamicDetailActivity activity, View view) {
        // Sends the opposite of the current pin state, then reloads so the label and visibility
        // reflect the freshly loaded moment.
        MomentApi.setTop(activity.dynamicId, !activity.moment.isTop())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(top -> activity.load(), ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * A comment opens its reply thread.
     */
    public static void onItemClick(DynamicDetailActivity activity, BaseQuickAdapter list, View view, int position) {
        // The comment's thread goes into fl_reply above this page and joins the back stack, so
        // back closes the thread before the page.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_reply, ReplyDetailFragment.newInstance(activity.adapter.getItem(position).getId()))
                .addToBackStack(null)
                .commit();
    }

    /**
     * The author of a comment, or of the moment, removes the comment after a confirm.
     */
    public static void onItemLongClick(DynamicDetailActivity activity, BaseQuickAdapter list, View view, int position) {
        MomentComment comment = activity.adapter.getItem(position);
        TUser self = UserRepository.getInstance().getCurrentUser();
        // Only the comment's author or the moment's author may remove a comment; anyone else's
        // long press does nothing.
        if (self == null || (self.getUserId() != comment.getUser().getUserId() && !activity.isOwn())) {
            return;
        }
        confirm(activity, R.string.app_dynamic_comment_remove_confirm, () -> MomentApi.deleteComment(comment.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(done -> VoiceSocialApplication.getEventBus().post(new CommentDeletedEvent()), ServiceLocator.get(Logger.class)::logException));
    }

    /**
     * Shared by all the remove actions: action runs only on confirm, after the dialog is
     * dismissed, and cancel only dismisses it.
     */
    private static void confirm(DynamicDetailActivity activity, int content, Runnable action) {
        CommonWhiteDialog dialog = new CommonWhiteDialog(activity);
        dialog.setContent(activity.getString(content));
        dialog.setListener(new CommonWhiteDialog.Listener() {
            @Override
            public void onConfirm(CommonWhiteDialog d) {
                d.dismiss();
                action.run();
            }

            @Override
            public void onCancel(CommonWhiteDialog d) {
                d.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The comments, each with its first replies: a reply is answered with a tap, and its author
     * removes it with a long press.
     */
    public static class DetailAdapter extends BaseQuickAdapter<MomentComment, BaseViewHolder> {
        /**
         * Used to load images, format strings and set the reply target from a nested reply tap.
         */
        public final DynamicDetailActivity activity;

        public DetailAdapter(DynamicDetailActivity activity) {
            super(R.layout.app_item_dynamic_comment);
            this.activity = activity;
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, MomentComment item) {
            ImageLoader.getInstance().loadAvatar(activity, item.getUser().getPortrait(), (ImageView) holder.getView(R.id.iv_avatar), null);
            holder.setText(R.id.tv_name, item.getUser().getShowName());
            holder.setText(R.id.tv_content, item.getContent());
            holder.setText(R.id.tv_reply_count, activity.getString(R.string.app_dynamic_reply_count, item.getReplyNum()));
            // The reply count line is hidden when a comment has no replies.
            holder.setGone(R.id.tv_reply_count, item.getReplyNum() == 0);
            RecyclerView replyList = holder.getView(R.id.rv_reply);
            // Each bind creates a fresh layout manager and reply adapter for the nested list, then
            // fills it with this comment's replies.
            replyList.setLayoutManager(new LinearLayoutManager(activity));
            BaseQuickAdapter<DetailBean, BaseViewHolder> replies = new BaseQuickAdapter<DetailBean, BaseViewHolder>(R.layout.app_item_dynamic_reply) {
                @Override
                public void convert(@NonNull BaseViewHolder reply, DetailBean detail) {
                    reply.setText(R.id.tv_reply, ReplyDetailFragment.replyText(activity, detail));
                }
            };
            // Reply taps receive this adapter and the row's holder, so the handlers can reach the
            // activity.
            replies.setOnItemClickListener(new DetailHolderClickListener(this, holder));
            replies.setOnItemLongClickListener(new DetailHolderLongClickListener(this, holder));
            replyList.setAdapter(replies);
            replies.setList(item.getReplies());
        }

        /**
         * A reply under a comment: the comment box answers it.
         */
        public static void onHolderItemClick(DetailAdapter adapter, BaseViewHolder holder, BaseQuickAdapter replies, View view, int position) {
            // Only sets the target; the send button does the rest.
            adapter.activity.setReplyTarget((DetailBean) replies.getItem(position));
        }

        /**
         * One's own reply is removed after a confirm.
         */
        public static void onHolderItemLongClick(DetailAdapter adapter, BaseViewHolder holder, BaseQuickAdapter replies, View view, int position) {
            DetailBean reply = (DetailBean) replies.getItem(position);
            TUser self = UserRepository.getInstance().getCurrentUser();
            // Only the reply's author may remove it; unlike with comments, the moment's author
            // cannot.
            if (self == null || self.getUserId() != reply.getUser().getUserId()) {
                return;
            }
            DynamicDetailActivity activity = adapter.activity;
            confirm(activity, R.string.app_dynamic_reply_remove_confirm, () -> ReplyApi.deleteReply(reply.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(done -> VoiceSocialApplication.getEventBus().post(new ReplyDeletedEvent()), ServiceLocator.get(Logger.class)::logException));
        }
    }
}
