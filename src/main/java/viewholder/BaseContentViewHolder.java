package viewholder;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;

import com.xiangsi.live.R;

/**
 * Holder of a custom chat row whose provider puts its own view into the bubble.
 */
public class BaseContentViewHolder extends MessageCustomHolder {

    public BaseContentViewHolder(View itemView) {
        super(itemView);
    }

    public void setCustomContent(View view) {
        addMessageContentView(view);
    }

    /**
     * Without the bubble the content view draws its own background.
     */
    public void setBubbleVisible(boolean visible) {
        msgContentFrame.setBackgroundResource(visible ? R.drawable.app_chat_bubble_other : 0);
    }
}
