/*
 * Shows one home tab's users page by page from UserRepository, keyed by the tab type from the
 * arguments and the current filter. load starts a request and tags it with a sequence number, and
 * only the newest request may show its page or clear the loading and refreshing state. showPage
 * replaces the list on page one and appends later pages. Pull to refresh, setUserFilter and
 * refresh restart from page one, while scrolling to the bottom calls loadMore. A touch listener
 * feeds list events to a fling detector without consuming them.
 */
package app.home;

import app.navigation.ActivityRouter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.datacenter.db.entity.TUser;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.format.StringFormatter;
import app.media.ImageLoader;
import app.chat.listeners.GestureCallback;
import base.BaseFragment;
import chat.listener.Logger;
import manager.UserRepository;
import com.uber.autodispose.AutoDispose;
import screen.UserScreenFilter;
import service.ServiceLocator;

/**
 * One home tab's user list (0 recommended, 1 new, 2 same city) under the home filter: pull to
 * refresh, load more at the end; a card opens the user's home page. Horizontal flings go to the
 * swipe listener.
 */
public class HomeOnRecommendCityFragment extends BaseFragment {

    public static final String EXTRA_TYPE = "type";
    /**
     * A page shorter than this marks the end: with 20 asked for and 13 returned, noMoreData
     * becomes true.
     */
    public static final int PAGE_SIZE = 20;

    public int type;
    public int page;
    public UserScreenFilter userFilter;
    public GestureCallback swipeListener;
    public SwipeRefreshLayout refreshLayout;
    public boolean loading;
    public boolean noMoreData;
    /**
     * Counter of started loads; each load keeps its own value and drops its result once a newer
     * load has begun.
     */
    private int loadSeq;
    public BaseQuickAdapter<TUser, BaseViewHolder> userAdapter;

    public static HomeOnRecommendCityFragment newInstance(int type) {
        HomeOnRecommendCityFragment fragment = new HomeOnRecommendCityFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_fragment_home_user_list;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // type must be set before the first load below, because the request is keyed by it.
        type = requireArguments().getInt(EXTRA_TYPE);
        refreshLayout = findView(R.id.srl_refresh);
        RecyclerView userList = findView(R.id.rv_user);
        userList.setLayoutManager(new LinearLayoutManager(requireContext()));
        userAdapter = new BaseQuickAdapter<TUser, BaseViewHolder>(R.layout.app_item_home_user) {
            @Override
            protected void convert(BaseViewHolder helper, TUser user) {
                ImageLoader.getInstance().loadAvatar(requireContext(), user.getPortrait(), helper.getView(R.id.iv_user_avatar), null);
                helper.setText(R.id.tv_user_name, user.getNickName());
                helper.setText(R.id.tv_user_info, StringFormatter.format(getString(R.string.app_home_user_info), user.getAge(), user.getJob() == null ? "" : user.getJob()));
                helper.setText(R.id.tv_user_sign, user.getSign());
            }
        };
        // A card opens the user's home page.
        userAdapter.setOnItemClickListener((adapter, clicked, position) ->
                ActivityRouter.getInstance().openUserHomeChecked(requireActivity(), userAdapter.getItem(position).getUserId()));
        userList.setAdapter(userAdapter);
        GestureDetector flings = new GestureDetector(requireContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                // down can be null, so such flings are ignored; equal horizontal and vertical
                // speeds also count as vertical.
                if (swipeListener == null || down == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A negative x velocity is a fling to the left, so -1500 against a y velocity of
                // 300 calls onSwipeEnd.
                if (velocityX < 0) {
                    swipeListener.onSwipeEnd();
                } else {
                    swipeListener.onSwipeStart();
                }
                return true;
            }
        });
        userList.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
                flings.onTouchEvent(event);
                // Returning false lets the list keep scrolling and its items keep their taps,
                // while the detector still sees every event.
                return false;
            }
        });
        refreshLayout.setOnRefreshListener(() -> load(1));
        userList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Direction 1 asks about scrolling down; this fires on each downward scroll at the
                // bottom, and the guards in loadMore stop repeated loads.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        load(1);
    }

    /**
     * Applies the filter and loads the list again from its first page.
     */
    public void setUserFilter(UserScreenFilter userFilter) {
        this.userFilter = userFilter;
        refresh();
    }

    public void refresh() {
        // Before onViewCreated there is no adapter, so only the filter is stored and the first
        // load in onViewCreated uses it.
        if (userAdapter != null) {
            load(1);
        }
    }

    public GestureCallback getSwipeListener() {
        return swipeListener;
    }

    public void setSwipeListener(GestureCallback swipeListener) {
        this.swipeListener = swipeListener;
    }

    /**
     * Loads the next page, unless one is loading or the last one has come.
     */
    public void loadMore() {
        if (!loading && !noMoreData) {
            // page holds the last shown page, so once page 2 has arrived this asks for page 3.
            load(page + 1);
        }
    }

    private void load(int pageNo) {
        final int seq = ++loadSeq;
        loading = true;
        // Errors are only logged, so the list keeps its old rows and page; the subscription ends
        // at ON_DESTROY.
        UserRepository.getInstance().getHomeUsers(type, pageNo, PAGE_SIZE, userFilter)
                .doFinally(() -> {
                    // A stale load returns without touching state, so a newer load keeps loading
                    // true until it finishes itself.
                    if (seq != loadSeq) {
                        return;
                    }
                    loading = false;
                    refreshLayout.setRefreshing(false);
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(users -> {
                    if (seq == loadSeq) {
                        showPage(pageNo, users);
                    }
                }, ServiceLocator.get(Logger.class)::logException);
    }

    private void showPage(int pageNo, List<TUser> users) {
        // page advances only when a load succeeds, so a failed loadMore asks for the same page
        // again next time.
        page = pageNo;
        if (pageNo == 1) {
            userAdapter.setList(users);
        } else {
            userAdapter.addData(users);
        }
        // An empty later page also ends paging, since zero is below PAGE_SIZE.
        noMoreData = users.size() < PAGE_SIZE;
    }
}
