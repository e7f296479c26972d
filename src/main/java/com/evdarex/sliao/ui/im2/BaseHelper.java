/*
 * Abstract contract for a message helper: it turns a raw message of type O into an info object M,
 * creates a holder N around a shared container view, and binds one to the other, with stopAsync as
 * a hook for cancelling background work that does nothing by default.
 */
package com.evdarex.sliao.ui.im2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.xiangsi.live.R;

import java.util.List;

public abstract class BaseHelper<M extends MessageInfo, N extends MessageCustomHolder, O> {

    public abstract N createViewHolder(ViewGroup parent);

    public abstract int getMsgType();

    public abstract M resolveMessageInfo(O t);

    public abstract boolean bindViewHolder(N holder, M info, int position, List<Object> payloads);

    /**
     * Inflates the common message item container without attaching it, leaving the adapter to add
     * the holder's view to the list.
     */
    protected View createView(ViewGroup parent){
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.message_adapter_item_content, parent, false);
    }

    public void stopAsync() {
    }
}
