package com.quameto.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Campaign entries of layout/act (type actentry): actentry.data holds one list per place they are
 * shown (welfare home, each car type, each exam stage). The exam home caches the whole object.
 */
public class GetHuodongList implements Serializable {

    private Actentry actentry;

    public Actentry getActentry() {
        return actentry;
    }

    public static class Actentry implements Serializable {
        private Data data;

        public Data getData() {
            return data;
        }
    }

    /**
     * The lists by place; the bundled welfare_special file has this shape too.
     */
    public static class Data implements Serializable {
        private List<HuodongBean> welfare;
        private List<HuodongBean> coach;
        private List<HuodongBean> passenger;
        private List<HuodongBean> freight;
        private List<HuodongBean> dangerous;
        private List<HuodongBean> taxi;
        private List<HuodongBean> apply;
        private List<HuodongBean> subject1;
        private List<HuodongBean> subject2;
        private List<HuodongBean> subject3;
        private List<HuodongBean> subject4;
        private List<HuodongBean> obtain;

        public List<HuodongBean> getWelfare() {
            return welfare;
        }

        public List<HuodongBean> getCoach() {
            return coach;
        }

        public List<HuodongBean> getPassenger() {
            return passenger;
        }

        public List<HuodongBean> getFreight() {
            return freight;
        }

        public List<HuodongBean> getDangerous() {
            return dangerous;
        }

        public List<HuodongBean> getTaxi() {
            return taxi;
        }

        public List<HuodongBean> getApply() {
            return apply;
        }

        public List<HuodongBean> getSubject1() {
            return subject1;
        }

        public List<HuodongBean> getSubject2() {
            return subject2;
        }

        public List<HuodongBean> getSubject3() {
            return subject3;
        }

        public List<HuodongBean> getSubject4() {
            return subject4;
        }

        public List<HuodongBean> getObtain() {
            return obtain;
        }
    }

    /**
     * One campaign tile: its texts, icon and what a tap opens.
     */
    public static class HuodongBean implements Serializable {
        private String title;
        private String desc;
        private String iconurl;
        private Action action;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getIconurl() {
            return iconurl;
        }

        public Action getAction() {
            return action;
        }
    }
}
