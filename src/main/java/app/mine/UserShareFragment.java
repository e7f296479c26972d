/*
 * Shows one of three paged lists, chosen by the "flag" argument: type 0 lists income entries, type
 * 1 lists invited users under a header with today and total counts, and type 2 lists a reward
 * ranking. onViewCreated builds the matching adapter and starts the first load. An outside
 * PageLoader then drives refresh and loadMore, which call the same AccountApi loaders. Each load
 * is observed on the main thread, fills or appends to its adapter, and reports end of data and end
 * of loading back to the PageLoader. Income and rank are paged by number, invites by the cursor of
 * the last item.
 */
package app.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.moliao.user.invitation.beans.InfoBean;
import com.evdarex.datacenter.repository.beans.MoLiaoInvitationIncomeDetailBean;
import com.xiangsi.live.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import base.BaseFragment;

import com.uber.autodispose.AutoDispose;

import chat.listener.Logger;

import com.blankj.utilcode.util.TimeUtils;

import app.media.DensityUtils;
import app.media.ImageLoader;
import com.blankj.utilcode.util.SpanUtils;

import java.util.List;

import app.format.StringFormatter;

import manager.AccountApi;

import app.navigation.ActivityRouter;

import model.InviteListResult;
import model.RankListResult;

import paging.PageLoader;
import paging.Pageable;

import service.ServiceLocator;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 用户分享
 */
public class UserShareFragment extends BaseFragment implements Pageable {

    /**
     * Created only in initInviteList, so this and the two count views stay null for the other list
     * types.
     */
    public View headerView;
    public TextView todayNumView, totalNumView;

    /**
     * The load callbacks call finishLoading and setEnd on this without a null check, so
     * setPageLoader must run before the first load completes.
     */
    public PageLoader pageLoader;

    /**
     * Only the adapter that matches shareType is created; the other two stay null.
     */
    public BaseQuickAdapter<MoLiaoInvitationIncomeDetailBean.ItemBean, BaseViewHolder> incomeAdapter;
    public BaseQuickAdapter<InviteListResult.InviteItem, BaseViewHolder> inviteAdapter;
    public BaseQuickAdapter<RankListResult.RankItem, BaseViewHolder> rankAdapter;
    public View emptyView;
    /**
     * Read from the "flag" argument in onViewCreated; any other value builds no list and makes
     * refresh and loadMore do nothing.
     */
    public int shareType;//0获得的，1邀请的，2排行榜
    public RecyclerView recyclerView;
    /**
     * Next page number for income and rank, starting at 1. loadMore raises it before loading, and
     * restorePage lowers it again on failure.
     */
    public int page = 1;
    /**
     * Invite paging position. Null asks for the first page; after a successful load,
     * onInviteLoaded sets it to the cursor of the last item received.
     */
    public Long cursor = null;

    public void setPageLoader(PageLoader pageLoader) {
        this.pageLoader = pageLoader;
    }

    /**
     * Resets the paging position for the current type and reloads from the start; the invite type
     * also refreshes the summary counts.
     */
    @Override
    public void refresh() {
        switch (shareType) {
            case 0:
                page = 1;
                loadIncome(page);
                break;
            case 1:
                cursor = null;
                loadInvite(cursor);
                loadSummary();
                break;
            case 2:
                page = 1;
                loadRank(page);
                break;
        }
    }

