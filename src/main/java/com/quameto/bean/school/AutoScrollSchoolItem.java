package com.quameto.bean.school;

import com.quameto.bean.Action;
import com.quameto.bean.api.ApiBase;
import com.quameto.common.request.DetailRequest;

import java.util.List;

/**
 * Reply of the api /list/lb call: the schools of the carousel on the apply page.
 */
public class AutoScrollSchoolItem extends ApiBase<AutoScrollSchoolItem.ResultEntity> {

    public static class ResultEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * One carousel entry. Its fields are read by the carousel view.
         */
        public static class ListEntity {
            public long infoid;
            public String name;
            public String amount;
            public Action<DetailRequest> action;
        }
    }
}
