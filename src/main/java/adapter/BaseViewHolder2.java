package adapter;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * BaseRecyclerViewAdapterHelper's quick adapter: one item layout, bound in convert.
 */
public abstract class BaseViewHolder2<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    public BaseViewHolder2(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

}
