/*
 * A row that, on each full bind, either fills the width at its content height or collapses to zero
 * size and GONE, depending on the expanded flag.
 */
package chat.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import chat.ChatMessage;

public class SpacerHolder extends BaseHolder {
    public boolean expanded;

    public SpacerHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(ChatMessage message, int position, List<Object> payloads) {
        if (!payloads.isEmpty()) {
            return;
        }
        // The cast requires the row to sit in a RecyclerView. Zeroing both sizes when collapsed
        // makes the row take no space.
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        if (expanded) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.setVisibility(View.VISIBLE);
        } else {
            lp.height = 0;
            lp.width = 0;
            rootView.setVisibility(View.GONE);
        }
        rootView.setLayoutParams(lp);
    }

    /**
     * Only stores the flag, so the change shows at the next bind.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
