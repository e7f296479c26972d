/*
 * View holder for group gift rows that adds nothing to BaseContentViewHolder.
 */
package app.chat.messages;

import android.view.View;

import viewholder.BaseContentViewHolder;

public class GiftSentViewHolder extends BaseContentViewHolder {

    public GiftSentViewHolder(View itemView) {
        super(itemView);
    }
}
