/*
 * Robolectric tests of the welfare tab on the home screen. They cover the coin balance and sign-in
 * button, the reward dialog, the rules link and the product links into the credits mall. They also
 * cover a sign-in that brings nothing, signing in from the record screen while the tab is stale,
 * the exam tab's welfare tip, and free-study sign-up counted once per user. Results are checked
 * both on screen and in the user's StubServer record, after waiting for asynchronous loads with
 * Await.until.
 */
package com.quameto.welfare;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.quameto.Await;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.freestudy.FreeStudyActivity;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.ui.activitys.cargift.SignActivity;
import com.quameto.zgz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import cn.com.talrevex.credits.CreditActivity;

import stubserver.StubServer;

import static com.quameto.welfare.WelfareTestSupport.text;
import static com.quameto.welfare.WelfareTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The welfare tab, its daily sign-in for a gift fragment and coins, and free study. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTabTest {

    @Test
    public void tabShowsGiftsSpecialsAndProductsAndTheSignInGivesAFragmentAndCoinsOncePerDay() throws Exception {
        NewHomeActivity home = WelfareTestSupport.openWelfareTab("u3001");
        View page = home.findViewById(R.id.fragment_container);
        // A new user starts with 0 coins and an unsigned button.
        assertEquals("0金币", text(page, R.id.tv_coin));
        assertEquals("签到", text(page, R.id.sign_start));
        assertNotNull(withText(page, "每天签到集碎片，集齐碎片免费领礼品"));

        page.findViewById(R.id.sign_start).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("获得1个学车防晒帽碎片、10金币", text(reward.getWindow().getDecorView(), R.id.gift_txt));
        // The coin label and button text update only after the dialog is closed, which is why the
        // wait follows the close.
        reward.findViewById(R.id.gift_close).performClick();
        Await.until(() -> "10金币".equals(text(page, R.id.tv_coin)) && "已签到".equals(text(page, R.id.sign_start)));
        // One sign-in adds one fragment of gift 1 to the user's server record.
        assertEquals(1L, ((Map<?, ?>) WelfareTestSupport.account("u3001").get("frags")).get("1"));

        assertTrue(page.findViewById(R.id.asvp).isShown());
        // The rules entry opens a page whose URL ends in the sign-in details path.
        page.findViewById(R.id.gign_rule).performClick();
        Intent rules = shadowOf(home).getNextStartedActivity();
        assertTrue(rules.getStringExtra("url").endsWith("op/signop/signdetails"));

        ListView products = (ListView) home.findViewById(R.id.lv_product);
        // Product row 2 opens CreditActivity with that product's title and a URL ending in goods
        // id 3.
        products.getAdapter().getView(2, null, products).performClick();
        Intent mall = shadowOf(home).getNextStartedActivity();
        assertEquals(CreditActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals("科目一考点手册", mall.getStringExtra("title"));
        assertTrue(mall.getStringExtra("url").endsWith("talrevex/goods?id=3"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSignInThatBringsNoGiftSaysSoUncut() throws Exception {
        NewHomeActivity home = WelfareTestSupport.openWelfareTab("u3006");
        View page = home.findViewById(R.id.fragment_container);
        // Every gift's fragments are collected and the sign-in gives no coins.
        Map<Object, Object> frags = (Map<Object, Object>) WelfareTestSupport.account("u3006").get("frags");
        frags.put("1", 3L);
        frags.put("2", 5L);
        frags.put("3", 7L);
        // The first welfaresign record's coin amount is set to 0, so this sign-in yields neither a
        // fragment nor coins.
        StubServer.data().list("welfaresign").get(0).put("signcoins", 0L);
        page.findViewById(R.id.sign_start).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        // With nothing to list, the dialog shows only the lead word and no reward text.
        assertEquals("获得", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.gift_txt));
    }

    @Test
    public void signInRecordSignsOnceADayAndTheTabThatMissedItIsRefusedAndCatchesUp() throws Exception {
        NewHomeActivity home = WelfareTestSupport.openWelfareTab("u3004");
        View page = home.findViewById(R.id.fragment_container);
        // The tab has already loaded before the sign-in on the record screen, so it still shows
        // the unsigned state afterwards.
        page.findViewById(R.id.rl_record).performClick();
        Intent entry = shadowOf(home).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), entry.getComponent().getClassName());
        SignActivity record = Robolectric.buildActivity(SignActivity.class, entry).setup().get();
        View screen = record.getWindow().getDecorView();
        // The summary loads asynchronously: 0 days and 0 coins before signing, then 1 day and 10
        // coins after.
        Await.until(() -> "已签到0天，共有0金币".equals(text(screen, R.id.tv_sign_summary)));
        screen.findViewById(R.id.btn_sign).performClick();
        Await.until(() -> "已签到1天，共有10金币".equals(text(screen, R.id.tv_sign_summary)));
        assertEquals("获得1个学车防晒帽碎片、10金币",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.gift_txt));
        assertEquals("已签到", text(screen, R.id.btn_sign));
        assertTrue(!screen.findViewById(R.id.btn_sign).isEnabled());
        ListView days = (ListView) screen.findViewById(R.id.lv_sign_record);
        // One sign-in makes one record row, ending with the same reward text as the dialog.
        assertEquals(1, days.getCount());
        assertTrue(days.getItemAtPosition(0).toString().endsWith("1个学车防晒帽碎片、10金币"));

        assertEquals("签到", text(page, R.id.sign_start));
        // The stale tab's sign-in is refused with a toast and its button then changes to signed;
        // the coins stay at 10, so the day is not paid twice.
        page.findViewById(R.id.sign_start).performClick();
        Await.until(() -> "今天已经签到过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast())
                && "已签到".equals(text(page, R.id.sign_start)));
        assertEquals(10L, WelfareTestSupport.account("u3004").get("coins"));
    }

    @Test
    public void examTabShowsTheWelfareTipUntilItIsClosedThatDay() {
        WelfareTestSupport.loggedIn("u3005");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // Moves the main looper's clock 3 seconds ahead so that tasks posted with a delay run
        // before the tip's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_welfare_tips).getVisibility());
        home.findViewById(R.id.iv_welfare_tips_close).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.rl_welfare_tips).getVisibility());

        // A second home screen in the same app, with no new login, keeps the tip hidden, so
        // closing it is remembered beyond the activity that closed it.
        NewHomeActivity later = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, later.findViewById(R.id.rl_welfare_tips).getVisibility());
    }

    @Test
    public void freeStudyEntryShowsTheOfferAndTakesOnePlacePerUser() throws Exception {
        NewHomeActivity home = WelfareTestSupport.openWelfareTab("u3002");
        home.findViewById(R.id.ll_special2).performClick();
        Intent entry = shadowOf(home).getNextStartedActivity();
        assertEquals(FreeStudyActivity.class.getName(), entry.getComponent().getClassName());

        FreeStudyActivity offer = Robolectric.buildActivity(FreeStudyActivity.class, entry).setup().get();
        // The offer starts with 28 people signed up, and the first sign-up makes it 29.
        Await.until(() -> withText(offer.getWindow().getDecorView(), "28人") != null);
        assertEquals("免费学", text(offer.getWindow().getDecorView(), R.id.tv_base_title));
        View apply = withText(offer.getWindow().getDecorView(), "立即报名");
        assertTrue(apply.isEnabled());
        apply.performClick();
        Await.until(() -> withText(offer.getWindow().getDecorView(), "29人") != null);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // A second tap by the same user is refused with a toast, and the count stays at 29.
        apply.performClick();
        Await.until(() -> "您已经报过名了".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(withText(offer.getWindow().getDecorView(), "29人"));

        // Changing the stored login id makes the next tap count as a new user, giving 30; after
        // that the button is disabled.
        UserPrefs.setLoginId(offer, "u3003");
        apply.performClick();
        Await.until(() -> withText(offer.getWindow().getDecorView(), "30人") != null);
        assertTrue(!apply.isEnabled());
    }
}
