/*
 * Shows a paged, pull-to-refresh list of guard entries, fetched for the signed-in user or from the
 * general guard endpoint depending on the type argument stored by newInstance. onViewCreated finds
 * the views, wires listeners and adapter in initViews, then requests page 1. Refresh resets page
 * to 1 and load-more increments it before each request. Requests fetch 20 per page, deliver
 * results on the main thread and are disposed at ON_DESTROY. Page 1 replaces the rows and later
 * pages append. A failed request rolls page back, and every outcome ends the indicators and shows
 * the empty view when no rows exist.
 */
package app.mine;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.ImageLoader;
import app.navigation.ActivityRouter;

import base.BaseFragment;

import chat.listener.Logger;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.xiangsi.live.R;

import com.blankj.utilcode.util.ResourceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.format.StringFormatter;

import java.util.List;

import manager.AccountApi;
import manager.UserRepository;

import model.GuardListResponse;

import com.uber.autodispose.AutoDispose;

import service.ServiceLocator;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 如果type=1,就加载个人相关的守护信息，否则就调用公共的守护api
 */
public class MyGuardListFragment extends BaseFragment {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Inflated in initViews but attached to the adapter only after a request finishes with no row
     * views shown.
     */
    public View emptyView;

    public BaseQuickAdapter<GuardListResponse.GuardItem, BaseViewHolder> adapter;

    /**
     * Next page number, 1-based; refresh, load-more and restorePage together keep it equal to the
     * most recent page requested.
     */
    public int page = 1;

    /**
     * 1 selects the signed-in user's guards and any other value the general list; read in
     * onCreate, and 0 when the key is absent.
     */
    public int type;

