/*
 * Robolectric tests for the home screen's rlMyProgress entry and the three screens behind it, run
 * against StubServer's records. The first test walks through the phone check, the student pick and
 * the exam list, and reads the sent code back out of the server's partnersms records through
 * code(). The second test reaches the entry by picking a city and a school. The third checks two
 * cases where the entry stays hidden. Every test starts from VipTestSupport.loggedIn, which resets
 * the server records, so no records carry over between tests.
 */
package com.quameto.vip;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quameto.Await;
import com.quameto.bean.School;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.ui.activitys.SaiboCheckInfoActivity;
import com.quameto.ui.activitys.SaiboExamProgressActivity;
import com.quameto.ui.activitys.SaiboSelectInfoActivity;
import com.quameto.ui.activitys.SetCityActivity;
import com.quameto.ui.activitys.SetSchoolActivity;
import com.quameto.zgz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaiboTest {

    /**
     * Builds a home screen with no logged-in user (null userid), the given car type and province,
     * and city "76". setup() runs create, start and resume, so the entry's visibility is already
     * decided when this returns. Each call resets the server records through loggedIn, so the two
     * calls in one test share no records.
     */
    private static NewHomeActivity home(Application app, int carType, String province) {
        VipTestSupport.loggedIn(null, carType);
        UserPrefs.setProId(app, province);
        UserPrefs.setCityId(app, "76");
        return Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    }

    @Test
    public void drawerEntryChecksThePhoneThenShowsThePickedStudentsExams() throws Exception {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        NewHomeActivity home = home(app, 0, "25");
        // Car type 0 in province 25 is the case where the entry shows; the third test changes one
        // of these two values at a time and expects the entry hidden.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlMyProgress).getVisibility());
        home.findViewById(R.id.rlMyProgress).performClick();
        // getNextStartedActivity pops the oldest intent from the app's queue of started intents,
        // so later reads only see intents started after this one.
        Intent check = shadowOf(app).getNextStartedActivity();
        assertEquals(SaiboCheckInfoActivity.class.getName(), check.getComponent().getClassName());

        // Building the next screen from the captured intent passes along whatever extras the
        // previous screen put in it.
        Activity checkInfo = Robolectric.buildActivity(SaiboCheckInfoActivity.class, check).setup().get();
        ((EditText) checkInfo.findViewById(R.id.et_mobile)).setText("13900000001");
        checkInfo.findViewById(R.id.btnmessage).performClick();
        // Sending makes the server store a code for this phone in its partnersms records. The
        // toast shows the request has been answered, so code() is only read after this wait.
        Await.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) checkInfo.findViewById(R.id.et_message)).setText("000000".equals(code()) ? "000001" : "000000");
        // The commit uses a code that surely differs from the stored one: if the server stored
        // "000000" the test typed "000001", otherwise "000000". The commit must therefore be
        // rejected.
        checkInfo.findViewById(R.id.btnCommit).performClick();
        Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) checkInfo.findViewById(R.id.et_message)).setText(code());
        // This retry uses the stored code. The test waits for the check screen to finish, and it
        // must then have started SaiboSelectInfoActivity with the checked phone in the "mobile"
        // extra.
        checkInfo.findViewById(R.id.btnCommit).performClick();
        Await.until(() -> checkInfo.isFinishing());
        Intent select = shadowOf(app).getNextStartedActivity();
        assertEquals(SaiboSelectInfoActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("13900000001", select.getStringExtra("mobile"));

        Activity selectInfo = Robolectric.buildActivity(SaiboSelectInfoActivity.class, select).setup().get();
        ListView students = (ListView) selectInfo.findViewById(R.id.lv_saibo_info);
        // Waits until the server's two students for this phone are laid out; row 1 is checked by
        // its school name and row 0 is the one picked.
        Await.until(() -> students.getChildCount() == 2);
        assertEquals("昆明滇池驾校", ((TextView) students.getChildAt(1).findViewById(R.id.tv_school)).getText().toString());
        students.performItemClick(students.getChildAt(0), 0, 0);
        Intent progress = shadowOf(app).getNextStartedActivity();
        assertEquals(SaiboExamProgressActivity.class.getName(), progress.getComponent().getClassName());

        Activity exams = Robolectric.buildActivity(SaiboExamProgressActivity.class, progress).setup().get();
        ListView rows = (ListView) exams.findViewById(R.id.lv_exam_progress);
        // The picked student's exam list has two rows, and the second row carries the title
        // asserted below.
        Await.until(() -> rows.getChildCount() == 2);
        assertEquals("科目二", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        // Checked once: the entry opens the progress directly.
        home.findViewById(R.id.rlMyProgress).performClick();
        assertEquals(SaiboExamProgressActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLearnerWhoPicksKunmingAndItsSchoolGetsTheEntry() throws Exception {
        Application app = VipTestSupport.loggedIn(null, 0);
        SetCityActivity city = Robolectric.buildActivity(SetCityActivity.class).setup().get();
        ((EditText) city.findViewById(R.id.et_city_search)).setText("kunming");
        ((ListView) city.findViewById(R.id.lv_city_search)).performItemClick(null, 0, 0);
        // The city screen starts the school screen for a result. The request intent is kept so
        // receiveResult below can match it to its request code.
        ShadowActivity.IntentForResult toSchool = shadowOf(city).getNextStartedActivityForResult();
        SetSchoolActivity school = Robolectric.buildActivity(SetSchoolActivity.class, toSchool.intent).setup().get();
        ListView schools = (ListView) school.findViewById(R.id.listViewschool);
        // The adapter is set once the schools have loaded. At least two items are needed because
        // position 1 is both read and clicked.
        Await.until(() -> schools.getAdapter() != null && schools.getCount() > 1);
        assertEquals("昆明春城驾校", ((School) schools.getItemAtPosition(1)).getName());
        schools.performItemClick(null, 1, 1);
        // Hands the school screen's result code and intent back to the city screen, as the
        // framework would on return, before a new home screen is built.
        shadowOf(city).receiveResult(toSchool.intent, shadowOf(school).getResultCode(), shadowOf(school).getResultIntent());

        // The test sets no province or city itself, so the visible entry here rests on what the
        // city and school screens stored.
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlMyProgress).getVisibility());
        home.findViewById(R.id.rlMyProgress).performClick();
        assertEquals(SaiboCheckInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void entryShowsOnlyForADrivingLicenceInProvince25() {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Car type 4 in province 25 hides the entry, and car type 0 in province 11 hides it too.
        assertEquals(View.GONE, home(app, 4, "25").findViewById(R.id.rlMyProgress).getVisibility());
        assertEquals(View.GONE, home(app, 0, "11").findViewById(R.id.rlMyProgress).getVisibility());
    }

    /**
     * Finds the partnersms record whose phone field matches the test's number and returns its code
     * field as a String.
     */
    private static String code() {
        return (String) StubServer.data().find("partnersms", "phone", "13900000001").get("code");
    }
}
