package com.quameto.bean.school;

import com.quameto.bean.Action;
import com.quameto.common.request.DetailRequest;

import java.io.Serializable;

/**
 * One promotion of a school (detail jxactivitylist): type 1 限时特惠 (time-limited, showtime is
 * the seconds left), 2 团购 (group buy), 3 有奖 (prize), 4 免费练车 (free practice). The action
 * opens the class type it belongs to (extparam carries jxid and infoid).
 */
public class SchoolHdItem implements Serializable {

    public int type;
    public String activityprice;
    public String normalprice;
    public String diffprice;
    public String prizename;
    public String showtime;
    public int totalcount;
    public int currentcount;
    public String imageurl;
    public Action<DetailRequest> action;
}
