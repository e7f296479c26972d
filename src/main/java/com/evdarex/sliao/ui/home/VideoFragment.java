/*
 * Shows a two-column staggered grid of cards inside a pull-to-refresh layout, filled with sample
 * items generated locally instead of loaded data. The views, adapter and listeners are built on
 * the first onResume after a view is created, and onDestroyView clears the flag so a recreated
 * view is set up again. Pull-to-refresh and load-more both draw a random item count and replace
 * the whole adapter list, then stop whichever indicator is running.
 */
package com.evdarex.sliao.ui.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiangsi.live.R;
import com.evdarex.sliao.ui.home.bean.VideoCallInfoBean;
import base.BaseFragment;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment {

    /**
     * Built once for the class and shared by every card; the 10 dp corner radius is converted to
     * pixels at that moment.
     */
    private static final RequestOptions OPTIONS = new RequestOptions()
            .transform(new RoundedCorners(SizeUtils.dp2px(10)));
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshSRL;
    private BaseQuickAdapter<VideoCallInfoBean, BaseViewHolder> mAdapter;
    /**
     * Set once so that init() runs on the first onResume of each view. Later resumes keep the
     * views, adapter and listeners already set up.
     */
    private boolean isInited = false;
    private RecyclerView.LayoutManager mLayoutManager;

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    protected View getStatusBar() {
        return findViewById(R.id.vw_status);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_fragment_video;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        // init() runs before super.onResume(), so the views are looked up and the adapter attached
        // before the base class resumes.
        if (!isInited) {
            isInited = true;
            init();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Cleared so the next view, which has new widgets, gets its own init() instead of keeping
        // references to the destroyed ones.
        isInited = false;
        super.onDestroyView();
    }

    private void init() {
        recyclerView = findViewById(R.id.group_list);
        refreshSRL = findViewById(R.id.srl_refresh);
        refreshSRL.setRefreshHeader(new ClassicsHeader(requireContext()));
        refreshSRL.setRefreshFooter(new ClassicsFooter(requireContext()));
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new BaseQuickAdapter<VideoCallInfoBean, BaseViewHolder>(R.layout.app_activity_item_course_card) {
            @Override
            protected void convert(BaseViewHolder helper, VideoCallInfoBean item) {
                // Every card loads the same placeholder drawable with rounded corners; only the
                // name text comes from the item, and the description is not shown.
                ImageView view = helper.findView(R.id.img);
                Glide.with(view.getContext())
                        .load(R.drawable.app_image_placeholder)
                        .apply(OPTIONS)
                        .into(view);
                ((TextView) helper.findView(R.id.txt)).setText(item.getName());
            }
        };
        recyclerView.setAdapter(mAdapter);
        refreshSRL.setOnRefreshListener(refreshLayout -> refreshData());
        refreshSRL.setOnLoadMoreListener(refreshLayout -> LoadMoreData());
        // Fires the refresh listener set above, so the first list shown comes from refreshData().
        refreshSRL.autoRefresh();
    }

    private void LoadMoreData() {
        List<VideoCallInfoBean> data = new ArrayList<>();
        // Math.random()*100 lies in [0, 100) and intValue truncates, so i is 0..99; only 1..30 is
        // accepted, e.g. 0.257 gives 25 items.
        Double aDouble = Double.valueOf(Math.random() * 100);
        int i = aDouble.intValue();
        if (i > 0 && i <= 30) {
            for (int j = 0; j < i; j++) {
                VideoCallInfoBean teamItem = new VideoCallInfoBean();
                teamItem.setName("我是闸装置河长制多少");
                teamItem.setDesc("哈哈哈");
                data.add(teamItem);
            }
            // setList replaces the current items, so a load-more shows a new batch instead of
            // appending to the list.
            mAdapter.setList(data);
            // Reopens loading more in case an earlier call marked the footer as having no more
            // data.
            refreshSRL.setNoMoreData(false);
            refreshSRL.finishRefresh();
            refreshSRL.finishLoadMore();
            Log.d("执行完毕", "数据加载完成~" + data.size());
        } else {
            // Draws outside 1..30, about 70 in 100, fall back to refreshData(), which fills the
            // list the same way but does not reset the no-more-data state.
            refreshData();
        }
    }

    private void refreshData() {
        List<VideoCallInfoBean> data = new ArrayList<>();
        Double aDouble = Double.valueOf(Math.random() * 100);
        int i = aDouble.intValue();
        // Same 1..30 window as LoadMoreData; a miss makes this method call itself with a fresh
        // draw until one lands, each try having a 30 in 100 chance.
        if (i > 0 && i <= 30) {
            for (int j = 0; j < i; j++) {
                VideoCallInfoBean teamItem = new VideoCallInfoBean();
                teamItem.setName("少妇熟女" + j);
                teamItem.setDesc("哈哈哈");
                data.add(teamItem);
            }
            mAdapter.setList(data);
            // Finishing both indicators lets this method serve a pull, the initial autoRefresh and
            // the load-more fallback alike.
            refreshSRL.finishRefresh();
            refreshSRL.finishLoadMore();
            Log.d("执行完毕", "数据加载完成~" + data.size());
        } else {
            refreshData();
        }

    }
}
