/*
 * Base for message rows. It looks up the shared row views and inflates the subclass's content
 * layout into the content container. On a full bind it styles the timestamp header and shows or
 * hides it. The constructor calls getLayoutResId and bindViews through setupLayout, so those
 * overrides must not rely on anything the subclass constructor sets. The header shows on the first
 * row and whenever a message is at least five minutes newer than the row above it.
 */
package chat.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import chat.ChatMessage;
import com.xiangsi.live.R;
import util.TimeFormatter;

public abstract class MessageBaseHolder extends BaseHolder {

    public FrameLayout contentContainer;     //消息内容显示的容器
    public FrameLayout extraContainer;
    public CheckBox selectCheckBox;
    public TextView timeView;
    public RelativeLayout bubbleLayout;
    public RelativeLayout avatarLayout;
    public boolean timeVisible = false;  //是否显示过时间条目


    public MessageBaseHolder(View itemView) {
        super(itemView);
        rootView = itemView;

        timeView = itemView.findViewById(R.id.message_time);
        contentContainer = itemView.findViewById(R.id.message_content);
        extraContainer = itemView.findViewById(R.id.message_extra);
        selectCheckBox = itemView.findViewById(R.id.select_checkbox);
        bubbleLayout = itemView.findViewById(R.id.message_bubble);
        avatarLayout = itemView.findViewById(R.id.avatar_layout);

        setupLayout();
    }


    @Override
    public void bind(final ChatMessage message, final int position, List<Object> payloads) {
        // A payload bind is a partial update, so the time header is left as it was.
        if (!payloads.isEmpty()) {
            return;
        }

        // for chat show time.
        if (properties.getTimeBackground() != null) {
            timeView.setBackground(properties.getTimeBackground());
        }
        if (properties.getTimeTextColor() != 0) {
            timeView.setTextColor(properties.getTimeTextColor());
        }
        if (properties.getTimeTextSize() != 0) {
            timeView.setTextSize(properties.getTimeTextSize());
        }

        // The time is compared with the previous item from position 1 on. Row 0 always shows it.
        if (position > 0) {
            ChatMessage prevMessage = adapter.getItem(position - 1);
            if (prevMessage == null) {
                return;
            }

            // Message times are in seconds. For example, 1000 then 1300 gives 300 and shows the
            // header, while 1000 then 1299 hides it. Date expects milliseconds, hence the
            // multiplication by 1000.
            if (message.getMsgTime() - prevMessage.getMsgTime() >= 300) {//间隔不少于300s显示时间
                timeView.setVisibility(View.VISIBLE);
                timeVisible = true;

                timeView.setText(TimeFormatter.formatTime(new Date(message.getMsgTime() * 1000)));
            } else {
                timeView.setVisibility(View.GONE);
                timeVisible = false;
            }
        } else {    // 第一条显示时间
            timeView.setVisibility(View.VISIBLE);
            timeVisible = true;

            timeView.setText(TimeFormatter.formatTime(new Date(message.getMsgTime() * 1000)));
        }
    }

    public final void setupLayout() {
        if (getLayoutResId() != 0) {
            inflateContent(getLayoutResId());
        }
    }

    public final void inflateContent(int contentResId) {
        // Inflating only into an empty container stops a reused view from gaining a second copy,
        // while bindViews still runs each time to refresh the view references.
        if (contentContainer.getChildCount() == 0) {
            View.inflate(rootView.getContext(), contentResId, contentContainer);
        }
        bindViews();
    }

    public abstract int getLayoutResId();

    public abstract void bindViews();
}
