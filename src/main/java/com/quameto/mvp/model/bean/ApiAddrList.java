package com.quameto.mvp.model.bean;

import com.quameto.bean.api.ApiBase;

import java.util.List;

/**
 * Reply of detail/{jxid}/changdi/list/: the school's address and its training grounds (训练场).
 */
public class ApiAddrList extends ApiBase<ApiAddrList.Addr> {

    public static class Addr {
        /** Address of the school itself. */
        public String jxaddress;
        public List<Place> cdaddress;
    }

    /** One training ground: the district it is in, its name, its address and the distance. */
    public static class Place {
        public String area;
        public String cdname;
        public String cdaddress;
        public String distance;
    }
}
