/*
 * Wraps data on a sent gift: the gift id, the receiver as a long id and an int number of gifts.
 * Each is a primitive, so an unset field reads zero rather than null.
 */
package com.evdarex.datacenter.notify;

public class MoLiaoIMGroupGiftSentNotify {
    private MoLiaoIMGroupGiftSentData data;

    public MoLiaoIMGroupGiftSentData getData() {
        return data;
    }

    public static class MoLiaoIMGroupGiftSentData {
        private long giftId;
        private long receiver;
        private int giftNum;

        public long getGiftId() {
            return giftId;
        }

        public long getReceiver() {
            return receiver;
        }

        public int getGiftNum() {
            return giftNum;
        }
    }
}
