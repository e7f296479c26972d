/*
 * Shows one user's profile details: a signature, a remark the viewer can edit, a wrapped list of
 * labelled profile facts, personality tags and a four-column gift wall. The user id is stored in
 * the fragment arguments by newInstance and read back in onCreate. onViewCreated binds the views,
 * sets up the adapters and starts the remark and gift-wall loads, while onResume reloads the
 * profile each time the page returns to the foreground. Profile data arrives as a pair of a base
 * user record and a list of extended records, which showUserInfo flattens into title/value rows.
 * Every asynchronous result is observed on the main thread and bound to the fragment lifecycle
 * through AutoDispose, with errors passed to the logger.
 */
package app.ui.click;

import app.navigation.ActivityRouter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.chat.ui.GiftDetailDialog;
import app.dialog.InputDialog;
import app.media.DensityUtils;
import app.media.ImageLoader;
import com.blankj.utilcode.util.SpanUtils;
import app.media.ThrottleClickListener;

import base.BaseFragment;

import bean.BaseInfoItem;

import async.ApiCall;

import chat.listener.Logger;
import chat.listener.StartStopListener;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;
import com.evdarex.sliao.ui.widget.ChildClickableLinearLayout;
import app.media.ViewUtils;
import com.xiangsi.live.R;

import converter.UserInfoParser;

import en.UserDataChatClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.GiftInfo;
import model.GiftWall;
import model.PersonalityTag;
import model.UserAttributes;

import manager.ConversationManager;
import repository.GiftRepository;
import manager.UserRepository;

import com.uber.autodispose.AutoDispose;

import io.reactivex.android.schedulers.AndroidSchedulers;

import service.ServiceLocator;

import app.format.StringFormatter;

/**
 * 用户基础信息
 */
public class UserDataFragment extends BaseFragment {

    public TextView signText;
    public LinearLayout signLayout;
    public RecyclerView baseInfoList;
    /**
     * Row buffer for the base-info list; showUserInfo clears it at the start of every call, so
     * rows from an earlier load are not repeated when onResume reloads.
     */
    public final List<BaseInfoItem> baseInfoItems = new ArrayList<>();
    public BaseQuickAdapter<BaseInfoItem, BaseViewHolder> baseInfoAdapter;
    public TextView personalitySignText;
    public ChildClickableLinearLayout baseInfoLayout;
    public RecyclerView personalitySignList;
    public LinearLayout personalitySignLayout;
    public RecyclerView giftWallList;
    public BaseQuickAdapter<GiftWall.Item, BaseViewHolder> giftWallAdapter;
    public TextView giftWallTitle;
    public TextView remarkText;
    public LinearLayout remarkLayout;
    /**
     * Id of the profile being shown, read from the "user_id" argument in onCreate; every request
     * and navigation in this fragment is keyed by it.
     */
    public long userId;

