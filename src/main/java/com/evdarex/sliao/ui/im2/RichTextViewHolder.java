package com.evdarex.sliao.ui.im2;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;

/**
 * Holds a system notice row. All behaviour comes from MessageCustomHolder.
 */
public class RichTextViewHolder extends MessageCustomHolder {

    public RichTextViewHolder(View itemView) {
        super(itemView);
    }
}
