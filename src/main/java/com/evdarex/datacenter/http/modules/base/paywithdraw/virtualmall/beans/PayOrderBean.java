/*
 * Wraps a payment order. The pay info gives an int type, an order id and a data string, and
 * WeChatPayBean is a separate holder for the fields a WeChat payment needs.
 */
package com.evdarex.datacenter.http.modules.base.paywithdraw.virtualmall.beans;

public class PayOrderBean {
    private PayInfoBean payInfo;

    public PayInfoBean getPayInfo() {
        return payInfo;
    }

    public static class PayInfoBean {
        private int type;
        /**
         * Kept as one plain string; no code in this class turns it into a WeChatPayBean.
         */
        private String data;
        private String orderId;

        public int getType() {
            return type;
        }

        public String getData() {
            return data;
        }

        public String getOrderId() {
            return orderId;
        }

        /**
         * All seven fields are strings, the timestamp included, and the class offers only getters.
         */
        public static class WeChatPayBean {
            private String appId;
            private String partnerId;
            private String prepayId;
            private String packageValue;
            private String nonceStr;
            private String timestamp;
            private String sign;

            public String getAppId() {
                return appId;
            }

            public String getPartnerId() {
                return partnerId;
            }

            public String getPrepayId() {
                return prepayId;
            }

            public String getPackageValue() {
                return packageValue;
            }

            public String getNonceStr() {
                return nonceStr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
