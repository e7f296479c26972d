package com.evdarex.sliao.ui.im2;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;

/**
 * Holds a greeting audio row. All behaviour comes from MessageCustomHolder.
 */
public class AudioViewHolder extends MessageCustomHolder {

    public AudioViewHolder(View itemView) {
        super(itemView);
    }
}
