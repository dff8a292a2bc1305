package com.quameto.bean.api;

import java.util.List;

/**
 * The exam scores of a user as the server keeps them (cloud/exam/get), and the item format the
 * app uploads with exam/save.
 */
public class ApiScoreList {
    private List<ApiScore> list;

    public List<ApiScore> getList() {
        return list;
    }

    /**
     * One mock-exam score. time is the time used, addtime when the exam was taken (the local
     * add_time as text), examtype the exam kind. The car type goes out under both carType and
     * cartype; cartypsaibo is the partner school's car type and usertype 1 marks a partner
     * student, whose jxid is then the partner school id.
     */
    public static class ApiScore {
        private String uid;
        private String userid;
        private int score;
        private int time;
        private String addtime;
        private int kemu;
        private int carType;
        private int cartype;
        private int examtype;
        private int cityid;
        private int proid;
        private String jxid;
        private String imei;
        private String mobile;
        private int usertype;
        private String cartypsaibo;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public int getKemu() {
            return kemu;
        }

        public void setKemu(int kemu) {
            this.kemu = kemu;
        }

        public int getCarType() {
            return carType;
        }

        public void setCarType(int carType) {
            this.carType = carType;
        }

        public int getcartype() {
            return cartype;
        }

        public void setcartype(int cartype) {
            this.cartype = cartype;
        }

        public void setCartype(int cartype) {
            this.cartype = cartype;
        }

        public int getExamtype() {
            return examtype;
        }

        public void setExamtype(int examtype) {
            this.examtype = examtype;
        }

        public void setCityid(int cityid) {
            this.cityid = cityid;
        }

        public void setProid(int proid) {
            this.proid = proid;
        }

        public void setJxid(String jxid) {
            this.jxid = jxid;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setUsertype(int usertype) {
            this.usertype = usertype;
        }

        public void setCartypsaibo(String cartypsaibo) {
            this.cartypsaibo = cartypsaibo;
        }
    }
}
