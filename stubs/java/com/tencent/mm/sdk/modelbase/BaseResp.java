/* Stand-in for WeChat's SDK (a billing service that can't be had here): WeChat's answer, 0 = paid, -2 = cancelled. */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
