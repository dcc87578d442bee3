/*
 * Server answer listing the user's addresses beside ReturnData's error fields. The fields have no
 * setters, so a JSON reader fills them by field name. Each address is Serializable, so one can be
 * put into an Intent extra or a Bundle.
 */
package com.dorvivex.customer.json;

import java.io.Serializable;
import java.util.List;

public class GetUserAddressList extends ReturnData {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /** One address of the user; isDefault 1 marks the default one. */
    public static class ResultBean implements Serializable {
        private long id;
        private String realName;
        private String mobile;
        private String address;
        private int isDefault;

        public long getId() {
            return id;
        }

        public String getRealName() {
            return realName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public int getIsDefault() {
            return isDefault;
        }
    }
}
