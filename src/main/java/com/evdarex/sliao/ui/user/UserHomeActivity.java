/*
 * A user's home page, drawn from a single UserHomeInfo that loadHomeInfo fetches and showHomeInfo
 * applies. The header is loaded at creation, after a restart, after a moment is created or deleted
 * (events received through the app event bus), after a block change, after a follow and after a
 * gift. Click listeners pass control to static handlers that read the last loaded info, and most
 * of them do nothing until that info has arrived. showHomeInfo switches the visible controls
 * between one's own page (visitors, album edit, settings) and another user's page (bottom actions,
 * report, block, WeChat). The gift picker and sendGift take any activity, and after sending they
 * refresh either this page (header and the gift wall of the user_data fragment) or a guardian
 * list.
 */
package com.evdarex.sliao.ui.user;

import app.navigation.ActivityRouter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.moliao.user.medal.beans.ConfigBean;
import com.evdarex.sliao.VoiceSocialApplication;
import com.evdarex.sliao.ui.user.widget.UserGuardDialog;
import com.evdarex.sliao.ui.user.widget.WechatInvitedDialog;
import com.evdarex.sliao.ui.user.widget.WechatVideoCallDialog;
import com.evdarex.sliao.ui.user.widget.WechatWatchReportDialog;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.util.LevelIcons;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.format.StringFormatter;
import app.media.ActivityStarter;
import app.media.DensityUtils;
import app.media.ImageLoader;
import app.model.holder.LongHolder;
import app.ui.click.UserDataFragment;
import app.ui.click.UserHomeActivityClickListener;
import app.ui.click.UserHomeDynamicWechatClickListener;
import base.BaseActivity;
import chat.listener.Logger;
import en.UserHomeAvatarClick;
import en.UserHomeBadgeClick;
import en.UserHomeBlockClick;
import en.UserHomeCoverClick;
import en.UserHomeDetailClick;
import en.UserHomeEditClick;
import en.UserHomeFollowClick;
import en.UserHomeGiftClick;
import en.UserHomeLevelClick;
import en.UserHomeMessageClick;
import en.UserHomeReportClick;
import en.UserHomeRoomClick;
import en.UserHomeSettingClick;
import en.UserHomeShareClick;
import en.UserHomeTagClick;
import en.UserHomeVisitClick;
import event.MomentCreatedEvent;
import manager.UserRepository;
import model.GiftInfo;
import model.UserHomeInfo;
import com.uber.autodispose.AutoDispose;
import repository.GiftRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;
import user.api.UserHomeApi;

/**
 * A user's home page: the header (cover, avatar, name, level, medals, fans, guard), the basic-info
 * tab (UserDataFragment) and the actions. On another user's page: follow, message, gift, video
 * call, block, report and WeChat; on one's own: visitors, album edit and settings.
 */
public class UserHomeActivity extends BaseActivity {

    public static final String EXTRA_USER_ID = "user_id";

    public long userId;
    /**
     * Null until the first load arrives; handlers that need it check for null and return, or do
     * nothing.
     */
    public UserHomeInfo info;

    public ImageView coverView;
    public ImageView avatarView;
    public ImageView levelView;
    public TextView nicknameView;
    public TextView userIdView;
    public TextView tagView;
    public TextView fansView;
    public TextView visitView;
    public LinearLayout badgeLayout;
    public TextView guardView;
    public TextView dynamicView;
    public TextView followView;
    public TextView blockView;

    /**
     * The arguments that open the page of the user.
     */
    public static Bundle createArgs(long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_USER_ID, userId);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_user_home;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        userId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        coverView = findViewById(R.id.iv_cover);
        avatarView = findViewById(R.id.iv_avatar);
        levelView = findViewById(R.id.iv_level);
        nicknameView = findViewById(R.id.tv_nickname);
        userIdView = findViewById(R.id.tv_user_id);
        tagView = findViewById(R.id.tv_tag);
        fansView = findViewById(R.id.tv_fans);
        visitView = findViewById(R.id.tv_visit);
        badgeLayout = findViewById(R.id.ll_badge);
        guardView = findViewById(R.id.tv_guard);
        dynamicView = findViewById(R.id.tv_dynamic);
        followView = findViewById(R.id.tv_follow);
        blockView = findViewById(R.id.tv_block);

