package com.quameto.bean.vip;

import java.io.Serializable;

/**
 * Result of pay/payOrder: the order created for a VIP purchase, handed on as it came to the
 * screen that starts the payment.
 */
public class VIPGetPayChannelInfo implements Serializable {
}
