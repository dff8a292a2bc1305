package com.quameto.mvp.model.bean;

/**
 * What the class-type sign-up screen shows after a successful submit: who applied, the school,
 * class and car type, the price and whether it was a sign-up or an enquiry (purpose).
 */
public class ApplySuccess {

    public String name;
    public String phone;
    public String school;
    public String classtype;
    public String cartype;
    public String money;
    public String purpose;
}
