package com.quameto.bean.pay;

/**
 * An Alipay order: payinfo is the signed order string handed to the payment task as it is.
 */
public class ApiAlipay {

    private String payinfo;

    public String getPayinfo() {
        return payinfo;
    }
}
