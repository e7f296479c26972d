/*
 * Shows the current user's visitors in one of two modes chosen from gender and real-name status.
 * In full mode it shows a paged pull-to-refresh list; in limited mode it shows a panel with
 * avatars from a size-3 first page, the total visit count and a VIP prompt. The first onResume
 * runs initViews, which builds the gesture detector, binds views, configures the list through
 * setupRecyclerView and starts loadVisitorPage or loadLimitedVisitors; later resumes only reload.
 * Both loads first cancel earlier requests through the shared disposables container.
 * Profile-change events switch modes, and onDestroyView resets the flags so the next resume
 * rebuilds.
 */
package app.chat.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import io.github.florent37.shapeofview.shapes.CircleView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;
import com.evdarex.datacenter.http.modules.business.moliao.user.visit.beans.InfoBean;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.xiangsi.live.R;

import app.media.DensityUtils;
import app.media.ImageLoader;
import com.blankj.utilcode.util.SpanUtils;
import app.media.ViewUtils;
import app.model.holder.SelfUserInfoChangedEvent;
import app.navigation.ActivityRouter;

import base.BaseFragment;

import chat.listener.Logger;

import com.blankj.utilcode.util.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.blankj.utilcode.util.StringUtils;

import manager.AccountApi;
import manager.UserRepository;

import model.UserAttributes;
import app.bean.VisitorPage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.uber.autodispose.AutoDispose;

import app.gesture.GestureListenerAdapter;

import converter.UserInfoParser;

import async.ApiCall;

import service.ServiceLocator;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 访客列表页面，用于展示查看您访客的用户信息
 *
 */
public class VisitorListFragment extends BaseFragment {
    public CustomActionBar actionBar; // 自定义顶部导航栏
    public SmartRefreshLayout refreshLayout; // 下拉刷新布局
    public ConstraintLayout emptyLayout; // 有限权限时展示的提示容器
    public TextView explainText; // 开通VIP操作引导文本
    public RecyclerView recyclerView; // 访客列表展示控件
    public BaseQuickAdapter<VisitorPage.VisitorItem, BaseViewHolder> adapter; // 列表数据适配器，负责渲染访客列表数据
    /**
     * Size of each full-access request; showPage also compares each page's item count with it to
     * decide whether more pages remain.
     */
    public final int pageSize = 10; // 每页加载数据量
    /**
     * Last page shown successfully. showPage updates it, load-more asks for page + 1, and both
     * refresh and onDestroyView reset it to 1.
     */
    public int page = 1; // 当前分页页码，初始为第一页

    /**
     * Views of the limited-access panel: the VIP button, the avatar row that createAvatarView
     * fills, and the two texts that show the visit count.
     */
    public Button confirmButton;
    public LinearLayout userItemLayout;
    public TextView userNumText;
    public TextView visitorTipText;
    // 访客列表权限状态标记，控制是否有权限查看完整访客数据
    public boolean hasFullAccess = false;
    // CompositeDisposable的复合容器，统一管理异步请求的订阅
    public CompositeDisposable disposables = new CompositeDisposable();
    // 页面视图初始化完成标记，保证视图只初始化一次
    public boolean viewInitialized = false;

    // 手势识别器
    public GestureDetector gestureDetector;
    // 手势滑动回调
    public GestureCallback gestureCallback;

    // 无参构造函数
    public VisitorListFragment() {
    }

