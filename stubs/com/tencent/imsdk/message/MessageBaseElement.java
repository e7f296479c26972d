// Stand-in for the Tencent IM SDK's internal element base: the kinds of file a uuid names.
package com.tencent.imsdk.message;

public class MessageBaseElement {
    public static final int UUID_TYPE_FILE = 1;
    public static final int UUID_TYPE_VIDEO = 2;
    public static final int UUID_TYPE_VIDEO_THUMB = 3;
}
