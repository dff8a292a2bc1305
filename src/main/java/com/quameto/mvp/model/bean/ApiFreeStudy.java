package com.quameto.mvp.model.bean;

import com.quameto.bean.api.ApiBase;

/**
 * Reply carrying one free-study offer.
 */
public class ApiFreeStudy extends ApiBase<ApiFreeStudy.FreeStudyInfo> {

    /**
     * The offer: places in total and taken, its description, how long it runs, where and when it
     * starts; its id (to apply) and the phone number for questions.
     */
    public static class FreeStudyInfo {
        public long id;
        public String phone;
        public int totalcount;
        public int currentcount;
        public String detail_describtion;
        public String duration;
        public String address;
        public String starttime;
    }
}
