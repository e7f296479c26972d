// Stand-in for the Tencent IM UI kit: holder of a custom chat row. It adds to the row view a
// line with the bubble frame that custom content goes into, a read-receipt text and an unread
// dot, or replaces that line with one item-wide view.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

public class MessageCustomHolder extends RecyclerView.ViewHolder {
    /** The bubble's content frame. */
    public FrameLayout msgContentFrame;
    /** Read receipt beside the bubble; hidden unless a row shows it. */
    public TextView isReadText;
    /** Red dot of an unplayed voice message; hidden unless a row shows it. */
    public TextView unreadAudioText;

    private final LinearLayout contentLine;
    private View itemContent;

    public MessageCustomHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        contentLine = new LinearLayout(context);
        contentLine.setGravity(Gravity.CENTER_VERTICAL);
        msgContentFrame = new FrameLayout(context);
        contentLine.addView(msgContentFrame, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        isReadText = new TextView(context);
        isReadText.setVisibility(View.GONE);
        contentLine.addView(isReadText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        unreadAudioText = new TextView(context);
        unreadAudioText.setMinWidth(ScreenUtil.getPxByDp(8));
        unreadAudioText.setMinHeight(ScreenUtil.getPxByDp(8));
        unreadAudioText.setBackgroundColor(Color.RED);
        unreadAudioText.setVisibility(View.GONE);
        contentLine.addView(unreadAudioText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((ViewGroup) itemView).addView(contentLine, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Puts view into the bubble in place of the previous content. */
    public void addMessageContentView(View view) {
        msgContentFrame.removeAllViews();
        msgContentFrame.addView(view);
    }

    /** Shows view across the whole row instead of the bubble line. */
    public void addMessageContentViewByItem(View view) {
        ViewGroup item = (ViewGroup) itemView;
        if (itemContent != null) {
            item.removeView(itemContent);
        }
        contentLine.setVisibility(View.GONE);
        itemContent = view;
        item.addView(view);
    }
}
