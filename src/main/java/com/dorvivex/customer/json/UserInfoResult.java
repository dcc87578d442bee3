/*
 * Server answer with the user's details; result starts as an empty UserBean rather than null.
 */
package com.dorvivex.customer.json;

import com.dorvivex.customer.bean.UserBean;

public class UserInfoResult extends ReturnData {
    private UserBean result = new UserBean();

    public UserBean getResult() {
        return result;
    }
}
