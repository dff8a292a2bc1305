package com.quameto.bean.api;

import com.quameto.bean.AdDownloadList;
import com.quameto.bean.AdUpdateList;

/**
 * Reply of the richman layout/v1 call (type=drivernecessarily). The result holds the discover
 * layout update (discoverv1) and the driver-necessary link list (drivernecessarily); either may be
 * absent.
 */
public class ApiAdDownload extends ApiBase<ApiAdDownload.ResultEntity> {

    public static class ResultEntity {
        private AdUpdateList discoverv1;
        private AdDownloadList drivernecessarily;

        public AdUpdateList getDiscoverv1() {
            return discoverv1;
        }

        public AdDownloadList getDrivernecessarily() {
            return drivernecessarily;
        }
    }
}
