/*
 * Shows a two-column staggered grid of cards filled with randomly sized mock data, with
 * pull-to-refresh and load-more. The views and adapter are built once, on the first onResume, and
 * autoRefresh triggers the first load. A refresh runs loadMockData and a load-more runs
 * refreshMockData. Both replace the whole adapter list and close whichever refresh indicator is
 * open.
 */
package app.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import base.BaseFragment;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiangsi.live.R;

import app.media.DensityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.evdarex.sliao.ui.home.bean.VideoCallInfoBean;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class CourseCardFragment extends BaseFragment {

    /**
     * Set on the first onResume call, so initViews runs only once per fragment instance.
     */
    public boolean loaded = false;

    /**
     * Built once when the class loads, rounding each card image's corners by 10dp converted to
     * pixels through DensityUtils.dp2px; every bound card shares it through getCardOptions.
     */
    public static final RequestOptions CARD_OPTIONS = new RequestOptions()
            .transform(new RoundedCorners(DensityUtils.dp2px(10.0F)));

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public BaseQuickAdapter<VideoCallInfoBean, BaseViewHolder> adapter;
    public RecyclerView.LayoutManager layoutManager;


    public static RequestOptions getCardOptions() {
        return CARD_OPTIONS;
    }

    /**
     * The RefreshLayout argument is not used; a pull-to-refresh always builds a fresh mock list.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        loadMockData();
    }

    /**
     * refreshMockData replaces the list rather than appending to it, so loading more shows a new
     * random batch in place of the old one.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        refreshMockData();
    }

    public static CourseCardFragment newInstance() {
        return new CourseCardFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        if (!loaded) {
            loaded = true;
            initViews();
        }
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_video;
    }


    @Override
    public View getStatusBarView() {
        return findView(R.id.vw_status);
    }

    /**
     * Uses the same size rule as loadMockData, but on a miss it hands over to loadMockData. That
     * batch then carries loadMockData's names and skips the setNoMoreData(false) call.
     */
    public final void refreshMockData() {
        List<VideoCallInfoBean> group = new ArrayList<>();
        VideoCallInfoBean record;

        // Math.random() is in [0, 1), so size is 0 to 99, and only 1 to 30 is accepted. For
        // example, 0.257 gives 25 cards, while 0.004 (size 0) or 0.73 (size 73) goes to
        // loadMockData.
        int size = Double.valueOf(Math.random() * 100).intValue();
        if (!(size > 0 && size <= 30)) {//如果随机数为空或者随机数虚约数过大，则返回加载数据
            loadMockData();
            return;
        }

        for (int i = 0; i < size; i++) {
            record = new VideoCallInfoBean();
            record.setName("我是闸装置河长制多少");
            record.setDesc("哈哈哈");
            group.add(record);
        }
        //刷新内容
        adapter.setList(group);
        // Re-enables load-more in case an earlier load-more left it marked as finished.
        refreshLayout.setNoMoreData(false);
        // Both finish calls are made because this method can run from either the refresh or the
        // load-more path, and each call closes its own indicator.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        Log.d("执行完毕", "数据加载完成~" + group.size());
    }

    public final void initViews() {
        recyclerView = (RecyclerView) findView(R.id.group_list);
        refreshLayout = (SmartRefreshLayout) findView(R.id.srl_refresh);
        refreshLayout.setRefreshHeader(new ClassicsHeader(requireContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(requireContext()));
        //设置视图管理器
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Two columns laid out vertically; card heights can differ from column to column.
        recyclerView.setLayoutManager(layoutManager);
        //设置适配器
        adapter = new BaseQuickAdapter<VideoCallInfoBean, BaseViewHolder>(R.layout.app_activity_item_course_card) {
            @Override
            public void convert(BaseViewHolder holder, VideoCallInfoBean item) {

                ImageView img = holder.findView(R.id.img);
                // Loads the card's placeholder picture with the rounded-corner options.
                // Nothing from the item is loaded into the image.
                Glide.with(img.getContext())
                        .load(R.drawable.app_image_placeholder)
                        .apply(getCardOptions())
                        .into(img);
                // Only the item's name is bound; the description set in the mock data is not
                // shown.
                TextView txt = holder.findView(R.id.txt);
                txt.setText(item.getName());
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(onRefresh -> {
            this.onRefresh(onRefresh);
        });
        refreshLayout.setOnLoadMoreListener(onLoadMore -> {
            this.onLoadMore(onLoadMore);
        });
        // Triggers the refresh listener set just above, so the first batch comes from
        // loadMockData; the listener must be in place before this call.
        refreshLayout.autoRefresh();
    }

    /**
     * Calls itself until a size from 1 to 30 comes up. Each try succeeds with probability 30/100,
     * so a batch takes about 3.3 calls on average.
     */
    public final void loadMockData() {
        List<VideoCallInfoBean> group = new ArrayList<>();
        VideoCallInfoBean record;

        int size = Double.valueOf(Math.random() * 100).intValue();
        if (!(size > 0 && size <= 30)) {//如果随机数为空或者随机数虚约数过大，则返回加载数据
            loadMockData();
            return;
        }


        for (int i = 0; i < size; i++) {
            record = new VideoCallInfoBean();
            // Every record gets the same name prefix followed by its index, from 0 to size minus
            // 1.
            record.setName("少妇熟女" + i);
            record.setDesc("哈哈哈");
            group.add(record);
        }
        //刷新内容
        adapter.setList(group);
        // Unlike refreshMockData, this does not reset the no-more-data flag.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        Log.d("执行完毕", "数据加载完成~" + group.size());
    }
}
