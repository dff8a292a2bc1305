/*
 * Callback contract that receives one integer status code.
 */
package com.quameto.common.data;

public interface BaoguoStatusSender {

    void sendBaoguoStatus(int statuscode);
}
