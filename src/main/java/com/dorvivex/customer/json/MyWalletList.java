/*
 * Server answer holding one page of wallet records: result is a PageResult whose rows are
 * DetailData.
 */
package com.dorvivex.customer.json;

public class MyWalletList extends ReturnData {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Naming PageResult<DetailData> as a subclass keeps the row type visible to a reflective JSON
     * reader despite generic erasure.
     */
    public static class ResultBean extends PageResult<DetailData> {
    }

    /** One wallet record. */
    public static class DetailData {
        private String remark;
        private double money;
        private String createTime;

        public String getRemark() {
            return remark;
        }

        public double getMoney() {
            return money;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
