// Stand-in for the Tencent IM UI kit's voice row holder: only the bubble width limits.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

public class MessageAudioHolder {
    /** Narrowest voice bubble, in px. */
    public static final int AUDIO_MIN_WIDTH = ScreenUtil.getPxByDp(60);
    /** Widest voice bubble, in px. */
    public static final int AUDIO_MAX_WIDTH = ScreenUtil.getPxByDp(250);
}
