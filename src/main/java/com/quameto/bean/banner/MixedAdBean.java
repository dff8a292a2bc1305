package com.quameto.bean.banner;

import com.quameto.bean.Action;
import com.quameto.bean.api.ApiBase;

import java.util.List;

/**
 * Reply of the richman adplus call: the ads of a mixed ad slot (e.g. sidebarad) and the refresh
 * interval in seconds.
 */
public class MixedAdBean extends ApiBase<MixedAdBean.ResultEntity> {

    public static class ResultEntity {
        private int interval;
        private List<DataEntity> data;

        public int getInterval() {
            return interval;
        }

        public List<DataEntity> getData() {
            return data;
        }

        /**
         * One ad of the slot. Its fields are read by the mixed ad adapter.
         */
        public static class DataEntity {
            /** Picture of the ad. */
            private String imageurl;
            /** Name of the ad, reported with its click. */
            private String name;
            /** 1 for an advertiser's ad, 0 for a page of the app's own. */
            private int isad;
            /** What a tap opens. */
            private Action action;

            public String getImageurl() {
                return imageurl;
            }

            public String getName() {
                return name;
            }

            public boolean isAd() {
                return isad == 1;
            }

            public Action getAction() {
                return action;
            }
        }
    }
}
