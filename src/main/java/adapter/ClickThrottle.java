/*
 * Keeps an adapter-owned list of items and shows one row per item, while a subclass picks each
 * row's layout and binds it. setData replaces the whole list, onCreateViewHolder inflates
 * getLayoutId(viewType), and onBindViewHolder hands bindItem the item at that position.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list adapter: the subclass names each row's layout and binds its item.
 */
public abstract class ClickThrottle<T> extends RecyclerView.Adapter<ItemViewHolder> {

    /**
     * Owned by the adapter: setData copies the caller's items in, so later edits to the caller's
     * list do not show until setData runs again.
     */
    private final List<T> data = new ArrayList<>();

    @LayoutRes
    public abstract int getLayoutId(int viewType);

    public abstract void bindItem(ItemViewHolder holder, int position, T item);

    /**
     * Replaces the rows.
     */
    public void setData(List<T> items) {
        data.clear();
        data.addAll(items);
        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        bindItem(holder, position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
