/*
 * View holder for text rows that adds nothing to BaseContentViewHolder.
 */
package app.chat.messages;

import android.view.View;

import viewholder.BaseContentViewHolder;

public class TextViewHolder extends BaseContentViewHolder {

    public TextViewHolder(View itemView) {
        super(itemView);
    }
}
