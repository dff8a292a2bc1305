/*
 * Robolectric tests for how the member status served by StubServer decides where the home exam
 * card leads, whether practice screens show a banner, and what the offer and purchase pages do.
 * setVip seeds a status per user: status 1 leads to the member page with no banner, no status
 * leads to the offer page with one banner, and status 3 leads to the limit page. Neither pay
 * channel ends in a paid order. The last test switches users with logIn to bring up the offer
 * page's dialog for another account on the device.
 */
package com.quameto.vip;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quameto.Await;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.ui.activitys.exercise.VIPKnowledgeExerciseActivity;
import com.quameto.ui.activitys.vip.GetVIPActivity;
import com.quameto.ui.activitys.vip.SuccessGetVipActivity;
import com.quameto.ui.activitys.vip.VIPActivity;
import com.quameto.ui.activitys.vip.VIPExeedLimitActivity;
import com.quameto.ui.activitys.vip.VIPValidInfoActivity;
import com.quameto.ui.activitys.vip.VIPNotOpenActivity;
import com.quameto.zgz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VipMembershipTest {

    @Test
    public void homeStoresTheServedStatusAndTheExamCardOpensTheMemberPage() throws Exception {
        // Status 1 is set before the home screen is built, so the home screen's status request
        // already sees it.
        Application app = VipTestSupport.loggedIn("u1002", 4);
        StubServer.data().setVip("u1002", 1);
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // The home screen stores the served status in UserPrefs, and waiting on that pref is how
        // the test knows the check has returned.
        Await.until(() -> UserPrefs.getVipValidStatus(app) == 1);
        assertEquals(1, AccountManager.getInstance(app).getPoints());
        assertTrue(UserPrefs.isExpert());
        home.findViewById(R.id.exam_expand_vip).performClick();
        assertEquals(VIPActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, practiceBanners(app));
    }

    /** The ads a practice screen puts in its banner slot (none for a member). */
    private static int practiceBanners(Application app) {
        // Builds a knowledge practice screen for question mark "3001" and counts the children of
        // fl_banner. The count reflects whatever member status is stored when this is called.
        Activity practice = Robolectric.buildActivity(VIPKnowledgeExerciseActivity.class,
                new Intent(app, VIPKnowledgeExerciseActivity.class).putExtra("intent_vip_question_mark", "3001")).setup().get();
        return ((ViewGroup) practice.findViewById(R.id.fl_banner)).getChildCount();
    }

    @Test
    public void offerPageShowsTheWebOfferOpensThePurchaseAndOffersTheCouponOnReturn() throws Exception {
        Application app = VipTestSupport.loggedIn("u1001", 4);
        VIPNotOpenActivity offer = Robolectric.buildActivity(VIPNotOpenActivity.class).setup().get();
        // Robolectric renders no page, so pageStarted fires the client's callback by hand. The URL
        // asserted is the one the page asked to load, built on the server's base URL.
        WebView web = pageStarted(offer);
        assertEquals(StubServer.ensureStarted().baseUrl() + "api/vip/web/notopenvip", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, offer.findViewById(R.id.rl_open_vip).getVisibility());
        offer.findViewById(R.id.btn_open_vip).performClick();
        // The open button starts GetVIPActivity for a result; the test cancels that result below
        // to drive the return path.
        ShadowActivity.IntentForResult buy = shadowOf(offer).getNextStartedActivityForResult();
        assertEquals(GetVIPActivity.class.getName(), buy.intent.getComponent().getClassName());

        // The device check (vip/imeicheck) has answered: the page keeps what it said.
        Field check = VIPNotOpenActivity.class.getDeclaredField("apiCheckVip");
        // apiCheckVip is private and read by reflection. Waiting until it is non-null makes the
        // cancelled return be handled only after the check result is in.
        check.setAccessible(true);
        Await.until(() -> check.get(offer) != null);
        shadowOf(offer).receiveResult(buy.intent, Activity.RESULT_CANCELED, null);
        // The cancelled purchase leads to a dialog, whose right button starts the lottery page
        // among other intents.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Intent lottery = shadowOf(app).getNextStartedActivity();
        // Skips earlier intents in the app's queue until one for WebViewNormalActivity. If none
        // comes, getNextStartedActivity yields null and the loop fails the test.
        while (!lottery.getComponent().getClassName().endsWith("WebViewNormalActivity")) {
            lottery = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(lottery.getStringExtra("url").contains("vip/web/couponluckydraw"));
    }

    @Test
    public void purchaseShowsTheServedPriceAndAnAlipayOrderEndsUnpaidAndCancelled() throws Exception {
        Application app = VipTestSupport.loggedIn("u1001", 4);
        GetVIPActivity screen = Robolectric.buildActivity(GetVIPActivity.class).setup().get();
        // The test waits for the pay button to become enabled before reading the price shown.
        Await.until(() -> screen.findViewById(R.id.btn_vip_pay).isEnabled());
        // For the same user, car type 4 shows 48.00 here and car type 0 shows 68.00 in the last
        // test.
        assertEquals("实付：48.00元", ((TextView) screen.findViewById(R.id.tv_vip_pay_price)).getText().toString());
        screen.findViewById(R.id.btn_vip_pay).performClick();
        // Choosing the zfb pay row places an order. The test then waits for the unfinished-payment
        // toast and for the stored order to reach status "cancelled".
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_zfb_pay).performClick();
        Await.until(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        Await.until(() -> "cancelled".equals(lastOrder().get("status")));
        // The stored order carries the price that was shown, compared as a double within 0.001.
        assertEquals(48.0, ((Number) lastOrder().get("price")).doubleValue(), 0.001);
        // The unpaid order starts no further screen, leaves the stored status at 0 and keeps the
        // purchase screen open.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(0, UserPrefs.getVipValidStatus(app));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void unpaidAndExpiredMembersAreKeptFromTheMemberPages() throws Exception {
        Application app = VipTestSupport.loggedIn("u1001", 4);
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // No status is set for u1001. Waiting for the single vip/check request makes sure the
        // check has run before the points are read.
        Await.until(() -> vipChecks() == 1);
        assertEquals(0, AccountManager.getInstance(app).getPoints());
        home.findViewById(R.id.exam_expand_vip).performClick();
        assertEquals(VIPNotOpenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A non-member's practice screen puts one view in its banner slot.
        assertEquals(1, practiceBanners(app));

        // Status 3 is seeded before a second home screen is built; the card then leads to
        // VIPExeedLimitActivity, and its valid-time link opens VIPValidInfoActivity.
        StubServer.data().setVip("u1001", 3);
        NewHomeActivity again = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        Await.until(() -> UserPrefs.getVipValidStatus(app) == 3);
        again.findViewById(R.id.exam_expand_vip).performClick();
        Intent limit = shadowOf(app).getNextStartedActivity();
        assertEquals(VIPExeedLimitActivity.class.getName(), limit.getComponent().getClassName());
        Activity limitPage = Robolectric.buildActivity(VIPExeedLimitActivity.class, limit).setup().get();
        limitPage.findViewById(R.id.tv_check_valid_time).performClick();
        Activity valid = Robolectric.buildActivity(VIPValidInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Await.until(() -> "VIP已超出使用限制".equals(((TextView) valid.findViewById(R.id.tv_vip_status)).getText().toString()));
    }

    @Test
    public void noChannelPaysAndAnotherMembersDeviceOffersTheSwitch() throws Exception {
        Application app = VipTestSupport.loggedIn("u1001", 0);
        GetVIPActivity screen = Robolectric.buildActivity(GetVIPActivity.class).setup().get();
        Await.until(() -> screen.findViewById(R.id.btn_vip_pay).isEnabled());
        // Car type 0 shows a different price from car type 4 in the purchase test.
        assertEquals("实付：68.00元", ((TextView) screen.findViewById(R.id.tv_vip_pay_price)).getText().toString());
        screen.findViewById(R.id.btn_vip_pay).performClick();
        // The weixin row is refused with a toast, and no order reaches the server's viporders
        // records.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_weixin_pay).performClick();
        Await.until(() -> "暂不支持该支付方式".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StubServer.data().list("viporders").isEmpty());

        // u1002 opened the offer page on this device before becoming a member: back on u1001, the
        // offer page proposes to switch to that account.
        VipTestSupport.logIn(app, "u1002");
        // Opening the offer page as u1002 registers this device for that user, which the wait on a
        // devices record for u1002 confirms.
        pageStarted(Robolectric.buildActivity(VIPNotOpenActivity.class).setup().get());
        Await.until(() -> StubServer.data().find("devices", "userid", "u1002") != null);
        // u1002 becomes a member before the switch back, so the offer page seen by u1001 finds a
        // member account on this device.
        StubServer.data().setVip("u1002", 1);
        VipTestSupport.logIn(app, "u1001");
        VIPNotOpenActivity offer = Robolectric.buildActivity(VIPNotOpenActivity.class).setup().get();
        pageStarted(offer);
        // Waits for a dialog that is showing and whose tv_name holds the expected name.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "老李教练".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name)).getText().toString()));

        // A member's price page offers nothing to buy.
        StubServer.data().setVip("u1001", 1);
        // With status 1, the purchase screen gives the pay button the text asserted below and
        // disables it.
        GetVIPActivity paid = Robolectric.buildActivity(GetVIPActivity.class).setup().get();
        Await.until(() -> "已开通".equals(((TextView) paid.findViewById(R.id.btn_vip_pay)).getText().toString()));
        assertFalse(paid.findViewById(R.id.btn_vip_pay).isEnabled());
    }

    /**
     * Counts the logged requests whose path is exactly "vip/check".
     */
    private static int vipChecks() {
        int count = 0;
        for (Map<String, Object> request : StubServer.data().requests()) {
            if ("vip/check".equals(request.get("path"))) {
                count++;
            }
        }
        return count;
    }

    /** What the web view reports when the page starts loading (Robolectric renders no page). */
    private static WebView pageStarted(Activity screen) {
        // The WebView is the first child of the common_web_view container.
        WebView web = (WebView) ((ViewGroup) screen.findViewById(R.id.common_web_view)).getChildAt(0);
        // Calls onPageStarted with the URL the screen last loaded and a null favicon, as a real
        // WebView would when loading starts, so the screen's logic for a page start runs.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        return web;
    }

    /**
     * Returns the most recently added viporders record; an empty list makes the index -1 and the
     * call throws.
     */
    private static Map<String, Object> lastOrder() {
        java.util.List<Map<String, Object>> orders = StubServer.data().list("viporders");
        return orders.get(orders.size() - 1);
    }
}
