package com.quameto.bean.school;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the api list and list/search calls: one page of schools (jx), coaches (jl) or
 * sparring partners (pl), under the key of the requested type.
 */
public class ApiSchoolListDownload extends ApiBase<ApiSchoolListDownload.ResultEntity> {

    public static class ResultEntity {
        private SchoolItemList jx;
        private CoachItemList jl;
        private PeilianItemList pl;

        public SchoolItemList getJx() {
            return jx;
        }

        public CoachItemList getJl() {
            return jl;
        }

        public PeilianItemList getPl() {
            return pl;
        }
    }
}
