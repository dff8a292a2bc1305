package com.quameto.bean.school;

import com.quameto.bean.Action;
import com.quameto.common.request.DetailRequest;
import com.quameto.mvp.model.bean.ApiClassTypeDetail;

/**
 * A class type (班型) as listed with a school: name, tags, licence type, normal and discount price
 * (isyouhui says whether the discount applies), the saving, the running activity, and the
 * actions opening its detail page (detialaction) and its sign-up (singupaction, whose extparam
 * carries the school id jxid and the class id infoid).
 */
public class CourseItem {
    private String name;
    private String tags;
    private String licensetype;
    private String normalprice;
    private String yhuiprice;
    private boolean isyouhui;
    private String diffprice;
    private ApiClassTypeDetail.ClassTypeDetail.InfoEntity.ActivityInfoEntity activity;
    private Action<DetailRequest> detialaction;
    private Action<DetailRequest> singupaction;

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }

    public String getLicensetype() {
        return licensetype;
    }

    public String getNormalprice() {
        return normalprice;
    }

    public String getYhuiprice() {
        return yhuiprice;
    }

    public boolean isyouhui() {
        return isyouhui;
    }

    public String getDiffprice() {
        return diffprice;
    }

    public ApiClassTypeDetail.ClassTypeDetail.InfoEntity.ActivityInfoEntity getActivity() {
        return activity;
    }

    public Action<DetailRequest> getDetialaction() {
        return detialaction;
    }

    public Action<DetailRequest> getSingupaction() {
        return singupaction;
    }
}
