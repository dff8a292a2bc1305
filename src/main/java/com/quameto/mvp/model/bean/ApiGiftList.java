package com.quameto.mvp.model.bean;

import com.quameto.bean.Action;
import com.quameto.bean.api.ApiBase;

import java.util.List;

/**
 * Reply of signop/signdisplay: whether the user signed in today, the notice line and the gifts
 * whose fragments are collected by signing in.
 */
public class ApiGiftList extends ApiBase<ApiGiftList.Gift> {

    public static class Gift {
        private boolean signed;
        private InformEntity inform;
        private List<GoodsListEntity> goods;

        public boolean isSigned() {
            return signed;
        }

        public InformEntity getInform() {
            return inform;
        }

        public List<GoodsListEntity> getGoods() {
            return goods;
        }
    }

    /**
     * The notice shown in the marquee and what a tap on it opens.
     */
    public static class InformEntity {
        private String message;
        private Action action;

        public String getMessage() {
            return message;
        }

        public Action getAction() {
            return action;
        }
    }

    /**
     * A gift: how many are left, how many fragments the user has of how many needed, and whether
     * the user already redeemed it (the goodsid identifies it to the address form).
     */
    public static class GoodsListEntity {
        private long goodsid;
        private String name;
        private String surplus;
        private String count;
        private String fragcount;
        private String fragtotalcount;
        private boolean isAcquired;

        public long getGoodsid() {
            return goodsid;
        }

        public String getName() {
            return name;
        }

        public String getSurplus() {
            return surplus;
        }

        public String getCount() {
            return count;
        }

        public String getFragcount() {
            return fragcount;
        }

        public String getFragtotalcount() {
            return fragtotalcount;
        }

        public boolean isAcquired() {
            return isAcquired;
        }
    }
}
