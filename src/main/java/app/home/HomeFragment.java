/*
 * Runs the home page: a tab bar whose tabs come from the server config (0 recommend, 1 new users,
 * 2 same city), one HomeOnRecommendCityFragment child per tab, and switching between them by tap
 * or by swipe. initViews runs from onStart once per created view and finds the views that
 * loadHomeTabs, selectTab and getCityFragment then use, so those need it first. Swipes that reach
 * the first or last visible tab go to the outer swipeListener instead. It also binds the
 * config-driven games banner, a greeting panel and a task bar fed by EventBus events. It opens the
 * box dialogs through the activity's fragment manager and takes their callbacks.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import base.BaseFragment;
import xm.BoxNoticeDialog;
import xm.GiftBoxDialog;
import xm.TreasureBoxRecordDialog;
import manager.AccountApi;
import app.data.TimeManager;
import manager.UserRepository;
import org.greenrobot.eventbus.Subscribe;
import screen.UserScreenFilter;
import app.format.NumberFormatter;
import app.format.StringFormatter;
import cn.BoxInfo;
import app.games.GameBannerItem;
import app.media.DensityUtils;
import app.media.ViewUtils;
import event.MoLiaoTaskListChangedEvent;
import app.navigation.ActivityRouter;
import app.notification.NotificationCenter;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;
import app.chat.listeners.GestureCallback;
import app.task.BottomTaskInfo;
import app.text.StringUtils;

import chat.listener.Logger;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.moliao.hall.common.beans.ConfigBean;
import com.evdarex.sliao.ui.home.RoomUserScreenActivity;
import com.evdarex.sliao.ui.room.games.box.GameBoxDialog;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.announcement.AnnouncementView;
import com.evdarex.sliao.ui.widget.announcement.SystemAnnouncementView;
import com.evdarex.sliao.util.TaskUtils;
import com.evdarex.sliao.view.StickyScrollView;
import com.xiangsi.live.R;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.indicator.CircleIndicator;

import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HomeFragment extends BaseFragment implements GameBoxDialog.Listener,
        GiftBoxDialog.RoomBoxDialogListener {

    /**
     * Order in which loadHomeTabs creates the three list fragments. All three are created whether
     * or not their tab is listed in the config.
     */
    public static final int[] tabOrder = new int[]{1, 0, 2};
    /**
     * Class-name prefix for the dialog tags below. They live in the activity's fragment manager,
     * so the prefix keeps them apart from tags used elsewhere in the activity.
     */
    public static final String keyPrefix = HomeFragment.class.getName() + "_";
    public static final String boxTag = keyPrefix + "box";
    public static final String boxCreateTag = keyPrefix + "box_create";
    public static final String boxRecordTag = keyPrefix + "box_record";
    public static final String boxNoticeTag = keyPrefix + "box_notice";
    public StickyScrollView scrollView;
    /**
     * Tab to show first. loadHomeTabs takes it from config.getHomeIndex(), or from cityIds when
     * that value is not among them. It stays 0 when the config gives no value.
     */
    public int homeIndex = 0;
    public ConstraintLayout titleLayout;
    public TextView recommendTab;
    public View recommendIndicator;
    public TextView sameCityTab;
    public View sameCityIndicator;
    public TextView newUserTab;
    public View newUserIndicator;
    public ConstraintLayout videoMatchLayout;
    public ConstraintLayout vipLayout;
    public ConstraintLayout greetLayout;
    public ImageButton rankButton;
    public ImageButton searchButton;
    public ConstraintLayout homePlLayout;
    public GifImageView taskCenterGif;
    public SystemAnnouncementView systemAnnouncement;
    public AnnouncementView announcementView;
    /**
     * Tab id whose list fragment is currently shown. loadHomeTabs sets it to homeIndex and
     * selectTab updates it after each switch.
     */
    public int currentIndex = 1;
    /**
     * Time of the last onStop in milliseconds, 0 when unset. onStart refreshes the current list if
     * more than 10 seconds have passed since then.
     */
    public long lastResumeTime;
    /**
     * List fragments keyed by tab id, filled by loadHomeTabs and getCityFragment.
     */
    public final Map<Integer, HomeOnRecommendCityFragment> cityFragments = new HashMap<>(4);
    /**
     * Makes initViews run once per view. onStart sets it and onDestroyView clears it, so a
     * recreated view is set up again.
     */
    public boolean initialized = false;
    /**
     * Tab ids parsed from the config's home string. It is added to but never cleared, so parsing
     * again after a view recreation merges into the earlier ids.
     */
    public final Set<Integer> cityIds = new HashSet<>();
    // 标签顺序：推荐(0) -> 同城(2) -> 新人(1)
    public final GestureCallback swipeHandler = new GestureCallback() {
        @Override
        public void onSwipeEnd() {
            // Last visible tab in the order 0, 2, 1. For example, cityIds {0, 2} give 2 and {0}
            // gives 0.
            int maxIndex = cityIds.contains(1) ? 1 : cityIds.contains(2) ? 2 : 0;
            // Already on the last tab, so the swipe goes to the outer listener. Otherwise it moves
            // one visible tab forward, skipping hidden ones: from 0 with cityIds {0, 1} it goes
            // straight to 1.
            if (currentIndex == maxIndex) {
                if (swipeListener != null)
                    swipeListener.onSwipeEnd();
            } else if (currentIndex == 0) {
                if (cityIds.contains(2)) {
                    selectTab(2);
                } else if (cityIds.contains(1)) {
                    selectTab(1);
                }
            } else if (currentIndex == 2) {
                if (cityIds.contains(1)) {
                    selectTab(1);
                }
            }
        }

        @Override
        public void onSwipeStart() {
            // First visible tab in the same order: 0 if present, else 2, else 1.
            int minIndex = cityIds.contains(0) ? 0 : cityIds.contains(2) ? 2 : 1;
            // On the first tab the swipe goes outward. From 1 it steps back to 2, or to 0 when 2
            // is hidden. From 2 it steps back to 0.
            if (currentIndex == minIndex) {
                if (swipeListener != null)
                    swipeListener.onSwipeStart();
            } else if (currentIndex == 1) {
                if (cityIds.contains(2)) {
                    selectTab(2);
                } else if (cityIds.contains(0)) {
                    selectTab(0);
                }
            } else if (currentIndex == 2) {
                if (cityIds.contains(0)) {
                    selectTab(0);
                }
            }
        }
    };
    public ImageView bottomTaskClose;
    public LinearLayout bottomTaskLayout;
    public TextView bottomTaskText;
    public TextView bottomTaskOperate;
    /**
     * Cleared after the first switch to tab 2, so the new-user load in selectTab runs once per
     * fragment instance. It is not reset on view recreation.
     */
    public boolean firstTabSelected = true;
    public UserScreenFilter userFilter; // 玩伴筛选

    /**
     * The callback given here becomes swipeListener, which receives the swipes past the outermost
     * tabs.
     */
    public static HomeFragment newInstance(GestureCallback swipeHandler) {
        HomeFragment fragment = new HomeFragment();
        fragment.setSwipeListener(swipeHandler);
        return fragment;
    }

    /**
     * These public static forwarders let other code reach the private click handlers. Several map
     * to the same action: search and user pick both open the filter screen, and invite and greet
     * both open the task page.
     */
    public static void forwardNewUserTabClick(HomeFragment fragment, View view) {
        fragment.onNewUserTabClick(view);
    }

    public static void forwardInviteClick(HomeFragment fragment, View view) {
        fragment.onInviteClick(view);
    }

    public static void forwardBottomTaskCloseClick(HomeFragment fragment, View view) {
        fragment.onBottomTaskCloseClick(view);
    }

    public static void forwardVideoMatchClick(HomeFragment fragment, View view) {
        fragment.onVideoMatchClick(view);
    }

    public static void forwardUserPickClick(HomeFragment fragment, View view) {
        fragment.onUserPickClick(view);
    }

    /**
     * The search button is the user pick (filter and search) button.
     */
    public static void forwardSearchClick(HomeFragment fragment, View view) {
        fragment.onUserPickClick(view);
    }

    public static void forwardRankClick(HomeFragment fragment, View view) {
        fragment.onRankClick(view);
    }

    public static void forwardRecommendTabClick(HomeFragment fragment, View view) {
        fragment.onRecommendTabClick(view);
    }

    public static void forwardSameCityTabClick(HomeFragment fragment, View view) {
        fragment.onSameCityTabClick(view);
    }

    /**
     * The task-centre GIF's listener (ToggleClick).
     */
    public static void forwardGreetClick(HomeFragment fragment, View view) {
        fragment.onTaskCenterClick(view);
    }

    private void onTaskCenterClick(View view) {
        ActivityRouter.getInstance().openUserTask(requireActivity());
    }

    private void onVideoMatchClick(View view) {
        ActivityRouter.getInstance().openVideoMatch(requireActivity(), false);
    }

    private void onInviteClick(View view) {
        ActivityRouter.getInstance().openUserTask(requireActivity());
    }

    private void onBottomTaskCloseClick(View view) {
        hideBottomTask();
    }

    /**
     * Request code 100 must match the check in onActivityResult, which reads the chosen filter
     * back from the result.
     */
    private void onUserPickClick(View view) {
        ActivityRouter.getInstance().openRoomUserScreen(this, 100, userFilter);
    }

    private void onVipClick(View view) {
        ActivityRouter.getInstance().openMyVip(requireActivity());
    }

    private void onRankClick(View view) {
        ActivityRouter.getInstance().openRankList(requireActivity(), 0);
    }

    /**
     * Receives values from the greet-auth stream. Only an explicit FALSE hides the panel; TRUE or
     * null shows it.
     */
    private void bindGreetVisibility(Boolean show) throws Exception {
        if (Boolean.FALSE.equals(show)) {
            greetLayout.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleLayout.getLayoutParams();
            // Pulls the title bar up by the 99dp the hidden greet panel occupied. The change is
            // relative to the current margin, so each FALSE value subtracts again.
            layoutParams.topMargin -= DensityUtils.dp2px(99.0F);
            titleLayout.setLayoutParams(layoutParams);
        } else {
            greetLayout.setVisibility(View.VISIBLE);
            // A new AutoGreetController is built with this fragment and the panel on every
            // non-FALSE value.
            new AutoGreetController(this, greetLayout);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens and results without data leave the current filter and lists unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 100 && data != null) {
            UserScreenFilter userFilter = data.getParcelableExtra(RoomUserScreenActivity.USER_SCREEN_EXTRA);
            if (userFilter != null) {
                // The tab fragments are this page's children. The filter is stored in
                // this.userFilter only when at least one
                // HomeOnRecommendCityFragment is found there.
                for (Fragment fragment : getChildFragmentManager().getFragments()) {
                    if (fragment instanceof HomeOnRecommendCityFragment) {
                        this.userFilter = userFilter;
                        ((HomeOnRecommendCityFragment) fragment).setUserFilter(userFilter);
                    }
                }
            }
        }
    }

    private void onRecommendTabClick(View view) {
        selectTab(0);
    }

    private void onSameCityTabClick(View view) {
        selectTab(2);
    }

    private void onNewUserTabClick(View view) {
        selectTab(1);
    }

    private void onBannerClick(GameBannerItem gameBannerItem, int position) {
        // The position is the slide index in the banner. Slide 0 opens the golden-egg room, slide
        // 1 opens the box dialog, and any other position does nothing.
        switch (position) {
            case 0:
                ActivityRouter.getInstance().openRoomGoldenEgg(requireActivity(), false);
                break;
            case 1:
                showBoxDialog();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_home;
    }

    // 狀態欄染色
    @Override
    public View getStatusBarView() {
        return findView(R.id.vw_status);
    }

    /**
     * Sets only the selected text style, purple at 18dp. The caller shows the indicator
     * separately.
     */
    public final void styleSelectedTab(TextView textView) {
        if (textView != null) {
            textView.setTextColor(Color.parseColor("#7D6EF3"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }
    }

    public final void loadHomeTabs() {
        ConfigBean config = AccountApi.getInstance().getConfig();
        // Comma-separated tab ids, for example "0,2". When the value is null or empty it counts as
        // "0", so at least the recommend tab is requested.
        String value = config.getHome();
        if (value == null || value.isEmpty()) value = "0";
        String[] homeStr = value.split(",");
        for (String str : homeStr) {
            // Blank pieces, such as those from "0,,2", are skipped. Pieces that are not numbers
            // are logged and skipped, so one bad entry does not drop the others.
            if (StringUtils.isBlank(str)) continue;
            try {
                cityIds.add(Integer.parseInt(str));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        boolean containsSame = cityIds.contains(2);
        boolean containsNew = cityIds.contains(1);
        boolean containsRecommend = cityIds.contains(0);
        if (containsSame) {
            sameCityTab.setVisibility(View.VISIBLE);
        } else {
            sameCityTab.setVisibility(View.GONE);
        }
        // The same-city indicator starts invisible but keeps its space in the layout. New-user
        // views are removed entirely when that tab is absent.
        sameCityIndicator.setVisibility(View.INVISIBLE);
        if (containsNew) {
            newUserTab.setVisibility(View.VISIBLE);
            newUserIndicator.setVisibility(View.INVISIBLE);
        } else {
            newUserTab.setVisibility(View.GONE);
            newUserIndicator.setVisibility(View.GONE);
        }
        if (containsRecommend) {
            recommendTab.setVisibility(View.VISIBLE);
        } else {
            recommendTab.setVisibility(View.GONE);
            recommendIndicator.setVisibility(View.GONE);
        }
        // A configured start tab that is not among cityIds falls back to the first id from the
        // set's iterator. For a HashSet that need not be the first id in the string.
        if (config.getHomeIndex() != null) {
            if (cityIds.contains(config.getHomeIndex())) {
                homeIndex = config.getHomeIndex();
            } else {
                homeIndex = cityIds.isEmpty() ? 0 : new ArrayList<>(cityIds).get(0);
            }
        }

        // The recommend tab is the default style target. Only ids 2 and 1 switch to another tab.
        TextView styleTab = recommendTab;
        View styleIndicator = recommendIndicator;
        switch (homeIndex) {
            case 2:
                styleTab = sameCityTab;
                styleIndicator = sameCityIndicator;
                break;
            case 1:
                styleTab = newUserTab;
                styleIndicator = newUserIndicator;
                break;
        }
        styleSelectedTab(styleTab);
        showView(styleIndicator);

        // Reuses child fragments found by tag, for example after the view is recreated, and
        // creates the rest. Every one is hidden, and only the start tab's fragment is then shown
        // in the same transaction.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int cityId : tabOrder) {
            HomeOnRecommendCityFragment cityFragment = (HomeOnRecommendCityFragment) getChildFragmentManager().findFragmentByTag("HomeOnRecommendCityFragment" + cityId);
            if (cityFragment == null) {
                cityFragment = HomeOnRecommendCityFragment.newInstance(cityId);
                ft.add(R.id.fl_fragment_content, cityFragment, "HomeOnRecommendCityFragment" + cityId);
            }
            // The lists start with the home filter (the opposite gender).
            cityFragment.setUserFilter(userFilter);
            ft.hide(cityFragment);
            cityFragments.put(cityId, cityFragment);
        }
        // getCityFragment also gives this fragment the page's swipeHandler if it has no swipe
        // listener yet.
        ft.show(getCityFragment(homeIndex));
        ft.commit();
        // Must match the fragment just shown, because selectTab hides
        // getCityFragment(currentIndex) on the next switch.
        currentIndex = homeIndex;
    }

    public final HomeOnRecommendCityFragment getCityFragment(Integer cityId) {
        // A fragment is created only when neither the map nor the child manager under tag
        // "HomeOnRecommendCityFragment" plus the id has one. The result is always read from the
        // map.
        if (cityFragments.get(cityId) == null && getChildFragmentManager().findFragmentByTag("HomeOnRecommendCityFragment" + cityId) == null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            HomeOnRecommendCityFragment cityFragment = HomeOnRecommendCityFragment.newInstance(cityId);
            ft.add(R.id.fl_fragment_content, cityFragment, "HomeOnRecommendCityFragment" + cityId);
            cityFragments.put(cityId, cityFragment);
        }
        HomeOnRecommendCityFragment cityFragment = cityFragments.get(cityId);
        // Attaches swipeHandler only when the fragment has no listener, so swipes at the list's
        // edges reach this page's tab logic.
        if (cityFragment != null && cityFragment.getSwipeListener() == null) {
            cityFragment.setSwipeListener(swipeHandler);
        }
        return cityFragment;
    }

    @Override
    public void onStart() {
        // onStart checks the flag rather than onViewCreated setting things up, so initViews runs
        // once for each created view.
        if (!initialized) {
            initialized = true;
            initViews();
        }
        super.onStart();
        systemAnnouncement.show();
        announcementView.show();
        // The first start skips this because lastResumeTime is 0. For example, stopping at
        // 1,000,000 ms and starting at 1,015,000 ms gives 15,000 > 10,000, so the list refreshes.
        // Resetting to 0 stops a second refresh until the next onStop.
        if (lastResumeTime > 0 && System.currentTimeMillis() - lastResumeTime > 10000) {
            HomeOnRecommendCityFragment cityFragment = getCityFragment(currentIndex);
            cityFragment.refresh();
            lastResumeTime = 0;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        systemAnnouncement.hide();
        announcementView.hide();
        lastResumeTime = System.currentTimeMillis();
        // Besides its own stop, this calls onStop directly on each child list fragment.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof HomeOnRecommendCityFragment) {
                fragment.onStop();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        videoMatchLayout = findView(R.id.cl_video_matching);
        vipLayout = findView(R.id.cl_vip);
        greetLayout = findView(R.id.cl_greet);
        homePlLayout = findView(R.id.home_pl);
        titleLayout = findView(R.id.cl_title);

        TUser user = UserRepository.getInstance().getCurrentUser();
        // Gender 0 hides video match and VIP. The greet panel starts hidden for everyone, and for
        // gender 0 the greet-auth subscription in initViews may show it later.
        if (user != null && user.getGender() == 0) {
            greetLayout.setVisibility(View.GONE);
            videoMatchLayout.setVisibility(View.GONE);
            vipLayout.setVisibility(View.GONE);
        } else {
            greetLayout.setVisibility(View.GONE);
            videoMatchLayout.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.VISIBLE);
        }

        GifImageView greetImage = findView(R.id.giv_greet);
        // Stops the greet GIF and rewinds it to its first frame, so it rests on a still image.
        if (greetImage.getDrawable() instanceof GifDrawable) {
            ((GifDrawable) greetImage.getDrawable()).stop();
            ((GifDrawable) greetImage.getDrawable()).seekTo(0);
        }
    }

    public final void initViews() {
        setStatusBarEnabled(true);
        scrollView = findView(R.id.ssl_scroll);
        titleLayout = findView(R.id.cl_title);
        recommendTab = findView(R.id.tv_recommend);
        sameCityTab = findView(R.id.tv_same_city);
        recommendIndicator = findView(R.id.vw_recommend);
        sameCityIndicator = findView(R.id.vw_same_city);
        newUserTab = findView(R.id.tv_new_user);
        newUserIndicator = findView(R.id.vw_new_user);
        bottomTaskLayout = findView(R.id.ll_bottom_task);
        bottomTaskText = findView(R.id.tv_bottom_task);
        bottomTaskOperate = findView(R.id.tv_bottom_task_operate);
        bottomTaskClose = findView(R.id.iv_bottom_task_close);
        rankButton = findView(R.id.ibtn_rank);
        searchButton = findView(R.id.ibtn_search);
        taskCenterGif = findView(R.id.gif_task_center);
        systemAnnouncement = findView(R.id.sacv_notice);
        announcementView = findView(R.id.acv_notice);
        gamesBanner = findView(R.id.bn_games);
        bannerIndicator = findView(R.id.circle_indicator);

        // The listener removes itself on its first call, so the sizing below runs once, after real
        // sizes are known.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The content frame gets the scroll view's height minus the title's. For example,
                // 1800px minus 120px gives 1680px.
                scrollView.setHeaderHeight(titleLayout.getTop());
                // 列表区域占满标题栏以下的高度
                ViewUtils.setHeight(findView(R.id.fl_fragment_content), scrollView.getHeight() - titleLayout.getHeight());
            }
        });

        scrollView.setOnSwipeListener(swipeHandler);

        TUser user = UserRepository.getInstance().getCurrentUser();
        userFilter = new UserScreenFilter();
        // The filter looks for the other gender: current gender 0 gives 1, and any other gender or
        // no user gives 0. It must be set before loadHomeTabs, which passes it to every list.
        userFilter.setGender(user != null && user.getGender() == 0 ? 1 : 0);

        // 任务中心
        taskCenterGif.setOnClickListener(new ToggleClick(this));
        // 王者排行
        rankButton.setOnClickListener(new HomeRankClick(this));
        // 搜索
        searchButton.setOnClickListener(new HomeUserPickClick(this));
        // vip
        vipLayout.setOnClickListener(this::onVipClick);
        videoMatchLayout.setOnClickListener(new HomeVideoMatchClick(this));

        // 打招呼
        if (user != null && user.getGender() == 0) {
            // Hidden until the greet-auth stream emits. The subscription is disposed when the view
            // lifecycle reaches ON_DESTROY.
            greetLayout.setVisibility(View.GONE);
            AccountApi.getInstance()
                    .observeGreetAuth()
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::bindGreetVisibility);
        }

        // Runs after the tab views are found above, since it sets their visibility and styles.
        loadHomeTabs();
        recommendTab.setOnClickListener(new HomeRecommendTabClick(this));
        sameCityTab.setOnClickListener(new HomeSameCityTabClick(this));
        newUserTab.setOnClickListener(new HomeNewUserTabClick(this));

        // 首页banner
        AccountApi.getInstance()
                .observeConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        this::bindBanner,
                        ServiceLocator.get(Logger.class)::logException);
        // The banner subscription above rebuilds the banner on every config emission and sends
        // stream errors to the Logger service.
        bottomTaskOperate.setOnClickListener(new HomeBottomTaskClick(this));

        // 任务
        if (user != null && user.getGender() == 0) {
            // The task bar and its event subscription exist only for gender-0 users. Others keep
            // it hidden and never register.
            bottomTaskLayout.setVisibility(View.VISIBLE);
            bottomTaskClose.setOnClickListener(new HomeBottomTaskCloseClick(this));
            bindBottomTask(AccountApi.getInstance().getBottomTask());
            // Registration lets onMoLiaoTaskListChanged rebind the bar. onDestroyView and
            // hideBottomTask unregister it.
            AccountApi.getInstance().getEventBus().register(this);
        } else {
            bottomTaskLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing initialized makes the next onStart rebuild the views for the new view
        // hierarchy.
        AccountApi.getInstance().getEventBus().unregister(this);
        initialized = false;
    }

    public final void hideBottomTask() {
        bottomTaskLayout.setVisibility(View.GONE);
        // Unregistering stops later task events from making the closed bar visible again through
        // bindBottomTask.
        AccountApi.getInstance().getEventBus().unregister(this);
    }

    /**
     * Runs on the main thread, so bindBottomTask can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoTaskListChanged(MoLiaoTaskListChangedEvent event) {
        bindBottomTask(event.getTaskInfo());
    }

    /**
     * Chooses one message in priority order: one-time tasks, then daily, then weekly. It hides the
     * bar when none applies.
     */
    public final void bindBottomTask(BottomTaskInfo bottomTaskInfo) {
        bottomTaskLayout.setVisibility(View.VISIBLE);
        // 有一次性任务
        if (!bottomTaskInfo.getOnceTasks().isEmpty()) {
            bottomTaskText.setText(R.string.app_home_bottom_task_content_once);
            bottomTaskOperate.setText(R.string.app_home_bottom_task_operate_receive);
            return;
        }
        // 日常任务
        boolean dailyTaskFinished = TaskUtils.isDailyFinished(bottomTaskInfo);
        boolean weeklyTaskFinished = TaskUtils.isWeeklyFinished(bottomTaskInfo);
        Calendar calendar = Calendar.getInstance();
        // The weekday comes from server time, read in the device's default time zone.
        calendar.setTimeInMillis(TimeManager.getInstance().getServerTime());
        // Daily progress is shown on weekdays, or on weekends once the weekly task is done. For
        // example, on a Saturday with both unfinished it falls through to the weekly message.
        if (!dailyTaskFinished && ((calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) || weeklyTaskFinished)) {
            // first is shown as a whole number and second is formatted to 2 decimal places.
            Pair<Double, Double> progressPair = TaskUtils.getDailyProgress(bottomTaskInfo);
            bottomTaskText.setText(StringFormatter.format(getString(R.string.app_home_bottom_task_content_daily), progressPair.first.intValue(), NumberFormatter.format(progressPair.second, 2)));
            bottomTaskOperate.setText(R.string.app_home_bottom_task_operate_receive);
            return;
        }
        // 进行周常任务
        if (!weeklyTaskFinished) {
            // The weekly message shows this progress truncated to an int, together with the done
            // count and the total from below.
            double reachCount = TaskUtils.getWeeklyProgress(bottomTaskInfo);
            int totalCount = 0;
            int notCompletedCount= 0;
            // With several items, totalCount is the item count and notCompletedCount counts items
            // whose status is 2 (done). For example, statuses 2, 1, 0 give 1 of 3. With one item,
            // both values come from that item's total and finished fields.
            if (bottomTaskInfo.getTaskItems().size() > 1) {
                totalCount= bottomTaskInfo.getTaskItems().size();
                for (BottomTaskInfo.TaskItem taskItem : bottomTaskInfo.getTaskItems()) {
                    if (taskItem.getStatus() == 2){
                        notCompletedCount++;
                    }
                }
            } else {
                BottomTaskInfo.TaskItem taskItem = bottomTaskInfo.getTaskItems().get(0);
                totalCount = (int) taskItem.getTotal();
                notCompletedCount = (int) taskItem.getFinished();
            }
            bottomTaskText.setText(StringFormatter.format(getString(R.string.app_home_bottom_task_content_weekly), (int) reachCount, notCompletedCount, totalCount));
            bottomTaskOperate.setText(R.string.app_home_bottom_task_operate_detail);
            return;
        }
        // Reached only when daily and weekly tasks are both finished and no one-time task remains.
        bottomTaskLayout.setVisibility(View.GONE);
    }

    @Override
    public void onHidden() {
        // Clears the NotificationCenter listener while this page is hidden.
        NotificationCenter.getInstance().setListener(null);
    }

    public void setSwipeListener(GestureCallback swipeHandler) {
        this.swipeListener = swipeHandler;
    }

    public void refreshCurrentCity() {
        // Before initViews has run there are no list fragments, so nothing happens.
        if (!initialized) return;
        HomeOnRecommendCityFragment cityFragment = getCityFragment(currentIndex);
        cityFragment.refresh();
    }

    public final void selectTab(int index) {
        // Selecting the current tab does nothing, which also avoids hiding and re-showing the same
        // fragment.
        if (currentIndex == index) return;
        switch (index) {
            case 0:
                recommendTab.setTextColor(Color.parseColor("#7D6EF3"));
                recommendTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                recommendIndicator.setVisibility(View.VISIBLE);
                sameCityTab.setTextColor(0xffb1b7c8);
                sameCityTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                sameCityIndicator.setVisibility(View.INVISIBLE);
                newUserTab.setTextColor(0xffb1b7c8);
                newUserTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                newUserIndicator.setVisibility(View.INVISIBLE);
                break;
            case 1:
                recommendTab.setTextColor(0xffb1b7c8);
                recommendTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                recommendIndicator.setVisibility(View.INVISIBLE);
                sameCityTab.setTextColor(0xffb1b7c8);
                sameCityTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                sameCityIndicator.setVisibility(View.INVISIBLE);
                newUserTab.setTextColor(0xff7d6ef3);
                newUserTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                newUserIndicator.setVisibility(View.VISIBLE);
                break;
            case 2:
                recommendTab.setTextColor(0xffb1b7c8);
                recommendTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                recommendIndicator.setVisibility(View.INVISIBLE);
                sameCityTab.setTextColor(Color.parseColor("#7D6EF3"));
                sameCityTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                sameCityIndicator.setVisibility(View.VISIBLE);
                newUserTab.setTextColor(0xffb1b7c8);
                newUserTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                newUserIndicator.setVisibility(View.INVISIBLE);

                // The first switch to tab 2 also starts loading new users through UserRepository.
                if (firstTabSelected) {
                    UserRepository.getInstance().loadNewUsers(requireActivity());
                    firstTabSelected = false;
                }
                break;
        }

        // Hides the old list and shows the new one in a single transaction. Committing with state
        // loss allowed means a switch after state is saved does not throw.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.hide(getCityFragment(currentIndex));
        ft.show(getCityFragment(index));
        ft.commitAllowingStateLoss();
        // Updated after the transaction, because the hide above needs the previous id.
        currentIndex = index;
    }

    /**
     * Null-tolerant, because the indicator chosen in loadHomeTabs comes from views found by id.
     */
    public final void showView(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    /**
     * Found by initViews and filled by bindBanner when the config has smash enabled.
     */
    public Banner<GameBannerItem, BannerImageAdapter<GameBannerItem>> gamesBanner;
    public CircleIndicator bannerIndicator;
    /**
     * Outer callback for swipes past the first or last visible tab, set by newInstance. The swipe
     * handler checks it for null.
     */
    public GestureCallback swipeListener;

    // 填充
    private void bindBanner(ConfigBean config) throws Exception {
        // A null config, or a smash flag that is null or false, hides the banner.
        if (config == null || !Boolean.TRUE.equals(config.getSmash())) {
            gamesBanner.setVisibility(View.GONE);
            return;
        }
        gamesBanner.setVisibility(View.VISIBLE);
        // Each config emission installs a fresh adapter over GameBannerItem.getAll(). The dots are
        // 4dp, half-transparent white normally and opaque white when selected.
        gamesBanner.setAdapter(new HomeBannerAdapter(this, GameBannerItem.getAll()), true)
                .addBannerLifecycleObserver(this)
                .setOrientation(0)
                .setIndicator(bannerIndicator, false)
                .setIndicatorNormalColor(Color.parseColor("#80FFFFFF"))
                .setIndicatorSelectedColor(Color.parseColor("#FFFFFFFF"))
                .setIndicatorWidth(DensityUtils.dp2px(4.0F), DensityUtils.dp2px(4.0F));
        // Clicks are routed by slide position in onBannerClick.
        gamesBanner.setOnBannerListener(this::onBannerClick);
    }

    public final void showBoxDialog() {
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        // Looking up the tag in the activity's fragment manager first keeps repeated taps from
        // stacking a second box dialog. The other show methods below do the same with their own
        // tags.
        if (fragmentManager.findFragmentByTag(boxTag) == null) {
            GameBoxDialog.newInstance(false).show(requireActivity().getSupportFragmentManager(), boxTag);
        }
    }

    public final void showCreateBox() {
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(boxCreateTag) == null) {
            GiftBoxDialog.newInstance(false).show(requireActivity().getSupportFragmentManager(), boxCreateTag);
        }
    }

    public final void showRecordDialog(BoxInfo boxInfo) {
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(boxRecordTag) == null) {
            TreasureBoxRecordDialog.newInstance(boxInfo).show(requireActivity().getSupportFragmentManager(), boxRecordTag);
        }
    }

    public final void showNoticeDialog() {
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(boxNoticeTag) == null) {
            BoxNoticeDialog.newInstance().show(requireActivity().getSupportFragmentManager(), boxNoticeTag);
        }
    }

    @Override
    public void onCreateBoxRequested() {
        showCreateBox();
    }

    @Override
    public void onExplainRequested() {
        showNoticeDialog();
    }

    @Override
    public void onBoxCreated() {
        // Only a box dialog that is still open under boxTag is told to reload. If it is closed,
        // nothing happens.
        GameBoxDialog dialog = (GameBoxDialog) requireActivity().getSupportFragmentManager().findFragmentByTag(boxTag);
        if (dialog != null) {
            dialog.reloadBox();
        }
    }

    @Override
    public void onNoticeRequested() {
        showNoticeDialog();
    }

    /**
     * Too few coins for the box: the user is told so and offered the recharge page.
     */
    @Override
    public void onInsufficientCoins() {
        CommonWhiteDialog dialog = new CommonWhiteDialog(requireActivity());
        dialog.setContent(getString(R.string.app_home_box_no_coins));
        dialog.setConfirmText(getString(R.string.app_home_box_recharge));
        dialog.setListener(new CommonWhiteDialog.Listener() {
            @Override
            public void onConfirm(CommonWhiteDialog d) {
                d.dismiss();
                // The dialog is dismissed first, then the recharge page opens with a null extra.
                ActivityRouter.getInstance().openRecharge(requireActivity(), null);
            }

            @Override
            public void onCancel(CommonWhiteDialog d) {
                d.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onRecordReceived(BoxInfo boxInfo) {
        showRecordDialog(boxInfo);
    }
}
