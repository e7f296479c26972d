/*
 * Wraps a data object holding one int price, zero when unset.
 */
package com.evdarex.datacenter.notify;

public class MoLiaoIMPayNotify {
    private MoLiaoIMPayData data;

    public MoLiaoIMPayData getData() {
        return data;
    }

    public static class MoLiaoIMPayData {
        private int price;

        public int getPrice() {
            return price;
        }
    }
}
