/*
 * Wraps a data object with two int amounts, pay and income; as primitives, both read zero when
 * unset.
 */
package com.evdarex.datacenter.notify;

public class MoLiaoIMIncomeNotify {
    private MoLiaoIMIncomeData data;

    public MoLiaoIMIncomeData getData() {
        return data;
    }

    public static class MoLiaoIMIncomeData {
        private int pay;
        private int income;

        public int getPay() {
            return pay;
        }

        public int getIncome() {
            return income;
        }
    }
}
