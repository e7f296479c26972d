// Stand-in for the Tencent IM SDK: a group member. The in-memory IM keeps no profiles, and nothing
// reads a member's details, so it carries none.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
}