    /**
     * Stores the id under the "user_id" key that onCreate reads back. A fragment created without
     * these arguments makes requireArguments throw in onCreate.
     */
    public static UserDataFragment newInstance(long userId) {
        UserDataFragment fragment = new UserDataFragment();
        Bundle args = new Bundle();
        args.putLong("user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = requireArguments().getLong("user_id");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Profile data is fetched on every resume rather than once, so the rows are rebuilt each
        // time the fragment comes back to the foreground.
        loadUserInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_user_data;
    }

    @Override
    public View getTitleView() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        signText = findViewById(R.id.tv_user_sign);
        signLayout = findViewById(R.id.ll_user_sign_txt);
        remarkLayout = findViewById(R.id.ll_user_remark_txt);
        baseInfoList = findViewById(R.id.rv_user_base_info);
        personalitySignText = findViewById(R.id.tv_personality_sign);
        baseInfoLayout = findViewById(R.id.ll_user_base_info);
        personalitySignList = findViewById(R.id.rv_personality_sign);
        personalitySignLayout = findViewById(R.id.ll_personality_sign);
        giftWallList = findViewById(R.id.rv_red_gift);
        giftWallTitle = findViewById(R.id.tv_gift_wall_title);
        remarkText = findViewById(R.id.tv_user_remark);

        // The block's children are made not clickable before one click listener is attached to the
        // layout itself.
        baseInfoLayout.setChildClickable(false);
        baseInfoLayout.setOnClickListener(new UserDataChatClick(this));

        // Tapping the remark row opens an input dialog. A remark is saved only for a non-empty
        // entry, and the dialog stays open until the save returns a non-null result.
        remarkLayout.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                final InputDialog inputDialog = new InputDialog();
                inputDialog.setTitle("修改备注");
                inputDialog.setListener(new InputDialog.InputListener() {

                    @Override
                    public void onConfirm(InputDialog dialog) {
                        final String name = dialog.getInputText();
                        // An empty entry shows a prompt toast and leaves the dialog open for
                        // another try.
                        if (name.isEmpty()) {
                            ServiceLocator.get(Logger.class).showToast(R.string.app_login_dialog_please_enter);
                        } else {
                            ConversationManager.getInstance().setRemark(userId, name)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(UserDataFragment.this, Lifecycle.Event.ON_DESTROY)))
                                    .subscribe(result -> {
                                                // The label and the dialog change only on a non-null
                                                // result. A null result or an error, which goes to
                                                // the logger, leaves the dialog open with the typed
                                                // text.
                                                if (result != null) {
                                                    remarkText.setText(name);
                                                    dialog.dismiss();
                                                }
                                            },
                                            ServiceLocator.get(Logger.class)::logException
                                    );
                        }
                    }

                    @Override
                    public void onCancel(InputDialog dialog) {
                        dialog.dismiss();
                    }
                });
                inputDialog.show(

                        getParentFragmentManager(),
                        "MyInputDialog1");
            }
        });

        // Loads the saved remark once per view creation. Without a remark bean, the label keeps
        // its layout default.
        ConversationManager.getInstance().getRemark(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        userRemarkBean ->{
                            if(userRemarkBean != null)
                                remarkText.setText(userRemarkBean.getContext());
                        },
                        ServiceLocator.get(Logger.class)::logException
                );

        // Each base-info row is one span-styled text: the title in grey, then a space and the
        // value in dark text. For example, a title "Job" with the value "Teacher" reads "Job
        // Teacher".
        baseInfoAdapter = new BaseQuickAdapter<BaseInfoItem, BaseViewHolder>(R.layout.app_item_user_home_sign_txt) {

            @Override
            public void convert(BaseViewHolder holder, BaseInfoItem item) {
                TextView textView = holder.getView(R.id.tv_user_sign);
                SpanUtils.with(textView).append(item.getTitle()).setForegroundColor(Color.parseColor("#838A9E")).append(" "+item.getValue()).setForegroundColor(Color.parseColor("#242A38")).create();
            }
        };

        //创建FlexboxLayoutManager对象
        FlexboxLayoutManager baseInfoManager = new FlexboxLayoutManager(requireContext());
        baseInfoManager.canScrollVertically();

        //设置排列参数
        baseInfoManager.setFlexDirection(FlexDirection.ROW);
        // Items flow left to right, wrap onto new lines and are packed at the start of each line,
        // so short rows sit side by side like tags.
        baseInfoManager.setFlexWrap(FlexWrap.WRAP);
        baseInfoManager.setJustifyContent(JustifyContent.FLEX_START);

        baseInfoManager.setAlignItems(AlignItems.FLEX_START);
        baseInfoManager.setJustifyContent(JustifyContent.FLEX_START);

        baseInfoList.setLayoutManager(baseInfoManager);
        //设置适配器
        baseInfoList.setAdapter(baseInfoAdapter);



        // The tag's colour string drives both the text and the background. The same colour is
        // drawn at alpha 18 of 255 in a pill with 25dp corners, giving a faint tint behind solid
        // text. Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        personalitySignAdapter = new BaseQuickAdapter<PersonalityTag, BaseViewHolder>(R.layout.app_item_user_home_sign_txt) {

            @Override
            public void convert(BaseViewHolder holder, PersonalityTag item) {
                TextView view = holder.getView(R.id.tv_user_sign);
                view.setText(item.getName());
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.parseColor(item.getColor()));
                drawable.setCornerRadius(DensityUtils.dp2px(25.0f));
                drawable.setAlpha(18);

                view.setBackground(drawable);
                view.setTextColor(Color.parseColor(item.getColor()));
            }
        };

        //创建FlexboxLayoutManager对象
        FlexboxLayoutManager personalitySignManager = new FlexboxLayoutManager(requireContext());
        personalitySignManager.canScrollVertically();

        //设置排列参数
        personalitySignManager.setFlexDirection(FlexDirection.ROW);
        personalitySignManager.setFlexWrap(FlexWrap.WRAP);
        personalitySignManager.setJustifyContent(JustifyContent.FLEX_START);

        personalitySignManager.setAlignItems(AlignItems.FLEX_START);
        personalitySignManager.setJustifyContent(JustifyContent.FLEX_START);
        personalitySignList.setLayoutManager(personalitySignManager);
        //设置适配器
        personalitySignList.setAdapter(personalitySignAdapter);

        // The gift wall uses a grid of four columns.
        giftWallList.setLayoutManager(new GridLayoutManager(requireActivity(), 4));
        (giftWallAdapter = new BaseQuickAdapter<GiftWall.Item, BaseViewHolder>(R.layout.app_item_gift_wall) {

            @Override
            public void convert(BaseViewHolder holder, GiftWall.Item item) {
                ImageView view = holder.getView(R.id.iv_gift);
                // Nothing is bound for an item that has no gift data.
                if (item.getGift() == null) {
                    return;
                }
                holder.setText(R.id.tv_gift_name, item.getGift().getName());
                // The count is shown with an "x" prefix, for example "x3" for a count of 3.
                holder.setText(R.id.tv_gift_num, StringFormatter.format("x%d", item.getNum()));
                ImageLoader.getInstance().loadImage(getContext(), item.getGift().getIcon(), view, 0, null);

                // A zero count greys the icon, drops it to 30% opacity, greys the name and hides
                // the count. The else branch resets each of these, because holders are reused
                // between items. filterOwnedGifts drops zero counts before setList, so this branch
                // does not arise for data loaded through loadGiftWall.
                if (item.getNum() == 0) {
                    ViewUtils.setColorFilterMode(view, 3);
                    view.setAlpha(0.3f);
                    holder.setTextColor(R.id.tv_gift_name, Color.parseColor("#999999"));

                    holder.setVisible(R.id.tv_gift_num, false);
                } else {
                    ViewUtils.setColorFilterMode(view, 0);
                    view.setAlpha(1f);
                    holder.setTextColor(R.id.tv_gift_name, Color.parseColor("#333333"));
                    holder.setVisible(R.id.tv_gift_num, true);
                }
            }
        }).setOnItemClickListener((adapter, itemView, position) -> onGiftClick(adapter, itemView, position));
        giftWallList.setAdapter(giftWallAdapter);
        // The gift wall loads once per view creation, unlike the profile, which reloads in
        // onResume.
        loadGiftWall();
    }

    /**
     * Public static entry that lets code outside this class reach the private onChatClick for a
     * given fragment.
     */
    public static void performChatClick(UserDataFragment fragment, View view) {
        fragment.onChatClick(view);
    }

    /**
     * Opens the base-information page for the profile's user id.
     */
    private void onChatClick(View v) {
        ActivityRouter.getInstance().openUserBaseInformation(requireActivity(), userId);
    }

    /**
     * Both requests are handed to ApiCall.zip with Pair::new, so showUserInfo receives them as one
     * Pair: the base user first, then the extended-info list requested for this single id. The
     * scope provider is given no explicit event, so disposal happens at the lifecycle event
     * matching the one current at subscription, which is ON_PAUSE for a call made from onResume.
     */
    public final void loadUserInfo() {
        ApiCall.zip(
                ConversationManager.getInstance().getUserInfo(userId),
                ConversationManager.getInstance().getUserExtendInfo(Collections.singletonList(userId)),
                Pair::new)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::showUserInfo, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Rebuilds the rows in a fixed order: age, job, hometown, city, then height, weight, body,
     * charm part, yearly income, education, love state and heartbeat type. Any field that is
     * absent is skipped. The signature row is hidden when the signature is null or empty.
     */
    public final void showUserInfo(@NonNull Pair<TUser, List<TUserExtendInfo>> data) {
        final TUser user = data.first;

        baseInfoItems.clear();

        if (!TextUtils.isEmpty(user.getSign())) {
            signLayout.setVisibility(View.VISIBLE);
            signText.setText(user.getSign());
        } else {
            signLayout.setVisibility(View.GONE);
        }

        // The age row appears only when a birthday exists, but its value comes from getAge,
        // formatted with the age string resource.
        if (user.getBirthday() != null) {
            BaseInfoItem baseInfoBean = new BaseInfoItem();
            baseInfoBean.setTitle(getString(R.string.app_user_home_user_age));
            baseInfoBean.setValue(StringFormatter.format(getString(R.string.app_common_format_age), user.getAge()));

            baseInfoItems.add(baseInfoBean);
        }

        if (user.getJob() != null) {
            BaseInfoItem baseInfoBean = new BaseInfoItem();
            baseInfoBean.setTitle(getString(R.string.app_user_home_user_job));
            baseInfoBean.setValue(user.getJob());

            baseInfoItems.add(baseInfoBean);
        }

        // Only the first element is read, because the request asked for exactly one id.
        final TUserExtendInfo userExtendInfo = data.second.get(0);

        if (userExtendInfo != null) {

            if (userExtendInfo.getHometown() != null) {
                BaseInfoItem baseInfoBean = new BaseInfoItem();
                baseInfoBean.setTitle(getString(R.string.app_user_home_user_hometown));
                baseInfoBean.setValue(userExtendInfo.getHometown());

                baseInfoItems.add(baseInfoBean);
            }

            // The city row is added only when a signed-in user exists, that user's gender value is
            // 0 and the shown profile has a city.
            final TUser selfUser = UserRepository.getInstance().getCurrentUser();
            if (selfUser != null) {
                if (selfUser.getGender() == 0) {
                    if (userExtendInfo.getCity() != null) {
                        BaseInfoItem baseInfoBean = new BaseInfoItem();
                        baseInfoBean.setTitle(getString(R.string.app_user_home_user_city));
                        baseInfoBean.setValue(userExtendInfo.getCity());

                        baseInfoItems.add(baseInfoBean);
                    }
                }
            }


            // The attributes are parsed from the extended record here. When parsing yields null,
            // none of the attribute rows below are added.
            UserAttributes userExtendInfoAttr = UserInfoParser.parseAttributes(userExtendInfo.getAttributes());

            if (userExtendInfoAttr != null) {
                if (userExtendInfoAttr.getHeight() != null) {
                    BaseInfoItem baseInfoBean = new BaseInfoItem();
                    baseInfoBean.setTitle(getString(R.string.app_user_home_user_height));
                    baseInfoBean.setValue(userExtendInfoAttr.getHeight().getName());

                    baseInfoItems.add(baseInfoBean);
                }

                if (userExtendInfoAttr.getWeight() != null) {
                    BaseInfoItem baseInfoBean = new BaseInfoItem();
                    baseInfoBean.setTitle(getString(R.string.app_user_home_user_weight));
                    baseInfoBean.setValue(userExtendInfoAttr.getWeight().getName());

                    baseInfoItems.add(baseInfoBean);
                }

                if (userExtendInfoAttr.getBody() != null) {
                    BaseInfoItem baseInfoBean = new BaseInfoItem();
                    baseInfoBean.setTitle(getString(R.string.app_user_home_user_body));
                    baseInfoBean.setValue(userExtendInfoAttr.getBody().getName());

                    baseInfoItems.add(baseInfoBean);
                }

                if (userExtendInfoAttr.getCharmPart() != null) {
                    BaseInfoItem baseInfoBean = new BaseInfoItem();
                    baseInfoBean.setTitle(getString(R.string.app_user_home_user_charm_part));
                    baseInfoBean.setValue(userExtendInfoAttr.getCharmPart().getName());

                    baseInfoItems.add(baseInfoBean);
                }

                if (userExtendInfoAttr.getYearIncome() != null) {
                    BaseInfoItem baseInfoBean = new BaseInfoItem();
                    baseInfoBean.setTitle(getString(R.string.app_user_home_user_year_income));
                    baseInfoBean.setValue(userExtendInfoAttr.getYearIncome().getName());

                    baseInfoItems.add(baseInfoBean);
                }

                if (userExtendInfoAttr.getEducation() != null) {
                    BaseInfoItem baseInfoBean = new BaseInfoItem();
                    baseInfoBean.setTitle(getString(R.string.app_user_home_user_education));
                    baseInfoBean.setValue(userExtendInfoAttr.getEducation().getName());

                    baseInfoItems.add(baseInfoBean);
                }

                if (userExtendInfoAttr.getLoveState() != null) {
                    BaseInfoItem baseInfoBean = new BaseInfoItem();
                    baseInfoBean.setTitle(getString(R.string.app_user_home_user_love_state));
                    baseInfoBean.setValue(userExtendInfoAttr.getLoveState().getName());

                    baseInfoItems.add(baseInfoBean);
                }

                if (userExtendInfoAttr.getHeartbeatType() != null) {
                    BaseInfoItem baseInfoBean = new BaseInfoItem();
                    // This title depends on the shown user's gender, not the viewer's: a non-zero
                    // value selects one string and 0 selects the other.
                    if (user.getGender() != 0) {
                        baseInfoBean.setTitle(getString(R.string.app_mine_edit_info_heart_beat_type));
                    } else {
                        baseInfoBean.setTitle(getString(R.string.app_mine_edit_info_heart_my_beat_type));
                    }

                    baseInfoBean.setValue(userExtendInfoAttr.getHeartbeatType().getName());
                    baseInfoItems.add(baseInfoBean);
                }


            }
        }

        // The adapter is updated even when the list is empty, which replaces the rows from a
        // previous load.
        baseInfoAdapter.setList(baseInfoItems);

        if (userExtendInfo != null) {
            // The tag section is shown only for a non-null, non-empty tag value.
            if (userExtendInfo.getTags() == null || userExtendInfo.getTags().isEmpty()) {
                personalitySignLayout.setVisibility(View.GONE);
            } else {
                personalitySignLayout.setVisibility(View.VISIBLE);
                personalitySignAdapter.setList(UserInfoParser.parseTags(userExtendInfo.getTags()));
            }
        } else {
            personalitySignLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter for personality tags. It is created in onViewCreated and filled by showUserInfo.
     */
    public BaseQuickAdapter<PersonalityTag, BaseViewHolder> personalitySignAdapter;

    /**
     * The map step runs before the switch to the main thread, so the filtering happens on whatever
     * thread the gift-wall request emits on.
     */
    public final void loadGiftWall() {
        ConversationManager.getInstance().getGiftWall(userId)
                .map(UserDataFragment::filterOwnedGifts)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showGiftWall, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Keeps only items with a positive count, in their original order; for example, counts [2, 0,
     * 5] yield the two items with counts 2 and 5. getItems must not return null, or the loop
     * throws.
     */
    public static List<GiftWall.Item> filterOwnedGifts(@NonNull GiftWall v) throws Exception {
        final List<GiftWall.Item> items = v.getItems();
        final List<GiftWall.Item> result = new ArrayList<>();

        for (GiftWall.Item item : items) {
            if (item.getNum() > 0) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * The title and the grid are shown or hidden together, so the whole section disappears when no
     * gift is owned.
     */
    private void showGiftWall(List<GiftWall.Item> items) throws Exception {
        this.giftWallAdapter.setList(items);
        giftWallTitle.setVisibility(items.size() > 0 ? View.VISIBLE : View.GONE);
        giftWallList.setVisibility(items.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Fetches full details for the tapped item's gift id while a loading indicator runs. doFinally
     * stops the indicator on success, error or disposal.
     */
    private void onGiftClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        final GiftWall.Item item = this.giftWallAdapter.getItem(position);
        StartStopListener loadingHud = ServiceLocator.get(StartStopListener.class);
        loadingHud.onStart();

        GiftRepository.getInstance().getGifts(Collections.singletonList(item.getGift().getGiftId()))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> ServiceLocator.get(StartStopListener.class).onStop())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(items -> showGiftDetail(item, items), ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * The first returned gift's details are shown together with the count from the wall item.
     */
    private void showGiftDetail(@NonNull GiftWall.Item giftWallItem, @NonNull List<GiftInfo> items) throws Exception {
        openGiftDetailDialog(items.get(0), giftWallItem.getNum());
    }

    /**
     * Returns early if a dialog with this tag is already in the activity's fragment manager, so
     * repeated taps do not stack dialogs. showNow commits synchronously, so the next check already
     * finds the first dialog. The fifth argument is true only when a user is signed in and the
     * shown profile is that user's own.
     */
    public final void openGiftDetailDialog(@NonNull GiftInfo gift, int count) {
        if (requireActivity().getSupportFragmentManager().findFragmentByTag("show_gift_detail_dialog") != null) {
            return;
        }
        final long targetUserId = userId;
        final TUser selfUser = UserRepository.getInstance().getCurrentUser();
        GiftDetailDialog.newInstance(0, count, gift, targetUserId, selfUser != null && targetUserId == selfUser.getUserId(), false)
                .showNow(requireActivity().getSupportFragmentManager(), "show_gift_detail_dialog");
    }
}
