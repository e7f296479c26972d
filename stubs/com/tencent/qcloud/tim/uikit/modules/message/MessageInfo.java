// Stand-in for the Tencent IM UI kit: base of a chat row's message model, with the "sent by me"
// flag.
package com.tencent.qcloud.tim.uikit.modules.message;

public class MessageInfo {
    private boolean self;

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