    /**
     * The page types raise page before loading, so page 2 becomes 3. Invites reuse the stored
     * cursor, which only a successful load moves, so a failed invite load is retried from the same
     * point.
     */
    @Override
    public void loadMore() {
        switch (shareType) {
            case 0:
                page++;
                loadIncome(page);
                break;
            case 1:
                loadInvite(cursor);
                loadSummary();
                break;
            case 2:
                page++;
                loadRank(page);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // requireArguments throws if the fragment has no arguments; newInstance supplies them.
        Bundle bundle = requireArguments();
        shareType = bundle.getInt("flag");
        recyclerView = view.findViewById(R.id.rv_user_list);
        // The empty placeholder is inflated once at a fixed 130dp and shared by whichever adapter
        // is used. Its middle text part is colored and clickable, handled by a ProxyClickListener
        // that holds this fragment.
        emptyView = View.inflate(requireContext(), R.layout.app_item_user_share_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(130)));
        SpanUtils.with(emptyView.findViewById(R.id.tv_context))
                .append(
                        getString(R.string.app_activity_user_share_info_0)
                ).append(getString(R.string.app_activity_user_share_info_1))
                .setClickSpan(Color.parseColor("#EE1F52"), false, new ProxyClickListener(UserShareFragment.this))
                .append(getString(R.string.app_activity_user_share_info_2)).create();
        // For invites the list is built before loadSummary, because showSummary writes into header
        // views that only initInviteList creates.
        switch (shareType) {
            case 0:
                initIncomeList();
                break;
            case 1:
                initInviteList();
                loadSummary();
                break;
            case 2:
                initRankList();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_user_share;
    }

    public View getTopView() {
        return null;
    }

    public boolean isTopViewAttached(ViewGroup container) {
        return false;
    }

    /**
     * Fetches the invite totals. Errors go to the Logger and leave the header text as it was.
     */
    public final void loadSummary() {
        AccountApi.getInstance()
                .getSummary()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::showSummary, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Each line is a label followed by the count plus its unit, and only that last part is
     * colored. For example, a today count of 5 shows the label, then "5" and the unit in the
     * highlight color.
     */
    private void showSummary(InfoBean bean) throws Exception {
        SpanUtils.with(todayNumView)
                .append(getString(R.string.app_activity_user_share_num_today))
                .append(bean.getTodayUsers() + getString(R.string.app_activity_user_share_unit))
                .setForegroundColor(Color.parseColor("#EE1F52"))
                .create();
        SpanUtils.with(totalNumView)
                .append(getString(R.string.app_activity_user_share_num_total))
                .append(bean.getTotalUsers() + getString(R.string.app_activity_user_share_unit))
                .setForegroundColor(Color.parseColor("#EE1F52"))
                .create();
    }

    /**
     * Requests 20 entries for the given page. doOnError sits upstream of subscribe, so the page
     * rollback happens before the error is logged. doFinally, placed after observeOn, ends the
     * loading state after success or failure. AutoDispose drops the callbacks once the lifecycle
     * scope ends, so they do not touch a destroyed view.
     */
    public final void loadIncome(int page) {
        AccountApi.getInstance()
                .getIncome(page, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> restorePage(page))
                .doFinally(this::finishIncomeLoading)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(data -> onIncomeLoaded(page, data), ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Same flow as loadIncome, but keyed by cursor and with no rollback, since this.cursor changes
     * only on success.
     */
    public final void loadInvite(Long cursor) {
        AccountApi.getInstance()
                .getInvites(cursor, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::finishInviteLoading)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(data -> onInviteLoaded(cursor, data), ServiceLocator.get(Logger.class)::logException);
    }

    public final void loadRank(int page) {
        AccountApi.getInstance()
                .getRank(page, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> restorePage(page))
                .doFinally(this::finishRankLoading)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(data -> onRankLoaded(page, data), ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Undoes the increment made by loadMore, so the next loadMore asks for the failed page again.
     * For example, if page 3 fails, page drops to 2 and the next loadMore requests 3. Page 1 is
     * never lowered. Nothing changes if page has already moved, for example when a refresh reset
     * it to 1 while the failed request was running.
     */
    private void restorePage(int failedPage) {
        if (failedPage > 1 && this.page == failedPage) {
            this.page--;
        }
    }

    /**
     * Each row shows the avatar, the name and the amount formatted into the reward string, and a
     * tap opens that user's home. The first load uses the current page, which is 1 on a new
     * fragment.
     */
    public final void initIncomeList() {
        incomeAdapter = new BaseQuickAdapter<MoLiaoInvitationIncomeDetailBean.ItemBean, BaseViewHolder>(R.layout.app_item_user_share) {
            @Override
            public void convert(BaseViewHolder helper, MoLiaoInvitationIncomeDetailBean.ItemBean item) {

                ImageLoader.getInstance().loadImage(requireContext(), item.getUser().getPortrait(), helper.getView(R.id.iv_user_avatar), null);
                helper.setText(R.id.tv_user_name, item.getUser().getShowName());
                helper.setText(R.id.tv_context, StringFormatter.format(getString(R.string.app_dialog_user_task_obtain_reward_rmb), item.getAmount()));
            }
        };
        incomeAdapter.setOnItemClickListener(this::onIncomeItemClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(incomeAdapter);
        loadIncome(page);
    }

    /**
     * Rows show the invite time as yyyy.MM.dd HH:mm:ss. The header with the count views is added
     * before the adapter is attached. Header-with-empty is enabled so the counts stay visible when
     * there are no invites.
     */
    public final void initInviteList() {
        inviteAdapter = new BaseQuickAdapter<InviteListResult.InviteItem, BaseViewHolder>(R.layout.app_item_user_share) {
            @Override
            public void convert(BaseViewHolder helper, InviteListResult.InviteItem item) {
                ImageLoader.getInstance().loadImage(requireContext(), item.getUser().getPortrait(), helper.getView(R.id.iv_user_avatar), null);
                helper.setText(R.id.tv_user_name, item.getUser().getShowName());
                helper.setText(R.id.tv_context, TimeUtils.millis2String(item.getTime(), "yyyy.MM.dd HH:mm:ss"));
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        headerView = View.inflate(requireContext(), R.layout.app_item_user_share_header, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(60)));
        todayNumView = headerView.findViewById(R.id.tv_today_invitation_num);
        totalNumView = headerView.findViewById(R.id.tv_total_num);
        inviteAdapter.addHeaderView(headerView);
        inviteAdapter.setHeaderWithEmptyEnable(true);
        inviteAdapter.setOnItemClickListener(this::onInviteItemClick);
        recyclerView.setAdapter(inviteAdapter);
        loadInvite(cursor);
    }

    /**
     * Rank rows get no item click handler, unlike the other two lists.
     */
    public final void initRankList() {
        rankAdapter = new BaseQuickAdapter<RankListResult.RankItem, BaseViewHolder>(R.layout.app_item_user_share) {
            @Override
            public void convert(BaseViewHolder helper, RankListResult.RankItem item) {
                ImageLoader.getInstance().loadImage(requireContext(), item.getPortrait(), helper.getView(R.id.iv_user_avatar), null);
                helper.setText(R.id.tv_user_name, item.getName());
                TextView rankView = helper.getView(R.id.tv_user_rank);
                rankView.setVisibility(View.VISIBLE);
                // Rows are recycled, so text and background are cleared first; otherwise a reused
                // row could keep an earlier medal or number.
                rankView.setText("");
                rankView.setBackground(null);
                // Ranks 1 to 3 show a medal image and no text; any other rank shows its number, so
                // rank 7 shows "7".
                switch (item.getRank()) {
                    case 1:
                        rankView.setBackgroundResource(R.mipmap.app_mine_user_share_rank_1);
                        break;
                    case 2:
                        rankView.setBackgroundResource(R.mipmap.app_mine_user_share_rank_2);
                        break;
                    case 3:
                        rankView.setBackgroundResource(R.mipmap.app_mine_user_share_rank_3);
                        break;
                    default:
                        rankView.setText(String.valueOf(item.getRank()));
                        break;
                }
                helper.setText(R.id.tv_context, StringFormatter.format(getString(R.string.app_activity_user_share_reward), item.getReward()));
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(rankAdapter);
        loadRank(page);
    }

    /**
     * Runs after each income load, whether it succeeded or failed. The placeholder is handed over
     * when the adapter has no header rows, and no header is added to this adapter here.
     */
    private void finishIncomeLoading() throws Exception {
        pageLoader.finishLoading();
        if (incomeAdapter.getHeaderLayout() == null || incomeAdapter.getHeaderLayout().getChildCount() == 0) {
            incomeAdapter.setEmptyView(emptyView);
        }
    }

    private void onIncomeLoaded(
            int page,
            MoLiaoInvitationIncomeDetailBean data
    ) throws Exception {
        List<MoLiaoInvitationIncomeDetailBean.ItemBean> list = data.getItems();
        // Page 1 replaces the rows, so a refresh drops old entries; later pages append. Fewer than
        // 20 items reports the end, so 13 items on page 4 tells the PageLoader this type has no
        // more data.
        if (page == 1) {
            incomeAdapter.setNewData(list);
        } else {
            incomeAdapter.addData(list);
        }
        pageLoader.setEnd(list.size() < 20, shareType);
    }

    private void finishInviteLoading() throws Exception {
        pageLoader.finishLoading();
        // Unlike the income list, the placeholder is set only when the list holds no items.
        if (inviteAdapter.getData().isEmpty()) {
            inviteAdapter.setEmptyView(emptyView);
        }

    }

    private void onInviteLoaded(
            Long cursor,
            InviteListResult result
    ) throws Exception {
        List<InviteListResult.InviteItem> list = result.getList();
        // A null cursor means a first or refreshed load, so the rows are replaced rather than
        // appended.
        if (cursor == null) {
            inviteAdapter.setNewData(list);
        } else {
            inviteAdapter.addData(list);
        }
        int listSize = list.size();

        pageLoader.setEnd(listSize < 20, shareType);
        // An empty page leaves the cursor unchanged, so the next load repeats the same request
        // instead of reading past the end of the list.
        if (listSize > 0) {
            this.cursor = list.get(listSize - 1).getCursor();
        }
    }

    /**
     * The rank list sets no empty placeholder.
     */
    private void finishRankLoading() throws Exception {
        pageLoader.finishLoading();
    }

    private void onRankLoaded(
            int page,
            RankListResult result
    ) throws Exception {
        List<RankListResult.RankItem> list = result.getList();
        if (page == 1) {
            rankAdapter.setNewData(list);
        } else {
            rankAdapter.addData(list);
        }
        pageLoader.setEnd(list.size() < 20, shareType);
    }

    private void onIncomeItemClick(
            BaseQuickAdapter<?, ?> adapter,
            View view,
            int position
    ) {
        // Reads the item from the fragment's own adapter by position; the adapter parameter is not
        // used.
        MoLiaoInvitationIncomeDetailBean.ItemBean item = incomeAdapter.getItem(position);
        ActivityRouter.getInstance()
                .openUserHomeChecked(requireActivity(), item.getUser().getUserId());
    }

    private void onInviteItemClick(
            BaseQuickAdapter<?, ?> adapter,
            View view,
            int position
    ) {
        InviteListResult.InviteItem item = inviteAdapter.getItem(position);
        ActivityRouter.getInstance()
                .openUserHomeChecked(requireActivity(), item.getUser().getUserId());
    }

    private void onRetryClick(View view) {
        // Retry is handed entirely to the PageLoader's reload; this class does not pick a loader
        // itself.
        pageLoader.reload();
    }

    /**
     * Static entry point that lets outside click listeners reach the private onRetryClick.
     */
    public static void handleRetryClick(UserShareFragment fragment, View view) {
        fragment.onRetryClick(view);
    }

    /**
     * Stores shareType under "flag", the key onViewCreated reads. Pass 0, 1 or 2 for income,
     * invites or ranking.
     */
    public static UserShareFragment newInstance(int shareType) {
        UserShareFragment fragment = new UserShareFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", shareType);
        fragment.setArguments(bundle);
        return fragment;
    }
}
