package com.quameto.bean.api;

/**
 * One student record of the partner school system (an item of the user-api getuser list). The
 * chosen record is kept as JSON in the file saibo_user_info; thirdinfoid is the school id and
 * thirduserid the student id on the partner side. gander is the sex code, iseffective 1 marks the
 * record in force.
 */
public class ApiSaiboStudentInfo {

    private String thirduserid;
    private String thirdinfoid;
    private String realname;
    private String realmobile;
    private int gander;
    private String cartype;
    private String idcard;
    private String keywords;
    private int iseffective;

    public String getThirduserid() {
        return thirduserid;
    }

    public String getThirdinfoid() {
        return thirdinfoid;
    }

    public String getRealname() {
        return realname;
    }

    public String getRealmobile() {
        return realmobile;
    }

    public int getGander() {
        return gander;
    }

    public String getCartype() {
        return cartype;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getKeywords() {
        return keywords;
    }

    public int getIseffective() {
        return iseffective;
    }
}
