// Stand-in for the Tencent IM UI kit's chat provider: the rows of the open chat and the adapter
// that shows them. T is the chat screen's row model.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChatProvider<T> {
    private final List<T> dataSource = new ArrayList<>();
    private RecyclerView.Adapter<?> adapter;

    /** The rows, in list order; the chat screen fills it. */
    public List<T> getDataSource() {
        return dataSource;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    /** Rebinds one row with payload, so the row updates only the part the payload names. */
    public void notifyItemChanged(int position, int payload) {
        if (adapter != null) {
            adapter.notifyItemChanged(position, payload);
        }
    }
}
