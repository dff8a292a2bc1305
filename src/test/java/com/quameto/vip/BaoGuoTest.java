/*
 * Walks the guarantee card flow of BaoGuoBaseActivity, which shows one step fragment at a time in
 * fragment_container according to the card StubServer holds for the logged-in user. Tests change
 * the server's card map or the login, then trigger a reload with pause and resume or an
 * AccountManager notification. awaitStep then waits for the matching fragment to have a view.
 * Photos for a claim come back through activity results built by picked, and card finds the
 * server-side record to check what a step stored.
 */
package com.quameto.vip;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quameto.Await;
import com.quameto.bean.PhotoItem;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.exam.ReadyToExamActivity;
import com.quameto.ui.activitys.BaoGuoBaseActivity;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.ui.activitys.examgroup.photo.PhotoSelectActivity;
import com.quameto.ui.fragment.BaoGaoExamFragment;
import com.quameto.ui.fragment.BaoGaoLoginFragment;
import com.quameto.ui.fragment.BaoGaoResultApplyDoneFragment;
import com.quameto.ui.fragment.BaoGaoResultApplyFragment;
import com.quameto.ui.fragment.BaoGaoResultFragment;
import com.quameto.ui.fragment.BaoGaoShareFragment;
import com.quameto.ui.fragment.BaoGuoResultPassExamFragment;
import com.quameto.zgz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaoGuoTest {

    private static Fragment step(Activity screen) {
        // Returns whatever fragment the container holds, or null before any step is added.
        return ((BaoGuoBaseActivity) screen).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void awaitStep(Activity screen, Class<?> type) throws Exception {
        // Needs both the type and a created view, because tests look up widgets in that view right
        // after.
        Await.until(() -> type.isInstance(step(screen)) && step(screen).getView() != null);
    }

    /**
     * Returns the map StubServer keeps for userid, so changes made to it are what the server
     * serves next; no card for that user fails the test.
     */
    private static Map<String, Object> card(String userid) {
        for (Map<String, Object> card : StubServer.data().list("baoguo")) {
            if (userid.equals(card.get("userid"))) {
                return card;
            }
        }
        throw new AssertionError("no card");
    }

    @Test
    public void cardLeadsFromLoginThroughExamsAndShareToTheClaimUnderReview() throws Exception {
        // No user is logged in and car type 4 is set, so the screen opens on the login step.
        Application app = VipTestSupport.loggedIn(null, 4);
        ActivityController<BaoGuoBaseActivity> controller = Robolectric.buildActivity(BaoGuoBaseActivity.class,
                new Intent(app, BaoGuoBaseActivity.class).putExtra("kemuType", 1)).setup();
        BaoGuoBaseActivity screen = controller.get();
        awaitStep(screen, BaoGaoLoginFragment.class);

        VipTestSupport.logIn(app, "u1001");
        // After logIn, this notification makes the screen load u1001's card, which opens the exam
        // step.
        AccountManager.getInstance(app).notifyListeners(1);
        awaitStep(screen, BaoGaoExamFragment.class);
        step(screen).getView().findViewById(R.id.fl_1).performClick();
        Intent exam = shadowOf(app).getNextStartedActivity();
        assertEquals(ReadyToExamActivity.class.getName(), exam.getComponent().getClassName());
        // Tapping the first exam opens ReadyToExamActivity with vip_test_type 3.
        assertEquals(3, exam.getIntExtra("vip_test_type", 0));

        // The five guarantee exams are taken: the server keeps their scores.
        ((List<Object>) card("u1001").get("scores")).addAll(Arrays.asList("92", "95", "90", "98", "100"));
        // Pause then resume makes the screen fetch the card again, now with five scores, and that
        // opens the share step.
        controller.pause().resume();
        awaitStep(screen, BaoGaoShareFragment.class);
        // A share result broadcast by another app claims nothing.
        app.sendBroadcast(new Intent("com.quameto.action.notify.baoguo.share.result")
                .putExtra(app.getString(R.string.baoguo_share_to_frient_group_intent), 0));
        // A Context broadcast doesn't reach LocalBroadcastManager receivers; idling the looper,
        // waiting a second and idling again gives any async handling time before checking that the
        // step is unchanged.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(step(screen) instanceof BaoGaoShareFragment);
        // WeChat reports the share to Moments done.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.quameto.action.notify.baoguo.share.result")
                .putExtra(app.getString(R.string.baoguo_share_to_frient_group_intent), 0));
        // The same intent sent on LocalBroadcastManager with result 0 advances to the result step.
        awaitStep(screen, BaoGaoResultFragment.class);

        step(screen).getView().findViewById(R.id.btn_not_pass_exam).performClick();
        awaitStep(screen, BaoGaoResultApplyFragment.class);
        Fragment claim = step(screen);
        for (int i = 0; i < 3; i++) {
            // Each of the three photo views in turn opens PhotoSelectActivity for a result, and
            // result code 101 with a picked file fills that photo.
            claim.getView().findViewById(new int[]{R.id.iv_peifu_pingzheng, R.id.iv_peifu_chengjidan, R.id.iv_peifu_shenfenzheng}[i]).performClick();
            Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(PhotoSelectActivity.class.getName(), picker.getComponent().getClassName());
            shadowOf(screen).receiveResult(picker, 101, picked(app, "photo" + i));
        }
        ((EditText) claim.getView().findViewById(R.id.et_phone_num)).setText("13800000001");
        ((EditText) claim.getView().findViewById(R.id.et_zfb_account)).setText("wang@example.com");
        claim.getView().findViewById(R.id.btn_peifu).performClick();
        awaitStep(screen, BaoGaoResultApplyDoneFragment.class);
        // Submitting the claim left the card at status 7 with the account and all three uploaded
        // files.
        assertEquals(7L, card("u1001").get("status"));
        assertEquals("wang@example.com", card("u1001").get("zfb"));
        assertEquals(3, ((List<?>) card("u1001").get("files")).size());

        // On the next login the home screen keeps that the user holds the subject 1 guarantee.
        Robolectric.buildActivity(NewHomeActivity.class).setup();
        AccountManager.getInstance(app).notifyListeners(1);
        Await.until(() -> UserPrefs.getBooleanByKeyIndex(app, "u1001", 1));
    }

    @Test
    public void theCardOpensTheStepOfEachServedStatus() throws Exception {
        // u1001 is logged in with car type 0 and has a served card; kemuType 4 opens subject 4.
        Application app = VipTestSupport.loggedIn("u1001", 0);
        ActivityController<BaoGuoBaseActivity> controller = Robolectric.buildActivity(BaoGuoBaseActivity.class,
                new Intent(app, BaoGuoBaseActivity.class).putExtra("kemuType", 4)).setup();
        BaoGuoBaseActivity screen = controller.get();
        awaitStep(screen, BaoGaoExamFragment.class);
        assertEquals("考试", text(step(screen), R.id.baoguo_exam_1));
        Map<String, Object> card = card("u1001");
        // Status 4 with an order id makes the next reload open the result step.
        card.put("status", 4L);
        card.put("orderid", "bg9");
        controller.pause().resume();
        awaitStep(screen, BaoGaoResultFragment.class);
        step(screen).getView().findViewById(R.id.btn_pass_exam).performClick();
        // Passing asks for confirmation; after OK the server card moves to status 5 and the pass
        // step names subject 4.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        awaitStep(screen, BaoGuoResultPassExamFragment.class);
        assertEquals("恭喜你通过科目四考试！", text(step(screen), R.id.tv_baoguo_passed));
        assertEquals(5L, card.get("status"));

        int[] reviews = {R.string.baoguo_result_peifu_yitijiao, R.string.baoguo_result_peifu_apply_verify_passed,
                R.string.baoguo_result_peifu_apply_verify_failed, R.string.baoguo_result_peifu_finished};
        // Statuses 7 to 10 each open the claim-done step showing reviews[status − 7]; for example,
        // status 9 shows the verify-failed string at index 2. shown is a new final each pass, so
        // the lambda checks that pass's text.
        for (int status = 7; status <= 10; status++) {
            card.put("status", (long) status);
            controller.pause().resume();
            final String shown = app.getString(reviews[status - 7]);
            Await.until(() -> step(screen) instanceof BaoGaoResultApplyDoneFragment && step(screen).getView() != null
                    && shown.equals(text(step(screen), R.id.tv_peifu_status)));
        }
        // Switching to u1002 and notifying returns the screen to the exam step.
        VipTestSupport.logIn(app, "u1002");
        AccountManager.getInstance(app).notifyListeners(1);
        Await.until(() -> step(screen) instanceof BaoGaoExamFragment && step(screen).getView() != null);
    }

    @Test
    public void theClaimNeedsThreePhotosAValidPhoneAndAnAccount() throws Exception {
        Application app = VipTestSupport.loggedIn("u1001", 0);
        // A subject 1 card at status 6, added directly, opens the screen on the claim step.
        Map<String, Object> card = new java.util.LinkedHashMap<String, Object>();
        card.put("userid", "u1001");
        card.put("kemu", 1L);
        card.put("status", 6L);
        card.put("scores", new ArrayList<Object>());
        card.put("orderid", "bg7");
        StubServer.data().add("baoguo", card);
        BaoGuoBaseActivity screen = Robolectric.buildActivity(BaoGuoBaseActivity.class,
                new Intent(app, BaoGuoBaseActivity.class).putExtra("kemuType", 1)).setup().get();
        awaitStep(screen, BaoGaoResultApplyFragment.class);
        Fragment claim = step(screen);
        int[] photos = {R.id.iv_peifu_pingzheng, R.id.iv_peifu_chengjidan, R.id.iv_peifu_shenfenzheng};
        int[] missing = {R.string.baoguo_result_peifu_kemu1_pingzheng_tip, R.string.baoguo_result_peifu_kemu1_chengjidan_tip,
                R.string.baoguo_result_peifu_shenfenzeng_tip};
        // Each pass submits with photo i still missing, expects tip i, then supplies photo i; the
        // tips come in the order of the photos array, one per missing photo.
        for (int i = 0; i < 3; i++) {
            claim.getView().findViewById(R.id.btn_peifu).performClick();
            assertEquals(app.getString(missing[i]), ShadowToast.getTextOfLatestToast());
            claim.getView().findViewById(photos[i]).performClick();
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 101, picked(app, "id" + i));
        }
        claim.getView().findViewById(R.id.btn_peifu).performClick();
        // With all photos but no phone, the phone tip shows; seven digits then give the
        // valid-phone tip.
        assertEquals(app.getString(R.string.baoguo_result_phone_number_tip), ShadowToast.getTextOfLatestToast());
        ((EditText) claim.getView().findViewById(R.id.et_phone_num)).setText("1380000");
        claim.getView().findViewById(R.id.btn_peifu).performClick();
        assertEquals(app.getString(R.string.baoguo_result_right_phone_number_tip), ShadowToast.getTextOfLatestToast());
        // No Alipay account: the server refuses the claim and the card stays at the claim step.
        ((EditText) claim.getView().findViewById(R.id.et_phone_num)).setText("13800000001");
        claim.getView().findViewById(R.id.btn_peifu).performClick();
        Await.until(() -> "请填写手机号和支付宝账号".equals(ShadowToast.getTextOfLatestToast()));
        // The added map is the one the server holds, so its status is read directly.
        assertEquals(6L, card.get("status"));
    }

    private static String text(Fragment step, int id) {
        return ((TextView) step.getView().findViewById(id)).getText().toString();
    }

    /** What the photo picker returns: one picked picture file. */
    private static Intent picked(Application app, String name) throws Exception {
        // A real 4×3 RGB JPEG is written to the cache dir so code that reads or uploads the file
        // finds an image.
        File file = new File(app.getCacheDir(), name + ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 3, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        PhotoItem item = new PhotoItem();
        item.path = "file://" + file.getAbsolutePath();
        return new Intent().putExtra("img_paths", new ArrayList<PhotoItem>(Arrays.asList(item)));
    }
}
