package com.quameto.bean.login;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the user-api login, oauth, register, setnpwd, isexpire, updateuserinfo and
 * appCoach/addCoachBase calls: the {code, msg, result} envelope with the logged-in user as result.
 */
public class ApiLoginUserInfo extends ApiBase<LoginUserInfo> {
}
