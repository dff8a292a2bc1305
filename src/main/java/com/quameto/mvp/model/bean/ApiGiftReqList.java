package com.quameto.mvp.model.bean;

import com.quameto.bean.api.ApiBase;

import java.util.List;

/**
 * Reply of signop/signsubmit: what today's sign-in won.
 */
public class ApiGiftReqList extends ApiBase<ApiGiftReqList.Gift> {

    public static class Gift {
        private List<FragListEntity> fragList;

        public List<FragListEntity> getFragList() {
            return fragList;
        }
    }

    /**
     * One reward: its picture, kind (1 and 2 gift fragments, 3 and 4 coins and the like), amount
     * and name.
     */
    public static class FragListEntity {
        private String pic;
        private int type;
        private int count;
        private String name;

        public String getPic() {
            return pic;
        }

        public int getType() {
            return type;
        }

        public int getCount() {
            return count;
        }

        public String getName() {
            return name;
        }
    }
}
