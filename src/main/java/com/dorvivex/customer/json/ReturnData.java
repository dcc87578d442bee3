package com.dorvivex.customer.json;

/** Every answer of the server: errorCode "success" or an error code with its message. */
public class ReturnData {
    private String errorCode;
    private String errorMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
