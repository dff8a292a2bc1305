package com.quameto.vip;

import android.app.Application;

import com.google.gson.Gson;
import com.quameto.home.HomeTestSupport;
import com.quameto.bean.login.LoginUserInfo;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;

import org.robolectric.RuntimeEnvironment;


import stubserver.StubServer;

/** What the VIP and pass-guarantee tests share: a fresh app, the stand-in and a logged-in user. */
final class VipTestSupport {

    private VipTestSupport() {
    }

    /**
     * Points UserPrefs and AccountManager (static singletons) at this test's Application, starts
     * the stand-in with its seed records and logs the user in as the login screen does.
     */
    static Application loggedIn(String userid, int carType) {
        Application app = RuntimeEnvironment.getApplication();
        HomeTestSupport.freshApp();
        StubServer.ensureStarted();
        StubServer.data().reset();
        UserPrefs.setCarType(app, carType);
        if (userid != null) {
            logIn(app, userid);
        }
        return app;
    }

    /** What the login screen stores for the user the server returns. */
    static void logIn(Application app, String userid) {
        UserPrefs.saveLoginUser(app, new Gson().fromJson("{\"realUserCode\":\"" + userid + "\",\"nickname\":\"" + userid
                + "\",\"sex\":\"1\",\"phone\":\"13800000001\",\"expireTime\":" + (System.currentTimeMillis() + 86400000L) + "}", LoginUserInfo.class));
    }
}
