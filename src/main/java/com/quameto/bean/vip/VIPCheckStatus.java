package com.quameto.bean.vip;

import java.io.Serializable;

/**
 * Result of vip/check: the member's status (0 none, 1 VIP, 3 over the limit), whether the user is
 * an expert, and the validity period shown after a purchase. Passed between screens as an extra.
 */
public class VIPCheckStatus implements Serializable {

    private int vipstatus;
    private boolean isexpert;
    private String begintime, endtime;

    public int getVipstatus() {
        return vipstatus;
    }

    public boolean isexpert() {
        return isexpert;
    }

    public String getBegintime() {
        return begintime;
    }

    public String getEndtime() {
        return endtime;
    }
}
