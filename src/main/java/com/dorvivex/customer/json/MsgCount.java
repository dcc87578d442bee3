/*
 * Server answer listing unread-message sums per message type, filled by field name from JSON.
 */
package com.dorvivex.customer.json;

import java.util.List;

public class MsgCount extends ReturnData {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /** The unread messages of one type. */
    public static class ResultBean {
        /**
         * The type comes as text, not as a number.
         */
        private String type;
        private int sum;

        public String getType() {
            return type;
        }

        public int getSum() {
            return sum;
        }
    }
}