    // 声明周期方法
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 注销事件监听
        UserRepository.getInstance().getEventBus().unregister(this);
        // Clearing these makes the next onResume rebuild the views and start again from page 1,
        // instead of reloading into the destroyed views.
        viewInitialized = false;
        page = 1;
    }

    @Override
    public void onResume() {
        // The first resume after view creation runs the full setup. Later resumes reload in the
        // current mode; autoRefresh leads to onRefresh and therefore to page 1.
        if (viewInitialized == false) {
            viewInitialized = true;
            // 页面首次可见时初始化全部视图与数据
            initViews();
        } else {
            Log.d("访客", "再次刷新~~");
            // 主动触发下拉刷新
            if (hasFullAccess) {
                refreshLayout.autoRefresh();
            } else {
                loadLimitedVisitors();
            }
        }
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        // 绑定访客列表页面布局文件
        return R.layout.app_activity_visitor_list;
    }

    //===============用户身份变更事件监听===============
    // 监听用户个人资料变更（如性别、实名认证状态修改），自动更新访客列表权限与视图状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfUserInfoChanged(SelfUserInfoChangedEvent event) {
        TUser user = event.getUser();
        // Events that carry no user leave the mode and views unchanged.
        if (user == null) {
            return;
        }

        // This is the same rule initViews uses: gender 0 or real-name verification means full
        // access.
        if (user.getGender() == 0 || UserRepository.getInstance().isRealNameVerified()) {
            // 权限符合条件，开启完整查看权限
                if (hasFullAccess == false) {
                // 权限状态发生变化时，才刷新界面与重新加载数据
                hasFullAccess = true;
                // Both containers stay hidden until the new load succeeds; showPage then makes the
                // list visible again.
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
                page = 1;
                // 重置页码，加载第一页完整访客数据
                loadVisitorPage(page);
            }
            // Returning here keeps a full-access state that has not changed from reloading on
            // every profile event.
            return;
        }

        // 当前用户无该页面完整查看权限
        if (hasFullAccess == true) {
            //权限状态变化才更新UI
            hasFullAccess = false;
            // loadLimitedVisitors makes emptyLayout visible again once its combined request
            // succeeds.
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            // 重新加载有限访客数据（仅展示部分信息+开通VIP引导）
            loadLimitedVisitors();
        }
    }

    // 初始化UI组件，绑定控件，以设置标题栏，列表，开通VIP引导，空布局，事件及加载数据
    public final void initViews() {
        // 初始化手势识别器，绑定手势滑动监听
        Context context = requireContext();
        // The detector must be built before setupRecyclerView runs, because that method attaches
        // the list's touch listener only when the detector already exists. Swipe start and end are
        // relayed to gestureCallback, which is checked for null on each call because nothing here
        // assigns it.
        gestureDetector = new GestureDetector(context,
                new GestureListenerAdapter(new GestureCallback() {
                    @Override
                    public void onSwipeStart() {
                        if (gestureCallback != null) {
                            gestureCallback.onSwipeStart();
                        }
                    }

                    @Override
                    public void onSwipeEnd() {
                        if (gestureCallback != null) {
                            gestureCallback.onSwipeEnd();
                        }
                    }
                }));

        // 绑定视图控件
        actionBar = (CustomActionBar) findViewById(R.id.actionbar);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.rv_violation);
        emptyLayout = (ConstraintLayout) findViewById(R.id.in_empty_nan);
        explainText = (TextView) findViewById(R.id.tv_explain);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        userItemLayout = (LinearLayout) findViewById(R.id.ll_user_item);
        userNumText = (TextView) findViewById(R.id.tv_user_num);
        visitorTipText = (TextView) findViewById(R.id.tv_visitor_tip);

        // 设置顶部标题：访客列表
        actionBar.setStyle(getString(R.string.app_activity_user_visitor));
        actionBar.setVisibility(View.GONE);

        // 富文本设置引导开通VIP提示文案，中间插入VIP图标
        SpanUtils.with(explainText)
                .append(getString(R.string.app_activity_user_visitor_open_vip_prefix))
                .appendImage(R.mipmap.app_vip_center_open_icon_nan_vip)
                .append(getString(R.string.app_activity_user_visitor_open_vip_suffix))
                .create();

        // 绑定开通VIP按钮点击事件
        confirmButton.setOnClickListener(new ChatPageClick(this));
        // 初始化并配置访客列表控件
        setupRecyclerView();

        // 获取当前用户信息
        TUser currentUser = UserRepository.getInstance().getCurrentUser();
        // Without a current user, setup stops here: no data is loaded and the event bus
        // registration at the end is skipped.
        if (currentUser == null) {
            return;
        }

        // 初始化界面组件可视状态，默认隐藏列表和空布局
        emptyLayout.setVisibility(View.GONE);
        // Both containers start hidden; whichever load runs makes its own container visible when
        // it succeeds.
        refreshLayout.setVisibility(View.GONE);

        // 根据用户性别与实名认证状态判断加载有限或完整访客数据
        if (currentUser.getGender() != 0 && UserRepository.getInstance().isRealNameVerified() == false) {
            // 无查看权限，加载有限数据
            hasFullAccess = false;
            // Limited mode applies only when gender is non-zero and real-name verification is
            // missing. For example, gender 1 and unverified lands here, while gender 0 or any
            // verified user takes the paged branch.
            loadLimitedVisitors();
        } else {
            // 未满足上述条件的用户，视为有完整查看权限，加载分页访客完整数据
            hasFullAccess = true;
            // Starts from the page field, which is 1 at this point because both the field
            // initializer and onDestroyView set it to 1.
            loadVisitorPage(page);
        }

        // 注册事件监听，监听用户身份变更事件
        UserRepository.getInstance().getEventBus().register(this);
    }

    /**
     * Reads refreshLayout and recyclerView, so the findViewById calls in initViews must run before
     * this method.
     */
    @SuppressLint("ClickableViewAccessibility")
    // 列表配置（刷新加载更多监听，并设置列表适配的item布局）
    public final void setupRecyclerView() {
        // 配置经典样式下拉刷新与上拉加载更多控件
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setEnableLoadMore(true);

        // 设置下拉刷新与上拉加载监听
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 下拉刷新，重置页码，重新请求第一页访客数据
                page = 1;
                // Refresh asks for page 1, and showPage replaces the adapter's data for that page.
                loadVisitorPage(page);
            }

            // Load-more asks for page + 1 without changing the field. showPage stores the new page
            // only on success, so if a request for page 3 fails while page is 2, the next
            // load-more asks for page 3 again.
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 上拉加载更多数据页，请求下一页数据，成功后累加页码
                loadVisitorPage(page + 1);
            }
        });

        if (gestureDetector != null) {
            // Every touch on the list goes to the detector. When the detector reports the event as
            // handled, the list's own touch handling is skipped.
            recyclerView.setOnTouchListener((v, event) -> onRecyclerTouch(v, event));
        }

        // 设置列表线性布局
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // Captured once at setup, so the city rule in convert uses this user as it was at this
        // call, not after later profile changes.
        final TUser currentUser = UserRepository.getInstance().getCurrentUser();

        // 初始化访客列表适配器，定义单条访客数据内容展示
        adapter = new BaseQuickAdapter<VisitorPage.VisitorItem, BaseViewHolder>(R.layout.app_item_visitor_user) {
            @Override
            public void convert(BaseViewHolder holder, VisitorPage.VisitorItem data) {
                ImageLoader.getInstance().loadAvatar(getContext(), data.getUser().getPortrait(), (ImageView) holder.getView(R.id.iv_user_avatar), null);
                holder.setText(R.id.tv_user_name, data.getUser().getNickName());

                // The info line joins up to three parts with " | ": the city (only when the
                // viewing user has gender 0), the region name parsed from the extended attributes,
                // then the job. For example, no city, region R and job J give "R | J".
                StringBuffer userInfoStr = new StringBuffer();
                if (currentUser != null && currentUser.getGender() == 0
                        && data.getExtendInfo() != null && data.getExtendInfo().getCity() != null) {
                    userInfoStr.append(data.getExtendInfo().getCity());
                }
                TUserExtendInfo extendInfo = data.getExtendInfo();
                if (extendInfo != null) {
                    UserAttributes userAttributes = UserInfoParser.parseAttributes(extendInfo.getAttributes());
                    if (userAttributes != null && userAttributes.getRegion() != null) {
                        // A separator is added only when text already precedes the new part, so
                        // the line does not start with one.
                        if (TextUtils.isEmpty(userInfoStr) == false) {
                            userInfoStr.append(" | ");
                        }
                        userInfoStr.append(userAttributes.getRegion().getName());
                    }
                }
                if (TextUtils.isEmpty(data.getUser().getJob()) == false) {
                    if (TextUtils.isEmpty(userInfoStr) == false) {
                        userInfoStr.append(" | ");
                    }
                    userInfoStr.append(data.getUser().getJob());
                }

                holder.setText(R.id.tv_user_info, userInfoStr);

                // An empty info line switches the name and time to sizes 24 and 30; otherwise both
                // use 16.
                if (userInfoStr.length() == 0) {
                    ViewUtils.setTitleTextSize(holder.getView(R.id.tv_user_name), 24);
                    ViewUtils.setTimeTextSize(holder.getView(R.id.tv_time), 30);
                } else {
                    ViewUtils.setTitleTextSize(holder.getView(R.id.tv_user_name), 16);
                    ViewUtils.setTimeTextSize(holder.getView(R.id.tv_time), 16);
                }

                // Each badge is hidden when its flag is false: not certified, or not a real
                // person.
                holder.setGone(R.id.iv_is_authentication, !data.getUser().getIsCertified());
                holder.setGone(R.id.iv_real_authentication, !data.getUser().getIsRealPerson());
                // The visit time is a millisecond timestamp formatted down to the minute.
                holder.setText(R.id.tv_time, TimeUtils.millis2String(data.getVisitTime(), "yyyy-MM-dd HH:mm"));

                // Only the visit count number gets the color; it sits between the prefix and
                // suffix strings.
                SpanUtils.with((TextView) holder.getView(R.id.tv_visit_num))
                        .append(VisitorListFragment.this.getString(R.string.app_activity_user_visitor_visit_prefix))
                        .append(String.valueOf(data.getVisitCount()))
                        .setForegroundColor(Color.parseColor("#F84F88"))
                        .append(VisitorListFragment.this.getString(R.string.app_activity_user_visitor_visit_suffix))
                        .create();
            }
        };
        // 设置列表点击事件，点击单条访客，跳转用户个人主页
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onVisitorItemClick(quickAdapter, view, position));
        // 绑定数据适配器到RecyclerView
        recyclerView.setAdapter(adapter);
    }

    // 取消正在进行的网络请求任务，清理请求资源
    public final void cancelPendingRequests() {
        // Disposes and replaces the container only when it holds subscriptions. A replacement is
        // needed because a disposed CompositeDisposable immediately disposes anything added later.
        // Finished subscriptions still count toward size, so the container is swapped even when
        // nothing is pending.
        if (disposables != null && disposables.size() > 0) {
            disposables.dispose();
            disposables = new CompositeDisposable();
        }
    }

    // 加载有限权限访客数据
    @SuppressLint("ClickableViewAccessibility")
    public final void loadLimitedVisitors() {
        // 清除原有未完成的请求
        cancelPendingRequests();

        // 聚合：1.访客总数的统计 2.小样本访客列表数据的获取
        disposables.add(ApiCall.zip(
                AccountApi.getInstance().getVisitorInfo(), AccountApi.getInstance().getVisitorPage(1, 3), (visitorCount, visitorPage) -> new Object[]{visitorCount, visitorPage})
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(data -> {
                    // The zip emits once both the visit statistics and the size-3 first page
                    // arrive, packed into an Object array in that order and cast back here. If
                    // either call fails, the logger handles the error and nothing below runs.
                    InfoBean visitorCount = (InfoBean) data[0];
                    VisitorPage visitorPage = (VisitorPage) data[1];

                    // Clearing first keeps repeated loads from stacking avatars.
                    userItemLayout.removeAllViews();
                    for (VisitorPage.VisitorItem visitorItem : visitorPage.getItems()) {
                        userItemLayout.addView(createAvatarView(visitorItem.getUser().getPortrait()));
                    }

                    SpanUtils.with(visitorTipText)
                            .append(getString(R.string.app_activity_user_visitor_focus_prefix))
                            .append(String.valueOf(visitorCount.getVisitedCount()))
                            .setForegroundColor(Color.parseColor("#A282F7"))
                            .append(getString(R.string.app_activity_user_visitor_focus_suffix))
                            .create();

                    // For example, a visited count of 12 shows "+12" here, and 12 inside the tip
                    // text.
                    userNumText.setText(StringUtils.format("+%d", visitorCount.getVisitedCount()));
                    // The panel becomes visible only after a successful combined load.
                    emptyLayout.setVisibility(View.VISIBLE);

                    // Touches on the panel and its children go to the gesture detector. These
                    // listeners are set again on every successful load.
                    if (gestureDetector != null) {
                        // 空布局触摸事件监听，交由手势识别器处理
                        emptyLayout.setOnTouchListener((v, event) -> onEmptyTouch(v, event));
                        // 开通VIP引导布局触摸事件监听，交由手势识别器处理
                        explainText.setOnTouchListener((v, event) -> onExplainTouch(v, event));
                        // 开通VIP按钮触摸事件监听，交由手势识别器处理
                        confirmButton.setOnTouchListener((v, event) -> onConfirmTouch(v, event));
                        // 访客头像布局触摸事件监听，交由手势识别器处理
                        userItemLayout.setOnTouchListener((v, event) -> onUserItemTouch(v, event));
                        // 访客数量布局触摸事件监听，交由手势识别器处理
                        userNumText.setOnTouchListener((v, event) -> onUserNumTouch(v, event));
                        // 访客提示文本触摸事件监听，交由手势识别器处理
                        visitorTipText.setOnTouchListener((v, event) -> onVisitorTipTouch(v, event));
                    }
                }, ServiceLocator.get(Logger.class)::logException));
    }

    // 创建访客头像视图
    // @param portrait 用户头像
    // @return 头像组件视图View
    public final View createAvatarView(String portrait) {
        // 创建圆形容器
        CircleView circleView = new CircleView(getContext());
        // Each avatar is a 53.67dp square circle container with a 21dp end margin, converted to
        // pixels; the image inside fills it with center crop.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(DensityUtils.dp2px(53.67f), DensityUtils.dp2px(53.67f));
        layoutParams.setMarginEnd(DensityUtils.dp2px(21));
        circleView.setLayoutParams(layoutParams);
        // 创建头像视图
        ImageView avatarView = new ImageView(getContext());
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 加载用户头像
        ImageLoader.getInstance().load(getContext(), portrait, avatarView, 8, 8, null);
        circleView.addView(avatarView);
        return circleView;
    }

    // 加载完整权限分页访客列表数据
    // @param page 当前页码
    public final void loadVisitorPage(int page) {
        // 清除原有未完成的请求
        cancelPendingRequests();

        // The page parameter shadows the field, and the field changes only in showPage on success.
        // doFinally ends the refresh and load-more indicators after success, after error, or after
        // disposal by a later cancelPendingRequests. AutoDispose ends the subscription at
        // ON_DESTROY.
        disposables.add(AccountApi.getInstance().getVisitorPage(page, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> onLoadFinished())
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(visitorPage -> showPage(page, visitorPage),
                        ServiceLocator.get(Logger.class)::logException));
    }


    // 列表触摸事件回调
    // @param v     触摸控件
    // @param event 触摸事件
    // @return 是否消费事件
    private boolean onRecyclerTouch(View v, MotionEvent event) {
        // Returns the detector's result, so a recognised gesture consumes the event.
        return gestureDetector.onTouchEvent(event);
    }

    // 访客列表项点击事件回调
    // @param quickAdapter 点击事件所属的适配器
    // @param view         被点击的控件
    // @param position     被点击项的索引
    private void onVisitorItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
        // Reads from the adapter field rather than the quickAdapter argument; the listener was set
        // on that same adapter.
        VisitorPage.VisitorItem visitorItem = this.adapter.getItem(position);
        // 跳转用户主页
        ActivityRouter.getInstance().openUserHomeChecked(getHostActivity(), visitorItem.getUser().getUserId());
    }

    // 展示单页访客列表数据
    // @param page        当前页码
    // @param visitorPage 访客分页数据
    private void showPage(int page, VisitorPage visitorPage) throws Exception {
        // Example with pageSize 10: page 1 with 10 items replaces the data and leaves load-more
        // on. Page 2 with 4 items is appended, and setNoMoreData(true) stops further loads. A full
        // last page leaves load-more on, so one more request may come back empty.
        this.page = page;
        if (page == 1) {
            // 首页设置初始数据
            adapter.setNewData(visitorPage.getItems());
        } else {
            // 其他分页累加数据
            adapter.addData(visitorPage.getItems());
        }

        // 配置上拉加载更多状态
        refreshLayout.setNoMoreData(visitorPage.getItems().size() < pageSize);
        // Only a successful page makes the list visible.
        refreshLayout.setVisibility(View.VISIBLE);
    }

    // 数据加载完成回调，收尾处理
    private void onLoadFinished() throws Exception {
        // 结束下拉刷新和上拉加载状态
        refreshLayout.finishRefresh();
        // Both finish calls run whichever of refresh or load-more started the request.
        refreshLayout.finishLoadMore();

        // 如果列表没有头布局或者头部无视图，显示空布局
        if (adapter.getHeaderLayout() == null || adapter.getHeaderLayout().getChildCount() == 0) {
            // Sets the empty view unless the adapter has a header with children; the adapter shows
            // the empty view while it has no items.
            adapter.setEmptyView(R.layout.app_recyclerview_empty);
        }
    }

    /**
     * Touch handlers for the limited panel's views. Each returns the detector's result, so a
     * recognised gesture consumes the touch on that view.
     */
    private boolean onEmptyTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private boolean onExplainTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private boolean onConfirmTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private boolean onUserItemTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private boolean onUserNumTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private boolean onVisitorTipTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    // 跳转VIP会员页面
    private void openVipPage(View v) {
        // Opens the VIP page from the host activity; the clicked view is not used.
        ActivityRouter.getInstance().openMyVip(getHostActivity());
    }

    /**
     * 开通VIP按钮点击回调，转到 openVipPage
     *
     */
    public static void onOpenVipClick(VisitorListFragment targetUI, View clickView) {
        // Static entry point that takes the fragment as an argument and reaches its private
        // openVipPage.
        targetUI.openVipPage(clickView);
    }
}