        // Back and the guard entry share one listener class, and handleClick separates them by
        // view id.
        findViewById(R.id.iv_back).setOnClickListener(new UserHomeActivityClickListener(this));
        findViewById(R.id.ll_guard).setOnClickListener(new UserHomeActivityClickListener(this));
        // Moments and WeChat likewise share one listener class, and handleDynamicWechatClick
        // separates them by view id.
        findViewById(R.id.ll_dynamic).setOnClickListener(new UserHomeDynamicWechatClickListener(this));
        findViewById(R.id.ll_wechat).setOnClickListener(new UserHomeDynamicWechatClickListener(this));
        coverView.setOnClickListener(new UserHomeCoverClick(this));
        avatarView.setOnClickListener(new UserHomeAvatarClick(this));
        levelView.setOnClickListener(new UserHomeLevelClick(this));
        badgeLayout.setOnClickListener(new UserHomeBadgeClick(this));
        tagView.setOnClickListener(new UserHomeTagClick(this));
        visitView.setOnClickListener(new UserHomeVisitClick(this));
        findViewById(R.id.tv_detail).setOnClickListener(new UserHomeDetailClick(this));
        findViewById(R.id.iv_edit).setOnClickListener(new UserHomeEditClick(this));
        findViewById(R.id.iv_setting).setOnClickListener(new UserHomeSettingClick(this));
        findViewById(R.id.iv_share).setOnClickListener(new UserHomeShareClick(this));
        findViewById(R.id.iv_report).setOnClickListener(new UserHomeReportClick(this));
        blockView.setOnClickListener(new UserHomeBlockClick(this));
        followView.setOnClickListener(new UserHomeFollowClick(this));
        findViewById(R.id.tv_message).setOnClickListener(new UserHomeMessageClick(this));
        findViewById(R.id.tv_gift).setOnClickListener(new UserHomeGiftClick(this));
        findViewById(R.id.tv_room).setOnClickListener(new UserHomeRoomClick(this));

