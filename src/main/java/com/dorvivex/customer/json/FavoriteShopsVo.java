/*
 * A ReturnData reply whose result is one page of favourites, each a shop or goods.
 */
package com.dorvivex.customer.json;

import com.dorvivex.customer.bean.UserCollectBean;

public class FavoriteShopsVo extends ReturnData {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean extends PageResult<UserCollectBean> {
    }
}
