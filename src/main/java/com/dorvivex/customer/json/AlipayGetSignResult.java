/*
 * A ReturnData reply whose result holds only the signed order string.
 */
package com.dorvivex.customer.json;

public class AlipayGetSignResult extends ReturnData {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /** The signed order string that Alipay takes. */
        private String sign;

        public String getSign() {
            return sign;
        }
    }
}
