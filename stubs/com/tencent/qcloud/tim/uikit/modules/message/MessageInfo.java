// Stand-in for the Tencent IM UI kit: base of a chat row's message model, with the "sent by me"
// flag and a spare int (custom rows keep their played/unplayed state in it).
package com.tencent.qcloud.tim.uikit.modules.message;

public class MessageInfo {
    private boolean self;
    private int customInt;

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public int getCustomInt() {
        return customInt;
    }

    public void setCustomInt(int customInt) {
        this.customInt = customInt;
    }
}
