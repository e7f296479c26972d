package app.chat.messages;

import android.view.View;

import viewholder.BaseContentViewHolder;

/**
 * Holds a sticker row. All behaviour comes from BaseContentViewHolder.
 */
public class StickerViewHolder extends BaseContentViewHolder {

    public StickerViewHolder(View itemView) {
        super(itemView);
    }
}
