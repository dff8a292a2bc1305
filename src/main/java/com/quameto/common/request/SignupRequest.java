/*
 * Sign-up request for a detail page. The two-argument constructor must be used before building,
 * because buildParams reads detailParams and getPostParams reads mContext. The query holds only
 * the detail type, and the method is 1 with a body rebuilt on each getPostParams call. Because of
 * that rebuild, anything passed to setPostParams is ignored.
 */
package com.quameto.common.request;

import android.content.Context;
import android.text.TextUtils;

import com.quameto.common.CommonUtils;
import com.quameto.db.helper.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class SignupRequest extends BaseRequest {

    private DetailRequest detailParams;

    private String code;

    private String name;

    private String sex = "";

    private String classid;

    private String sort;

    private String telephone;

    private String licensetype;

    private String schoolaliasname = "";

    private String remark = "";

    private boolean isactivity;

    private Context mContext;

    public SignupRequest() {

    }

    public SignupRequest(Context context, DetailRequest detailRequest) {
        this.detailParams = detailRequest;
        this.mContext = context;
        // The path takes the detail id at construction time: id 7 gives detail/7/signup/add.
        setTailUrl("detail/" + detailRequest.id + "/signup/add");
    }

    public void setActivity(boolean isactivity) {
        this.isactivity = isactivity;
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", detailParams.detailType);
        return map;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> map = new HashMap<String, String>();
        // name, sort, telephone, licensetype, code and isactivity are always put, even when null.
        map.put("name", name);
        // Optional fields are sent only when non-empty.
        if (!TextUtils.isEmpty(sex)) {
            map.put("sex", sex);
        }
        if (!TextUtils.isEmpty(classid)) {
            map.put("classid", classid);
        }

        map.put("sort", sort);
        map.put("telephone", telephone);
        map.put("licensetype", licensetype);
        if (!TextUtils.isEmpty(schoolaliasname)) {
            map.put("schoolaliasname", schoolaliasname);
        }
        if (!TextUtils.isEmpty(remark)) {
            map.put("remark", remark);
        }

        String proId = UserPrefs.getProId(mContext);
        String cityId = UserPrefs.getCityId(mContext);

        // The saved province and city ids are added unless CommonUtils.isNullOrNullString rejects
        // them.
        if (!CommonUtils.isNullOrNullString(proId)) {
            map.put("provinceid", proId);
        }
        if (!CommonUtils.isNullOrNullString(cityId)) {
            map.put("cityid", cityId);
        }
        map.put("code", code);
        // Sent as the text "true" or "false".
        map.put("isactivity", String.valueOf(isactivity));
        return map;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    public void setClassId(String classid) {
        this.classid = classid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setLicenseType(String licensetype) {
        this.licensetype = licensetype;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
