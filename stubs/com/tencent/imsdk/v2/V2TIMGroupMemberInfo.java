// Stand-in for the Tencent IM SDK: a group member. The in-memory IM keeps no profiles, so only
// the user id is filled.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
    String userID;
    String nickName;

    V2TIMGroupMemberInfo() {
    }

    V2TIMGroupMemberInfo(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }
}
