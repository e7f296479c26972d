// Stand-in for the Tencent IM SDK: base of message elements.
package com.tencent.imsdk.v2;

public class V2TIMElem {

    /** Bytes done and total bytes of a download. */
    public static class V2ProgressInfo {
        private final long currentSize;
        private final long totalSize;

        public V2ProgressInfo(long currentSize, long totalSize) {
            this.currentSize = currentSize;
            this.totalSize = totalSize;
        }

        public long getCurrentSize() {
            return currentSize;
        }

        public long getTotalSize() {
            return totalSize;
        }
    }
}
