package com.quameto.mvp.model.bean;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the api detail/{jxid} call for a class type (班型) of a school.
 */
public class ApiClassTypeDetail extends ApiBase<ApiClassTypeDetail.ClassTypeDetail> {

    public static class ClassTypeDetail {
        public InfoEntity info;

        /**
         * The class type. Header: name, tags, licence type, normal and discount price (isyouhui
         * says whether the discount applies), the running activity, the school (jxinfo) and the
         * share texts. Basic tab: car type, class times and hours for subjects 2 and 3 (classtimk*,
         * ctdk*), time to the exam (shctime), pick-up (jiesong) and time to the licence (naben).
         * Fee tab: licence fee, the exam fees of subjects 1 to 4 (bkfeek*) and the mock-test fees
         * of subjects 2 and 3 (mnfeek*). All values are display text.
         */
        public static class InfoEntity {
            public String name;
            public String tags;
            public String licensetype;
            public String normalprice;
            public String youhuiprice;
            public boolean isyouhui;
            public ActivityInfoEntity activity;
            public JxinfoEntity jxinfo;
            public ShareinfoEntity shareinfo;

            public String cartype;
            public String classtimk2;
            public String classtimk3;
            public String ctdk2;
            public String ctdk3;
            public String shctime;
            public String jiesong;
            public String naben;

            public String licensefee;
            public String bkfeek1;
            public String bkfeek2;
            public String bkfeek3;
            public String bkfeek4;
            public String mnfeek2;
            public String mnfeek3;

            /**
             * The activity of a class type: type 0 none, 1 limited-time offer (activityprice until
             * showtime, the remaining seconds, runs out), 2 group buy (currentcount of totalcount
             * places taken), 3 prize (prizename, imageurl). diffprice is the saving.
             */
            public static class ActivityInfoEntity {
                public int type;
                public String activityprice;
                public String normalprice;
                public String diffprice;
                public String prizename;
                public String showtime;
                public int totalcount;
                public int currentcount;
                public String imageurl;
            }

            /** The school offering the class type. */
            public static class JxinfoEntity {
                public String name;
                public String phone;
            }

            /** The texts of the share link. */
            public static class ShareinfoEntity {
                public String sharetitle;
                public String sharetxt;
                public String shareurl;
            }
        }
    }
}
