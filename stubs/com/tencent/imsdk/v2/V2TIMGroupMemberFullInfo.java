// Stand-in for the Tencent IM SDK: group member with full details (the same fields here).
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberFullInfo extends V2TIMGroupMemberInfo {
}
