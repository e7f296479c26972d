// Stand-in for the Tencent IM SDK: merged-forward element holding the forwarded messages.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMergerElem extends V2TIMElem {
    final List<V2TIMMessage> messages;
    final String title;
    final List<String> abstractList;

    V2TIMMergerElem(List<V2TIMMessage> messages, String title, List<String> abstractList) {
        this.messages = new ArrayList<>(messages);
        this.title = title;
        this.abstractList = new ArrayList<>(abstractList);
    }

    public String getTitle() {
        return title;
    }

    public List<String> getAbstractList() {
        return abstractList;
    }

    /**
     * Gives a copy of the held list; the Tencent SDK fetches it from its server.
     */
    public void downloadMergerMessage(V2TIMValueCallback<List<V2TIMMessage>> callback) {
        LocalImServer.getInstance().answer(callback, new ArrayList<>(messages));
    }
}
