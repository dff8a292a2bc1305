package com.quameto.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The pass-guarantee state of a user: the step reached (status), whether the guarantee for
 * subject 1 and subject 4 is held (1 = yes), the scores of the qualifying exams, the list of
 * people who applied and, once the user applied, the order, phone, Alipay account for the payout
 * and the time of the application.
 */
public class BaoGuoRenList implements Serializable {

    private int status;
    private int kemu1;
    private int kemu4;
    private List<String> scorelist;
    private List<ShenQingRenlist> olist;
    private String orderid;
    private String phone;
    private String zfb;
    private String applytime;

    public int getStatus() {
        return status;
    }

    public int getKemu1() {
        return kemu1;
    }

    public int getKemu4() {
        return kemu4;
    }

    public List<String> getScorelist() {
        return scorelist;
    }

    public List<ShenQingRenlist> getOlist() {
        return olist;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPhone() {
        return phone;
    }

    public String getZfb() {
        return zfb;
    }

    public String getApplytime() {
        return applytime;
    }

    /**
     * One applicant: avatar, name (or phone when no name) and the subject (1 or 4) applied for.
     */
    public static class ShenQingRenlist implements Serializable {
        private String image;
        private String name;
        private String phone;
        private int kumu;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public int getKumu() {
            return kumu;
        }
    }
}
