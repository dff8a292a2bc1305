package com.quameto.bean.vip;

import com.quameto.bean.pay.ApiAlipay;

import java.io.Serializable;

/**
 * Result of pay/payOrder: the order created for a VIP purchase (its id and amount) with the
 * signed order string the payment task is given.
 */
public class VIPGetPayChannelInfo extends ApiAlipay implements Serializable {

    private String orderid;
    private float price;

    public String getOrderid() {
        return orderid;
    }

    public float getPrice() {
        return price;
    }
}