        // The fragment is added only on first creation, because after a recreation the fragment
        // manager restores it and adding it again would make a second copy; commitNow makes it
        // findable by the user_data tag right away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, UserDataFragment.newInstance(userId), "user_data")
                    .commitNow();
        }
        // Registered here and unregistered in onRelease, so the moment events arrive only while
        // this page exists.
        VoiceSocialApplication.getEventBus().register(this);
        loadHomeInfo();
    }

    @Override
    public void onRelease() {
        VoiceSocialApplication.getEventBus().unregister(this);
    }

    /**
     * A moment was published: the moments count follows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentCreated(MomentCreatedEvent event) {
        loadHomeInfo();
    }

    /**
     * A moment was removed: the moments count follows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentDeleted(LongHolder momentId) {
        loadHomeInfo();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another screen (album edit, settings, level, and so on) reloads the
        // header, so changes made there appear here.
        loadHomeInfo();
    }

    /**
     * Fetches the header and shows it.
     */
    public void loadHomeInfo() {
        // Each result replaces info and redraws the whole header; an error is only logged, and the
        // previous info stays.
        UserHomeApi.getHomeInfo(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showHomeInfo, ServiceLocator.get(Logger.class)::logException);
    }

    public void showHomeInfo(UserHomeInfo info) {
        this.info = info;
        TUser user = info.getUser();
        boolean self = info.isSelf();
        // The cover is the first album photo; with an empty album the avatar image is used
        // instead.
        String cover = info.getAlbum().isEmpty() ? user.getPortrait() : info.getAlbum().get(0);
        ImageLoader.getInstance().loadImage(this, cover, coverView, R.mipmap.app_tx_moren, null);
        ImageLoader.getInstance().loadAvatar(this, user.getPortrait(), avatarView, null);
        nicknameView.setText(user.getShowName());
        userIdView.setText(getString(R.string.app_user_home_id, user.getUserId()));
        levelView.setImageResource(LevelIcons.getInstance().charmIcon(user.getCharmLvl()));
        tagView.setText(getString(R.string.app_user_home_tag,
                getString(user.getGender() == 0 ? R.string.app_common_female : R.string.app_common_male), user.getAge()));
        fansView.setText(getString(R.string.app_fans_follow_fans_value, String.valueOf(info.getFansNum())));
        visitView.setText(getString(R.string.app_user_home_visit, info.getVisitNum()));
        dynamicView.setText(getString(R.string.app_user_home_dynamic, info.getMomentNum()));
        // With no guard, a fixed text is shown instead of the guard's name and value.
        guardView.setText(info.getGuard() == null ? getString(R.string.app_activity_guardian_no)
                : getString(R.string.app_user_home_guard, info.getGuard().getShowName(), info.getGuardValue()));
        followView.setText(info.isFocus() ? R.string.app_user_home_unfollow : R.string.app_user_home_follow);
        blockView.setText(info.isBlocked() ? R.string.app_user_home_unblock : R.string.app_user_home_block);
        // The medal icons are cleared first, so each reload rebuilds them instead of adding to the
        // old ones.
        badgeLayout.removeAllViews();
        for (ConfigBean.MedalBean medal : info.getMedals()) {
            ImageView icon = new ImageView(this);
            // Each medal gets a 24dp square icon, appended left to right in the order the list
            // gives.
            badgeLayout.addView(icon, new LinearLayout.LayoutParams(DensityUtils.dp2px(24f), DensityUtils.dp2px(24f)));
            ImageLoader.getInstance().loadImage(this, medal.getIcon(), icon, null);
        }
        // Own page: visitors, album edit and settings; another's: the actions on that user.
        int own = self ? View.VISIBLE : View.GONE;
        // own and other are always opposite, so each control below is shown on exactly one kind of
        // page.
        int other = self ? View.GONE : View.VISIBLE;
        visitView.setVisibility(own);
        findViewById(R.id.iv_edit).setVisibility(own);
        findViewById(R.id.iv_setting).setVisibility(own);
        findViewById(R.id.ll_bottom).setVisibility(other);
        findViewById(R.id.iv_report).setVisibility(other);
        blockView.setVisibility(other);
        findViewById(R.id.ll_wechat).setVisibility(other);
    }

    /**
     * The back button and the guard entry.
     */
    public static void handleClick(UserHomeActivity activity, View view) {
        if (view.getId() == R.id.iv_back) {
            activity.finish();
        } else if (view.getId() == R.id.ll_guard && activity.info != null) {
            new UserGuardDialog(activity, activity.userId, activity.info.getGuard()).show();
        }
    }

    /**
     * The moments entry and the WeChat entry.
     */
    public static void handleDynamicWechatClick(UserHomeActivity activity, View view) {
        if (view.getId() == R.id.ll_dynamic) {
            Intent intent = new Intent(activity, UserDynamicActivity.class).putExtras(UserDynamicActivity.createArgs(activity.userId));
            ActivityStarter.getInstance().startActivity(activity, intent);
        } else if (view.getId() == R.id.ll_wechat) {
            UserHomeApi.viewWechat(activity.userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(wechat -> {
                        // State 0 shows the invite dialog; any other state opens the dialog that
                        // is given the WeChat value returned by the server.
                        if (wechat.getState() == 0) {
                            new WechatInvitedDialog(activity).show();
                        } else {
                            new WechatWatchReportDialog(activity, activity.userId, wechat.getWechat()).show();
                        }
                    }, ServiceLocator.get(Logger.class)::logException);
        }
    }

    public static void onHomeAvatarClick(UserHomeActivity activity, View view) {
        // The preview opens only when a portrait exists, with that one image as the list and index
        // 0.
        if (activity.info != null && !TextUtils.isEmpty(activity.info.getUser().getPortrait())) {
            ArrayList<String> urls = new ArrayList<>();
            urls.add(activity.info.getUser().getPortrait());
            CustomGPreviewActivity.open(activity, urls, 0);
        }
    }

    /**
     * The cover is the album: it opens at its first photo.
     */
    public static void onHomeCoverClick(UserHomeActivity activity, View view) {
        if (activity.info != null && !activity.info.getAlbum().isEmpty()) {
            // The album is copied into a new ArrayList for the preview, opening at the first
            // photo; an empty album opens nothing.
            CustomGPreviewActivity.open(activity, new ArrayList<>(activity.info.getAlbum()), 0);
        }
    }

    public static void onHomeBadgeClick(UserHomeActivity activity, View view) {
        Intent intent = new Intent(activity, UserMedalWallActivity.class).putExtras(UserMedalWallActivity.createArgs(activity.userId));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    public static void onHomeLevelClick(UserHomeActivity activity, View view) {
        ActivityRouter.getInstance().openMyLevel(activity, 1);
    }

    /**
     * The tags are base information: one's own opens the editor, another's the base information.
     */
    public static void onHomeTagClick(UserHomeActivity activity, View view) {
        // While info is still null, the tags act like the detail entry and open the base
        // information screen.
        if (activity.info != null && activity.info.isSelf()) {
            ActivityRouter.getInstance().openEditInformation(activity);
        } else {
            onHomeDetailClick(activity, view);
        }
    }

    public static void onHomeDetailClick(UserHomeActivity activity, View view) {
        Intent intent = new Intent(activity, UserBaseInformationActivity.class).putExtras(UserBaseInformationActivity.createArgs(activity.userId));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    public static void onHomeVisitClick(UserHomeActivity activity, View view) {
        ActivityRouter.getInstance().openMyVisitorList(activity);
    }

    /**
     * One's own page: edit the album.
     */
    public static void onHomeEditClick(UserHomeActivity activity, View view) {
        // Opens the album editor with needPay set to false.
        Intent intent = new Intent(activity, UserAlbumEditActivity.class).putExtras(UserAlbumEditActivity.createArgs(activity.userId, false));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    public static void onHomeSettingClick(UserHomeActivity activity, View view) {
        ActivityRouter.getInstance().openSettings(activity);
    }

    public static void onHomeShareClick(UserHomeActivity activity, View view) {
        if (activity.info == null) {
            return;
        }
        TUser user = activity.info.getUser();
        // Shares plain text containing the user's name and id through the system chooser.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_user_home_share_text, user.getShowName(), user.getUserId()));
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.app_user_home_share)));
    }

    public static void onHomeReportClick(UserHomeActivity activity, View view) {
        // A null type reports the user themselves, and createArgs then leaves the type extra out.
        Intent intent = new Intent(activity, ReportActivity.class).putExtras(ReportActivity.createArgs(activity.userId, null));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    /**
     * Unblocks at once; blocking asks first.
     */
    public static void onHomeBlockClick(UserHomeActivity activity, View view) {
        if (activity.info == null) {
            return;
        }
        // A blocked user is unblocked at once, without the confirm dialog.
        if (activity.info.isBlocked()) {
            activity.setBlock(false);
            return;
        }
        CommonWhiteDialog dialog = new CommonWhiteDialog(activity);
        dialog.setContent(activity.getString(R.string.app_user_home_block_confirm));
        dialog.setListener(new CommonWhiteDialog.Listener() {
            @Override
            public void onConfirm(CommonWhiteDialog d) {
                d.dismiss();
                activity.setBlock(true);
            }

            @Override
            public void onCancel(CommonWhiteDialog d) {
                d.dismiss();
            }
        });
        dialog.show();
    }

    public void setBlock(boolean block) {
        // After the server confirms, the whole header is reloaded, so the block button text comes
        // from fresh info rather than from the local flag.
        UserHomeApi.setBlock(userId, block)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(blocked -> loadHomeInfo(), ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Follows or unfollows; the button and the fan count follow the server.
     */
    public static void onHomeFollowClick(UserHomeActivity activity, View view) {
        if (activity.info == null) {
            return;
        }
        // The second argument is 1 while info says the user is followed and 0 otherwise; after
        // success the reload refreshes the button and the fan count.
        UserRepository.getInstance().focus(activity.userId, activity.info.isFocus() ? 1 : 0)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(done -> activity.loadHomeInfo(), ServiceLocator.get(Logger.class)::logException);
    }

    public static void onHomeMessageClick(UserHomeActivity activity, View view) {
        ActivityRouter.getInstance().openPrivateChat(activity, activity.userId, false);
    }

    public static void onHomeGiftClick(UserHomeActivity activity, View view) {
        showGiftPicker(activity, activity.userId);
    }

    /**
     * The video call asks first.
     */
    public static void onHomeRoomClick(UserHomeActivity activity, View view) {
        if (activity.info != null) {
            new WechatVideoCallDialog(activity, activity.info.getUser()).show();
        }
    }

    /**
     * Lists the gifts with their prices; the one picked is sent to the user.
     */
    public static void showGiftPicker(AppCompatActivity activity, long userId) {
        GiftRepository.getInstance().getGifts(new ArrayList<>())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(gifts -> {
                    List<String> names = new ArrayList<>();
                    for (GiftInfo gift : gifts) {
                        // One line per gift, formatted from its name and price, in the same order
                        // as gifts.
                        names.add(StringFormatter.format(activity.getString(R.string.app_user_home_gift_item), gift.getName(), gift.getPrice()));
                    }
                    new AlertDialog.Builder(activity)
                            .setItems(names.toArray(new String[0]), (dialog, which) -> sendGift(activity, userId, gifts.get(which)))
                            .show();
                }, ServiceLocator.get(Logger.class)::logException);
    }

    public static void sendGift(AppCompatActivity activity, long userId, GiftInfo gift) {
        // Sends exactly one of the chosen gift.
        GiftRepository.getInstance().sendGift(userId, gift.getGiftId(), 1)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(coins -> {
                    ServiceLocator.get(Logger.class).showToast(R.string.app_user_home_gift_sent);
                    // After a send, the refresh depends on the host: this page reloads the header
                    // and the gift wall of the fragment added under the user_data tag, and a
                    // guardian list reloads from page 1, which also resets its page counter.
                    if (activity instanceof UserHomeActivity) {
                        ((UserHomeActivity) activity).loadHomeInfo();
                        ((UserDataFragment) activity.getSupportFragmentManager().findFragmentByTag("user_data")).loadGiftWall();
                    } else if (activity instanceof UserGuardianActivity) {
                        ((UserGuardianActivity) activity).loadPage(1);
                    }
                }, ServiceLocator.get(Logger.class)::logException);
    }
}
