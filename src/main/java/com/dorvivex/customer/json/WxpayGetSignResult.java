/*
 * Server answer for a WeChat pay request, reached as getResult().getWxSign(). Its fields mirror
 * the parameters of a WeChat app-pay request and are only read through getters.
 */
package com.dorvivex.customer.json;

public class WxpayGetSignResult extends ReturnData {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private WxSign wxSign;

        public WxSign getWxSign() {
            return wxSign;
        }
    }

    /** The signed WeChat pay request. */
    public static class WxSign {
        private String appId;
        private String partnerId;
        private String prepayId;
        /**
         * Called packageValue because package is a reserved word in Java and cannot be a field
         * name.
         */
        private String packageValue;
        private String nonceStr;
        /**
         * Held as a number; a caller that needs text must convert it.
         */
        private long timeStamp;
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

        public long getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
