package com.quameto.account;


import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;

import com.quameto.Await;
import com.quameto.home.HomeTestSupport;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** What the account tests share. */
public final class AccountSupport {

    private AccountSupport() {
    }

    /** Points UserPrefs and AccountManager, kept in statics, at this test's Application. */
    public static void freshApp() {
        HomeTestSupport.freshApp();
    }

    /** Logs the number in by SMS code, as the login screen does, and waits for the session. */
    public static void logIn(String phone) throws Exception {
        AccountManager account = AccountManager.getInstance(RuntimeEnvironment.getApplication());
        StubServer.data().list("smscodes").clear();
        account.resetPassword(phone, "login", null);
        Await.until(() -> StubServer.data().find("smscodes", "phone", phone) != null);
        Map<String, String> form = new HashMap<String, String>();
        form.put("phone", phone);
        form.put("code", codeOf(phone));
        account.login(null, 3, form, null);
        Await.until(account::isLoggedIn);
    }

    /** The SMS code the stand-in issued to the number. */
    public static String codeOf(String phone) {
        return (String) StubServer.data().find("smscodes", "phone", phone).get("code");
    }

    /** Starts listening to the account events; toString gives them in order (1 login, 2 expired, 3 logout). */
    public static Events listen() {
        Events events = new Events();
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).addListener(events);
        return events;
    }

    public static final class Events implements AccountManager.LoginListener {
        private final StringBuilder seen = new StringBuilder();

        @Override
        public void onLogin() {
            seen.append('1');
        }

        @Override
        public void onTokenExpired() {
            seen.append('2');
        }

        @Override
        public void onLogout() {
            seen.append('3');
        }

        @Override
        public String toString() {
            return seen.toString();
        }
    }
}
