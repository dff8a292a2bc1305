/*
 * Checks three pieces of common code without driving screens: ActionRouter turning an Action into
 * an Intent through its route table, the CommonUtils2 URL builders, and ParamSigner's signatures
 * as judged by the server-side Signatures check.
 */
package com.quameto;

import android.app.Application;
import android.content.Intent;

import com.quameto.bean.Action;
import com.quameto.common.ActionRouter;
import com.quameto.common.CommonUtils2;
import com.quameto.common.ParamSigner;
import com.quameto.ui.activitys.jiakaopk.PKHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubserver.Signatures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    @Test
    public void routerOpensTheScreenTheRouteTableNamesWithItsExtras() {
        Application app = RuntimeEnvironment.getApplication();
        Action<String> action = new Action<>();
        action.setPagetype("pkhome");
        action.setTitle("驾考PK");
        action.setExtparam("42");
        // The page type picks the activity to start; the title travels as the title extra, and the
        // ext param is read back through getIntentData.
        ActionRouter.route(app, action);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PKHomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("驾考PK", started.getStringExtra("title"));
        assertEquals("42", ActionRouter.getIntentData(started));

        // An unknown page type starts nothing, so the next started activity is null rather than a
        // leftover intent.
        action.setPagetype("no_such_page");
        ActionRouter.route(app, action);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void urlBuildersPutEachFamilyUnderTheConfiguredBase() {
        Application app = RuntimeEnvironment.getApplication();
        // This is the base these builders use under test; each family below adds its own prefix to
        // it.
        String base = "http://localhost:18080/";
        assertEquals(base + "api/config", CommonUtils2.getApiUrl("config", app, true));
        assertEquals(base + "richman/layout/v1", CommonUtils2.getRichmanUrl("layout/v1", app, false));
        // A leading slash on the path is absorbed, so /im/rong/getToken becomes
        // bbs/im/rong/getToken with a single slash.
        assertEquals(base + "bbs/im/rong/getToken", CommonUtils2.getBbsBaseUrl("/im/rong/getToken", app));
        assertEquals(base + "op/coin/strategy", CommonUtils2.getOpUrl("coin/strategy", app));
        assertEquals(base + "userapi/login", CommonUtils2.getUserApiUrl("login"));
        assertEquals(base + "user/m/home", CommonUtils2.getUserUrl("m/home"));
        assertEquals(base + "partner/sendsmscode", CommonUtils2.getPartnerUrl("sendsmscode", app));
        assertEquals(base + "mobile/api/selfexam", CommonUtils2.getMobileUrl("/api/selfexam", app));
        // The pay prefix is added even when the path already starts with pay, which gives
        // pay/pay/payOrder.
        assertEquals(base + "pay/pay/payOrder", CommonUtils2.getPayUrl("pay/payOrder", app));
        assertEquals(base + "gouche/discovery/news", CommonUtils2.getGoucheUrl("discovery/news"));
        Map<String, String> query = new HashMap<>();
        query.put("userid", "u1");
        // The map is appended as a query string after a question mark.
        assertEquals(base + "bbs/msgbox/unreadnum?userid=u1", CommonUtils2.getBbsUrlWithQuery("msgbox/unreadnum", query));
    }

    @Test
    public void signerAgreesWithTheServerAndChangesWithAnyParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", "13800000000");
        params.put("code", "1234");
        Map<String, String> signed = ParamSigner.signParams(params);
        // The server-side check accepts the signature the app produced for the same parameters.
        assertTrue(Signatures.check(signed));
        Map<String, String> tampered = new HashMap<>(signed);
        tampered.put("code", "1235");
        // Changing code from 1234 to 1235 while keeping the old sign must fail the check.
        assertFalse(Signatures.check(tampered));
        // Re-signing the changed map must also give a different sign.
        assertFalse(signed.get("sign").equals(ParamSigner.signParams(tampered).get("sign")));
    }
}
