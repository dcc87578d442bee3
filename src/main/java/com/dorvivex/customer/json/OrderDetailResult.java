/*
 * Server answer for an online order's detail. Its result wraps the list of order lines, each with
 * a goods name, a sales price and a count, all read only through getters.
 */
package com.dorvivex.customer.json;

import java.util.List;

public class OrderDetailResult extends ReturnData {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<LineOrderListBean> lineOrderList;

        public List<LineOrderListBean> getLineOrderList() {
            return lineOrderList;
        }

        /** One line of an online order. */
        public static class LineOrderListBean {
            private String goodsName;
            /**
             * Price and count are kept apart; nothing here multiplies them into a line total.
             */
            private double salesPrice;
            private int count;

            public String getGoodsName() {
                return goodsName;
            }

            public double getSalesPrice() {
                return salesPrice;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
