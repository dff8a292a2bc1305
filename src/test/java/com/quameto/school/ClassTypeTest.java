/*
 * Tests a school's class types, reached from the course rows of the detail page that
 * DetailTest.open builds. It checks the offer and whether applying is possible, then signs up
 * through ClassTypeApplyActivity. setup resets StubServer's data, so the smscodes and signups
 * lists start empty and their first entries come from this test. classType waits until one of two
 * store prices appears, which marks the detail as loaded. The last test creates the detail screen
 * and taps apply while holding StubServer's data lock.
 */
package com.quameto.school;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quameto.Await;
import com.quameto.home.HomeTestSupport;
import com.quameto.mvp.activitys.classtype.ClassTypeApplyActivity;
import com.quameto.mvp.activitys.classtype.ClassTypeDetailActivity;
import com.quameto.ui.activitys.DetailsActivity;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A class type's detail with its offer, and signing up for it. */
@RunWith(RobolectricTestRunner.class)
public class ClassTypeTest {

    @Before
    public void fresh() {
        HomeTestSupport.freshApp();
        SchoolTestSupport.userInHangzhou();
        StubServer.data().reset();
    }

    /** What the school's detail page starts when its course row is tapped. */
    private static Intent courseRow(int row) throws Exception {
        // Detail page of type "jx" for id 3003; rows 0 and 1 lead to the two class types used
        // below.
        DetailsActivity detail = DetailTest.open("jx", 3003);
        ((LinearLayout) detail.findViewById(R.id.detail_courses)).getChildAt(row).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // Fails at once if a row opens anything other than the class-type detail.
        assertEquals(ClassTypeDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The class type as the school's detail page opens it from its course row. */
    private static ClassTypeDetailActivity classType(int row) throws Exception {
        ClassTypeDetailActivity activity = Robolectric.buildActivity(ClassTypeDetailActivity.class, courseRow(row)).setup().get();
        // Either price counts, since rows 0 and 1 show different class types.
        Await.until(() -> SchoolTestSupport.texts(activity.getWindow().getDecorView()).contains("门店价：4500")
                || SchoolTestSupport.texts(activity.getWindow().getDecorView()).contains("门店价：5800"));
        return activity;
    }

    @Test
    public void aTimeLimitedOfferIsSignedUpForWithTheSmsCode() throws Exception {
        ClassTypeDetailActivity detail = classType(0);
        java.util.List<String> shown = SchoolTestSupport.texts(detail.getWindow().getDecorView());
        // The offer price 4200 is shown beside the store price, together with other fields of the
        // class type.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("4200", "门店价：4500", "23", "手动挡", "班车接送")));
        assertTrue(detail.findViewById(R.id.btn_apply).isEnabled());
        detail.findViewById(R.id.btn_apply).performClick();
        ClassTypeApplyActivity apply = Robolectric.buildActivity(ClassTypeApplyActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(SchoolTestSupport.texts(apply.getWindow().getDecorView()).contains("班型：C1普通班"));

        ((EditText) apply.findViewById(R.id.user_name)).setText("李小红");
        ((EditText) apply.findViewById(R.id.user_phone)).setText("13900139000");
        // The code the server stores is read back and typed in, so no SMS is needed.
        apply.findViewById(R.id.btn_get_code).performClick();
        Await.until(() -> !StubServer.data().list("smscodes").isEmpty());
        ((EditText) apply.findViewById(R.id.et_code)).setText((String) StubServer.data().list("smscodes").get(0).get("code"));
        apply.findViewById(R.id.fl_submit).performClick();
        // The signup is awaited on the server, then checked for the school id 3003, the class id
        // 30031 and the activity flag.
        Await.until(() -> !StubServer.data().list("signups").isEmpty());
        Map<String, Object> signup = StubServer.data().list("signups").get(0);
        assertEquals("3003", signup.get("target"));
        assertEquals("30031", signup.get("classid"));
        assertEquals("true", signup.get("isactivity"));
        // After submitting, the apply screen shows the typed name and the offer price.
        Await.until(() -> SchoolTestSupport.texts(apply.getWindow().getDecorView()).contains("李小红"));
        assertTrue(SchoolTestSupport.texts(apply.getWindow().getDecorView()).contains("4200"));
    }

    @Test
    public void aFullGroupBuyCannotBeAppliedFor() throws Exception {
        ClassTypeDetailActivity detail = classType(1);
        // This group buy disables apply and shows the phone consultation row.
        assertFalse(detail.findViewById(R.id.btn_apply).isEnabled());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_phone_consult).getVisibility());
    }

    @Test
    public void applyTappedBeforeTheDetailHasArrivedOpensTheApplyScreen() throws Exception {
        Intent intent = courseRow(0);
        ClassTypeDetailActivity detail;
        // While the test holds the stand-in's records it answers nothing: the detail is still on its way.
        synchronized (StubServer.data().lock()) {
            // Setup and the tap both run while the lock is held, so the tap comes before any
            // detail answer can be delivered.
            detail = Robolectric.buildActivity(ClassTypeDetailActivity.class, intent).setup().get();
            detail.findViewById(R.id.btn_apply).performClick();
        }
        // The apply screen still opens when no detail has loaded.
        assertEquals(ClassTypeApplyActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
