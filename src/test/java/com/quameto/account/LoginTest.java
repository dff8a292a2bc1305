/*
 * Drives the login screens end to end against the StubServer. Each test types into the real views,
 * clicks, and waits with Await while requests travel. It then checks both what the app stored in
 * UserPrefs and AccountManager and what the server's data now holds. SMS codes are read back from
 * the server's smscodes list, so no test knows a code in advance. Each test starts from a fresh
 * Application and resets the server data afterwards, so records added or changed here do not reach
 * the next test.
 */
package com.quameto.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.quameto.Await;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.ArgeeMentActivity;
import com.quameto.ui.activitys.account.FindPasswordActivity;
import com.quameto.ui.activitys.account.LoginActivity;
import com.quameto.ui.activitys.account.coach.CoachRegisterActivity;
import com.quameto.zgz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * One server serves the whole class; the data reset after each test is what keeps the tests
     * apart.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.ensureStarted();
    }

    @Before
    public void setUp() {
        // Re-points the static UserPrefs and AccountManager at this test's Application before any
        // screen is built.
        AccountSupport.freshApp();
    }

    @After
    public void resetServer() {
        // Drops any users, codes and passwords the test added or changed.
        StubServer.data().reset();
    }

    @Test
    public void phoneAndSmsCodeLogsInSavesTheUserAndTellsTheListeners() throws Exception {
        // Registered before the screen is built, so the login event is recorded.
        AccountSupport.Events events = AccountSupport.listen();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000001");
        login.findViewById(R.id.btn_get_code).performClick();
        // The code request is asynchronous; the number appears in smscodes only once the server
        // has handled it.
        Await.until(() -> StubServer.data().find("smscodes", "phone", "13800000001") != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(AccountSupport.codeOf("13800000001"));
        login.findViewById(R.id.btn_login_phone).performClick();
        Await.until(login::isFinishing);
        assertEquals(1001, shadowOf(login).getResultCode());
        assertEquals("u1001", UserPrefs.getLoginId(login));
        assertEquals("小王学车", UserPrefs.getName(login));
        assertTrue(AccountManager.getInstance(login).isLoggedIn());
        // Only the first recorded event is checked, and it must be a login, whatever follows it.
        assertEquals("1", events.toString().substring(0, 1));
        // The server-side profile must carry the number used to log in as realmobile.
        Map<String, Object> profile = StubServer.data().find("profiles", "uid", "u1001");
        assertEquals("13800000001", profile.get("realmobile"));
    }

    @Test
    public void aUserWhoGaveNoSexLogsInWithTheWholeProfileStored() throws Exception {
        // A user whose sex is an empty string is added to the server first, so the login below has
        // to cope with that empty field.
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        user.put("userid", "u1009");
        user.put("nickname", "小赵");
        user.put("phone", "13800000009");
        user.put("sex", "");
        user.put("name", "赵晓");
        StubServer.data().add("users", user);
        // Logs in through AccountManager directly rather than through the screen.
        AccountSupport.logIn("13800000009");
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("赵晓", UserPrefs.getRealName(app));
        assertTrue(AccountManager.getInstance(app).isLoggedIn());
    }

    @Test
    public void phoneAndPasswordLogsIn() throws Exception {
        // find returns the server's own map for the existing user 13800000002, so this put gives
        // that user a password until the reset.
        StubServer.data().find("users", "phone", "13800000002").put("password", "abc123");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // After rbTwo is clicked, the password is typed into et_code, which this test uses as the
        // password field.
        login.findViewById(R.id.rbTwo).performClick();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_code)).setText("abc123");
        login.findViewById(R.id.btn_login_phone).performClick();
        Await.until(login::isFinishing);
        assertEquals("u1002", UserPrefs.getLoginId(login));
        // The login type is read without a context and must reflect the last login.
        assertEquals("phone", UserPrefs.getLoginType());
    }

    @Test
    public void forgottenPasswordIsFoundBackAndSetThenLogsIn() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.rbTwo).performClick();
        // The forget button is clicked after switching to password mode, and it must start
        // FindPasswordActivity with type 1.
        login.findViewById(R.id.btn_forget).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("type", 0));
        // The started intent is only recorded, so it is replayed into a new activity by hand.
        Activity find = Robolectric.buildActivity(FindPasswordActivity.class, next).setup().get();
        ((EditText) find.findViewById(R.id.et_find_mobile)).setText("13800000001");
        find.findViewById(R.id.btn_find_get_code).performClick();
        Await.until(() -> StubServer.data().find("smscodes", "phone", "13800000001") != null);
        ((EditText) find.findViewById(R.id.et_find_code)).setText(AccountSupport.codeOf("13800000001"));
        find.findViewById(R.id.btn_find_next).performClick();
        // The password step becomes visible after the server has answered the code, so this waits
        // for that reply.
        Await.until(() -> find.findViewById(R.id.ll_find_step_password).getVisibility() == View.VISIBLE);
        ((EditText) find.findViewById(R.id.et_find_new_pwd)).setText("newpw1");
        ((EditText) find.findViewById(R.id.et_find_confirm_pwd)).setText("newpw1");
        find.findViewById(R.id.btn_find_submit).performClick();
        Await.until(find::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());
        // The new password must now be stored on the server's user record.
        assertEquals("newpw1", StubServer.data().find("users", "phone", "13800000001").get("password"));
        // Setting the password also leaves the app logged in.
        assertTrue(AccountManager.getInstance(login).isLoggedIn());
    }

    @Test
    public void aNewNumberProvedByCodeSetsItsPasswordAndGetsAnAccount() throws Exception {
        // 13900000009 has no user on the server, so a correct code opens FindPasswordActivity
        // instead of finishing the login.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13900000009");
        login.findViewById(R.id.btn_get_code).performClick();
        Await.until(() -> StubServer.data().find("smscodes", "phone", "13900000009") != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(AccountSupport.codeOf("13900000009"));
        login.findViewById(R.id.btn_login_phone).performClick();
        // peek leaves the intent queued for getNextStartedActivity below.
        Await.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FindPasswordActivity.class.getName(), next.getComponent().getClassName());
        Activity set = Robolectric.buildActivity(FindPasswordActivity.class, next).setup().get();
        // Opened this way, the screen shows the password step at once, with no code step.
        assertEquals(View.VISIBLE, set.findViewById(R.id.ll_find_step_password).getVisibility());
        ((EditText) set.findViewById(R.id.et_find_new_pwd)).setText("pass99");
        ((EditText) set.findViewById(R.id.et_find_confirm_pwd)).setText("pass99");
        set.findViewById(R.id.btn_find_submit).performClick();
        Await.until(set::isFinishing);
        assertEquals("13900000009", UserPrefs.getMobile(set));
        assertTrue(AccountManager.getInstance(set).isLoggedIn());
    }

    @Test
    public void agreementAndCoachSignUpOpenTheirScreens() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_agree).performClick();
        Intent agreement = shadowOf(login).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(ArgeeMentActivity.class, agreement).setup().get();
        // The agreement page is loaded from the app's own assets, not from the server.
        assertEquals("file:///android_asset/login/index.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // This click opens CoachRegisterActivity, whose form needs its own SMS code from the
        // server.
        login.findViewById(R.id.roach_sing_up).performClick();
        Activity coach = Robolectric.buildActivity(CoachRegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) coach.findViewById(R.id.et_coach_name)).setText("张教练");
        ((EditText) coach.findViewById(R.id.et_coach_mobile)).setText("13700000007");
        coach.findViewById(R.id.btn_coach_get_code).performClick();
        Await.until(() -> StubServer.data().find("smscodes", "phone", "13700000007") != null);
        ((EditText) coach.findViewById(R.id.et_coach_code)).setText(AccountSupport.codeOf("13700000007"));
        ((EditText) coach.findViewById(R.id.et_coach_school)).setText("阳光驾校");
        coach.findViewById(R.id.btn_coach_submit).performClick();
        Await.until(coach::isFinishing);
        // Once the coach form is accepted, the stored user type is 1 and the real name is the
        // coach name typed in.
        assertEquals(1, UserPrefs.getUserType(coach));
        assertEquals("张教练", UserPrefs.getRealName(coach));
    }

    @Test
    public void qqSignInIsExchangedForAnAccountAndWeChatNeedsItsApp() throws Exception {
        // Only the QQ package is installed, so the WeChat button answers with a toast while QQ
        // goes on.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login_wx).performClick();
        assertEquals("您还没有安装微信，请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.btn_login_qq).performClick();
        // The QQ sign-in asks the QQ app for a result, addressed by its package.
        Intent ask = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", ask.getPackage());
        // The QQ app's part: the user allows the sign-in.
        shadowOf(login).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("openid", "QQ-OPEN-7")
                .putExtra("access_token", "tok").putExtra("expires_in", "7776000")
                .putExtra("screen_name", "小企鹅").putExtra("gender", "女"));
        Await.until(login::isFinishing);
        // The server keeps the QQ openid under a qq: prefix, and the app's stored login id must be
        // the userid of that record.
        Map<String, Object> user = StubServer.data().find("users", "openid", "qq:QQ-OPEN-7");
        assertEquals(user.get("userid"), UserPrefs.getLoginId(login));
        assertEquals("qq", UserPrefs.getLoginType());
    }

    @Test
    public void aBadNumberOrAWrongCodeIsRefusedWithTheServersReason() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("1380000000");
        // A ten-digit number keeps the code button disabled.
        assertFalse(login.findViewById(R.id.btn_get_code).isEnabled());
        // performClick calls the listener even on a disabled view, so the toast comes from the
        // click handler's own number check.
        login.findViewById(R.id.btn_get_code).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000001");
        login.findViewById(R.id.btn_get_code).performClick();
        Await.until(() -> StubServer.data().find("smscodes", "phone", "13800000001") != null);
        // Picks a code that cannot be the issued one: 4321 if the server issued 1234, otherwise
        // 1234.
        String wrong = "1234".equals(AccountSupport.codeOf("13800000001")) ? "4321" : "1234";
        ((EditText) login.findViewById(R.id.et_code)).setText(wrong);
        login.findViewById(R.id.btn_login_phone).performClick();
        // The toast carries the server's reason, so the wait ends only after the reply has
        // arrived.
        Await.until(() -> "短信验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the screen open and the account logged out.
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.getInstance(login).isLoggedIn());
    }
}
