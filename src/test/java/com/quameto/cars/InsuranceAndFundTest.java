/*
 * Tests the car insurance query flow and the home screen's driving fund values against the stub
 * server. The insurance test routes a loadpage action from an unstarted NewHomeActivity to get the
 * intent for CarInsuranceActivity. It then requests an SMS code for a phone and first sends a
 * wrong code to see the error toast. Next it reads the stored code from the stub's insurance_sms
 * records, queries with it and checks the two policies. Last, it follows the renew and e-policy
 * buttons to their URLs. The fund test clears the AccountManager singleton, saves a logged-in
 * user, starts the home screen and waits for that user's stored values.
 */
package com.quameto.cars;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.quameto.Await;
import com.quameto.bean.Action;
import com.quameto.bean.login.LoginUserInfo;
import com.quameto.common.ActionRouter;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.ui.activitys.WebViewNormalActivity;
import com.quameto.ui.activitys.insurance.CarInsuranceActivity;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import stubserver.DataStore;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InsuranceAndFundTest {

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        CarsTestSupport.freshApp();
    }

    @Test
    public void policiesOfAPhoneAreFoundWithItsSmsCodeAndRenewedOnThePayPage() throws Exception {
        // The home activity is built but not set up; it only serves as the Context for
        // ActionRouter, whose recorded intent then opens CarInsuranceActivity.
        Activity tools = Robolectric.buildActivity(NewHomeActivity.class).get();
        ActionRouter.route(tools, new Gson().fromJson("{\"actiontype\":\"loadpage\",\"pagetype\":\"baoxian_query\",\"title\":\"车险查询\"}", Action.class));
        Activity screen = Robolectric.buildActivity(CarInsuranceActivity.class, shadowOf(tools).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.et_insurance_phone)).setText("13800138000");
        screen.findViewById(R.id.btn_insurance_code).performClick();
        // The wait for the stub's SMS record for this phone makes sure a code has been issued
        // before any code is checked.
        Await.until(() -> StubServer.data().find("insurance_sms", "mobile", "13800138000") != null);
        ((EditText) screen.findViewById(R.id.et_insurance_code)).setText("000000x");
        screen.findViewById(R.id.btn_insurance_query).performClick();
        Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The right code is read from the stub's own record, so the test relies on no fixed code.
        String code = DataStore.text(StubServer.data().find("insurance_sms", "mobile", "13800138000").get("code"));
        ((EditText) screen.findViewById(R.id.et_insurance_code)).setText(code);
        screen.findViewById(R.id.btn_insurance_query).performClick();
        final ListView policies = (ListView) screen.findViewById(R.id.lv_insurance_policies);
        // Both an adapter and two laid-out rows are awaited, because getChildCount counts the
        // views laid out, not the adapter's items.
        Await.until(() -> policies.getAdapter() != null && policies.getChildCount() == 2);
        assertEquals("浙A12345", CarsTestSupport.texts(policies.getChildAt(0)).get(0));
        assertTrue(CarsTestSupport.texts(screen.findViewById(R.id.tv_insurance_date)).get(0).startsWith("续保起保日期："));

        policies.getChildAt(0).findViewById(R.id.btn_policy_renew).performClick();
        Await.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewNormalActivity.class.getName(), pay.getComponent().getClassName());
        List<Map<String, Object>> orders = StubServer.data().list("insurance_orders");
        // The last entry in insurance_orders is taken as the order the renew click made; it must
        // be for the first policy, be unpaid, and its orderid must end the pay URL.
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals("PDAA201612000001", order.get("policyno"));
        assertFalse((Boolean) order.get("paid"));
        assertTrue(pay.getStringExtra("url").endsWith("orderid=" + order.get("orderid")));

        // The second row's electronic-policy button must open a URL that ends with that policy's
        // number.
        policies.getChildAt(1).findViewById(R.id.btn_policy_elec).performClick();
        Await.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("url").endsWith("policyno=PDAA201612000002"));
    }

    @Test
    public void theHomeScreenKeepsTheLoggedInUsersDrivingFund() throws Exception {
        UserPrefs.setCarType(RuntimeEnvironment.getApplication(), 1);
        // Setting the static instance field to null by reflection drops any AccountManager kept
        // from an earlier test.
        Field account = AccountManager.class.getDeclaredField("instance");
        account.setAccessible(true);
        account.set(null, null);
        // expireTime is set 86,400,000 ms, one day, after the current time.
        UserPrefs.saveLoginUser(RuntimeEnvironment.getApplication(), new Gson().fromJson("{\"realUserCode\":\"u1001\",\"nickname\":\"小王学车\",\"sex\":\"1\","
                + "\"expireTime\":" + (System.currentTimeMillis() + 86400000L) + "}", LoginUserInfo.class));
        Robolectric.buildActivity(NewHomeActivity.class).setup();
        // The wait is for the int stored under the user code u1001 to become 1250; the single
        // count for the same user must then be 6.
        Await.until(() -> UserPrefs.getIntByKey(RuntimeEnvironment.getApplication(), "u1001") == 1250);
        assertEquals(6, UserPrefs.getSingleCount(RuntimeEnvironment.getApplication(), "u1001"));
    }
}
