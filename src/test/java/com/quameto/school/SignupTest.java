/*
 * Exercises ApplyActivity, reached from a school's detail page, against the data StubServer
 * records: the SMS codes requested and the sign-ups stored. open() runs before each test, clearing
 * server data and then building the form from the intent the apply button starts, so every test
 * begins with an empty form and no stored codes or sign-ups. The helpers type into fields by id,
 * press submit and read the stored sign-ups.
 */
package com.quameto.school;

import android.widget.EditText;

import com.quameto.Await;
import com.quameto.home.HomeTestSupport;
import com.quameto.ui.activitys.ApplyActivity;
import com.quameto.ui.activitys.DetailsActivity;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing up or enquiring from a detail page with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    private ApplyActivity apply;

    @Before
    public void open() throws Exception {
        HomeTestSupport.freshApp();
        SchoolTestSupport.userInHangzhou();
        // Reset comes before the detail page opens so codes or sign-ups from earlier tests can't
        // show up in this test's list reads.
        StubServer.data().reset();
        DetailsActivity detail = DetailTest.open("jx", 3003);
        detail.findViewById(R.id.detail_apply).performClick();
        apply = Robolectric.buildActivity(ApplyActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) apply.findViewById(id)).setText(text);
    }

    private void submit() {
        apply.findViewById(R.id.btn_commit).performClick();
    }

    private static List<Map<String, Object>> signups() {
        return StubServer.data().list("signups");
    }

    @Test
    public void theSentCodeSignsTheLearnerUp() throws Exception {
        type(R.id.user_name, "张小明");
        type(R.id.user_phone, "13800138000");
        apply.findViewById(R.id.btn_get_code).performClick();
        Await.until(() -> !StubServer.data().list("smscodes").isEmpty());
        // The code is read from what the server stored, so the test doesn't depend on how codes
        // are generated.
        String code = (String) StubServer.data().list("smscodes").get(0).get("code");
        // Once a code is requested the code button is disabled.
        assertFalse(apply.findViewById(R.id.btn_get_code).isEnabled());

        // Picks whichever of 0000 and 1111 differs from the real code, so this attempt is wrong
        // for any code: a real 0000 gets 1111, anything else gets 0000.
        type(R.id.et_code, code.equals("0000") ? "1111" : "0000");
        submit();
        Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(signups().isEmpty());
        // A rejected code stores no sign-up and re-enables the code button so a new code can be
        // requested.
        assertTrue(apply.findViewById(R.id.btn_get_code).isEnabled());

        type(R.id.et_code, code);
        submit();
        // The activity finishing marks success; only then is the stored record read.
        Await.until(apply::isFinishing);
        Map<String, Object> signup = signups().get(0);
        // The target is the id 3003 passed to DetailTest.open, stored as a string.
        assertEquals("3003", signup.get("target"));
        assertEquals("张小明", signup.get("name"));
        assertEquals("13800138000", signup.get("telephone"));
        assertEquals("报名", signup.get("sort"));
    }

    @Test
    public void theFormChecksNamePhoneAndCodeBeforeSending() throws Exception {
        type(R.id.user_name, "Tom");
        // Each bad field is fixed in turn, so the toasts show the checks running in the order
        // name, phone, code; each toast is read right after the click, with no waiting.
        submit();
        assertEquals("请填写正确的姓名", ShadowToast.getTextOfLatestToast());
        type(R.id.user_name, "张小明");
        // Seven digits fail the phone check; eleven pass it.
        type(R.id.user_phone, "1380013");
        submit();
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.user_phone, "13800138000");
        type(R.id.et_code, "12");
        submit();
        assertEquals("请填写正确的验证码", ShadowToast.getTextOfLatestToast());
        // The short wait gives a request, if any had been sent, time to reach the server before
        // the null check.
        Thread.sleep(200);
        assertEquals(null, SchoolTestSupport.lastRequest("detail/3003/signup/add"));
    }
}
