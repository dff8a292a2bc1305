package com.quameto.bean.drivefund;

import java.io.Serializable;

/**
 * The user's driving-fund account (op fund/index/{userid}): the total collected, today's amount
 * and the amount one click earns.
 */
public class DuijiangInfo implements Serializable {
    private int total_money;
    private int today_money;
    private int click_money;

    public int getTotal_money() {
        return total_money;
    }

    public int getToday_money() {
        return today_money;
    }

    public int getClick_money() {
        return click_money;
    }
}