    @Override
    public int getLayoutResId() {
        return R.layout.app_fragment_guardian;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is null for a fragment created without arguments, so this relies on
        // construction through newInstance.
        type = getArguments().getInt("type");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.rv_guard);
        // Must run before the first load, because the request callbacks use adapter and
        // refreshLayout.
        initViews();
        if (type == 1) {
            loadMyGuards(page);
        } else {
            loadAllGuards(page);
        }
    }

    public final void initViews() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(requireContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(requireContext()));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts at page 1, and the page-1 result replaces the
                // adapter data.
                page = 1;
                if (type == 1) {
                    loadMyGuards(page);
                } else {
                    loadAllGuards(page);
                }

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request so the callbacks see the new number; restorePage
                // undoes it if that request fails.
                page++;
                if (type == 1) {
                    loadMyGuards(page);
                } else {
                    loadAllGuards(page);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        (adapter = new BaseQuickAdapter<GuardListResponse.GuardItem, BaseViewHolder>(R.layout.app_item_user_guard) {
            @Override
            public void convert(BaseViewHolder helper, GuardListResponse.GuardItem item) {
                int pos = helper.getBindingAdapterPosition();
                TextView tv_rank = helper.getView(R.id.tv_rank_num);
                TextView tv_age = helper.getView(R.id.tv_age);

                tv_rank.setText(String.valueOf(item.getRank()));
                // Adapter positions 0, 1 and 2 get white text on the rank badge; the else branch
                // clears both so a recycled row that showed a top position loses the badge.
                if (pos < 3) {
                    tv_rank.setTextColor(Color.WHITE);
                    tv_rank.setBackgroundResource(R.mipmap.app_user_guard_item_rank_num);
                } else {
                    tv_rank.setTextColor(Color.parseColor("#ff838a9e"));
                    tv_rank.setBackground(null);
                }

                ImageLoader.getInstance().loadImage(requireContext(), item.getUser().getPortrait(), helper.getView(R.id.iv_guard_avatar), null);
                helper.setText(R.id.tv_guard_name, item.getUser().getNickName());
                tv_age.setText(String.valueOf(item.getUser().getAge()));
                // Set visible on every bind because a recycled row may have been hidden by the
                // unknown-gender branch below.
                tv_age.setVisibility(View.VISIBLE);
                // Gender 0 and 1 each choose their own icon, background and text color; any other
                // value hides the age view.
                if (item.getUser().getGender() == 0) {
                    Drawable drawable = ResourceUtils.getDrawable(R.mipmap.app_mine_fan_and_follow_nv);
                    // setCompoundDrawables draws with the bounds already on the drawable, so they
                    // are set first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
                    tv_age.setCompoundDrawables(drawable, null, null, null);
                    tv_age.setBackgroundResource(R.drawable.app_user_home_sex_bg);
                    tv_age.setTextColor(Color.parseColor("#FE909A"));
                } else if (item.getUser().getGender() == 1) {
                    Drawable drawable = ResourceUtils.getDrawable(R.mipmap.app_mine_fan_and_follow_nan);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
                    tv_age.setCompoundDrawables(drawable, null, null, null);
                    tv_age.setBackgroundResource(R.drawable.app_user_home_sex_nan_bg);
                    tv_age.setTextColor(Color.parseColor("#88BCF3"));
                } else {
                    tv_age.setVisibility(View.GONE);
                }

                // The pattern prints intimacy with no decimal places followed by the degree sign.
                helper.setText(R.id.tv_intimate_num, StringFormatter.format("%.0f℃", item.getIntimacy().getValue()));
            }
        }).setOnItemClickListener((baseAdapter, view, position) -> onGuardItemClick(baseAdapter, view, position));

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        emptyView = View.inflate(requireContext(), R.layout.app_item_mine_user_guard_empty, null);
        TextView textView = emptyView.findViewById(R.id.tv_context);
        // Type 0 gets the app_activity_guardian_no text and any other type the
        // app_activity_guardian_no_self text.
        textView.setText(getString(type == 0 ? R.string.app_activity_guardian_no : R.string.app_activity_guardian_no_self));
    }

    private void onGuardItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
        // Reads the row from the adapter field, not from baseAdapter, and opens that user's home
        // page through ActivityRouter.
        ActivityRouter.getInstance().openUserHomeChecked(requireActivity(), adapter.getItem(position).getUser().getUserId());
    }

    public final void loadMyGuards(int page) {
        TUser tUser = UserRepository.getInstance().getCurrentUser();
        // With no signed-in user no request is made, so none of the callbacks below run for this
        // call.
        if (tUser == null) {
            return;
        }
        // Fetches 20 per page; doFinally runs onMyGuardsError after success, failure or disposal,
        // making it the shared completion step, and AutoDispose disposes the request at
        // ON_DESTROY.
        AccountApi
                .getApi()
                .getUserGuards(tUser.getUserId(), page, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> onMyGuardsError())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(guardListResponse -> onMyGuardsLoaded(page, guardListResponse), throwable -> {
                    // The page counter is rolled back before the error is logged through the
                    // Logger from ServiceLocator.
                    restorePage(page);
                    ServiceLocator.get(Logger.class).logException(throwable);
                });
    }

    public final void loadAllGuards(int page) {
        // Same flow as loadMyGuards but calls getAllGuards, with no signed-in user check.
        AccountApi
                .getApi()
                .getAllGuards(page, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> onAllGuardsError())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(guardListResponse -> onAllGuardsLoaded(page, guardListResponse), throwable -> {
                    restorePage(page);
                    ServiceLocator.get(Logger.class).logException(throwable);
                });
    }

    private void restorePage(int failedPage) {
        // Undoes only a failed load-more whose number is still current. Example: load-more moves
        // page from 2 to 3 and page 3 fails, so page returns to 2 and the next load-more asks for
        // 3 again; if a refresh already reset page to 1, 1 != 3 and page stays 1.
        if (failedPage > 1 && this.page == failedPage) {
            this.page--;
        }
    }

    private void onAllGuardsLoaded(int page, GuardListResponse response) throws Exception {
        List<GuardListResponse.GuardItem> list = response.getList();
        // Page 1 means a first load or refresh, so the data is replaced; later pages are appended.
        if (page == 1) {
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
        // A short page ends paging: 20 items keeps load-more enabled, while 13 items marks no more
        // data.
        refreshLayout.setNoMoreData(list.size() >= 20 ? false : true);
    }

    private void onAllGuardsError() throws Exception {
        // 结束刷新与加载，列表为空时显示空布局
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // The check uses the RecyclerView's current child views, not the adapter's data count, and
        // also covers an adapter not yet attached to a RecyclerView.
        if (adapter.getRecyclerView() == null || adapter.getRecyclerView().getChildCount() == 0) {
            adapter.setEmptyView(emptyView);
        }
    }

    private void onMyGuardsLoaded(int page, GuardListResponse response) throws Exception {
        List<GuardListResponse.GuardItem> list = response.getList();
        // Same handling as onAllGuardsLoaded: page 1 replaces, later pages append, and fewer than
        // 20 items disables load-more.
        if (page == 1) {
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
        refreshLayout.setNoMoreData(list.size() >= 20 ? false : true);
    }

    private void onMyGuardsError() throws Exception {
        // 结束刷新与加载，列表为空时显示空布局
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Runs after every outcome of loadMyGuards, success included, so the indicators always
        // stop once a request ends.
        if (adapter.getRecyclerView() == null || adapter.getRecyclerView().getChildCount() == 0) {
            adapter.setEmptyView(emptyView);
        }
    }

    /**
     * Stores type under the "type" key that onCreate reads; creating the fragment any other way
     * leaves getArguments() null.
     */
    public static MyGuardListFragment newInstance(int type) {
        MyGuardListFragment fragment = new MyGuardListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
