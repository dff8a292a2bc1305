/*
 * Drives the user centre, phone binding, account switch dialog and coach screens through
 * Robolectric-built activities, clicking views and filling dialogs as a user would. Results are
 * checked in two places: the stub server's user records, found by userid, and the local UserPrefs.
 * Server writes happen asynchronously, so most checks poll with Await.until instead of asserting
 * right after a click. Two helpers at the end press Done on a name field and step the picker of
 * the shown dialog.
 */
package com.quameto.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quameto.Await;
import com.quameto.bean.api.ApiCheckVip;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.SetCarTypeActivity;
import com.quameto.ui.activitys.SetCityActivity;
import com.quameto.ui.activitys.UcenterActivity;
import com.quameto.ui.activitys.account.LoginActivity;
import com.quameto.ui.activitys.account.coach.CoachDriverStudyJoinUsActivity;
import com.quameto.ui.activitys.account.coach.CoachInfoEditorActivity;
import com.quameto.ui.activitys.account.coach.CoachMineCenterActivity;
import com.quameto.ui.activitys.account.coach.CoachRegisterActivity;
import com.quameto.ui.views.dialog.SwitchAccountDialog;
import com.quameto.zgz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    @BeforeClass
    public static void startServer() {
        StubServer.ensureStarted();
    }

    @Before
    public void setUp() {
        AccountSupport.freshApp();
    }

    @After
    public void resetServer() {
        StubServer.data().reset();
    }

    @Test
    public void profileEditsReachTheServerAndTheOtherRowsOpenTheirScreens() throws Exception {
        // Logging in first gives the centre user u1001, whose server record receives the edits.
        AccountSupport.logIn("13800000001");
        Map<String, Object> user = StubServer.data().find("users", "userid", "u1001");
        UcenterActivity centre = Robolectric.buildActivity(UcenterActivity.class).setup().get();
        finishInput(centre.findViewById(R.id.cet_nickname), "小李");
        Await.until(() -> "小李".equals(user.get("nickname")));
        finishInput(centre.findViewById(R.id.cet_realname), "李四");
        Await.until(() -> "李四".equals(user.get("name")));

        centre.findViewById(R.id.rl_sex).performClick();
        // One step on the sex picker selects its second entry, shown with the female label and
        // stored on the server as "1".
        pick(1);
        assertEquals("女", ((TextView) centre.findViewById(R.id.tv_u_sex)).getText().toString());
        Await.until(() -> "1".equals(user.get("sex")));

        centre.findViewById(R.id.rl_age).performClick();
        pick(2);
        // Two steps on the age picker must reach 20 on the server, where age is stored as a
        // string, and in UserPrefs, where it is an int.
        Await.until(() -> "20".equals(user.get("age")) && UserPrefs.getUserAge(centre) == 20);

        centre.findViewById(R.id.rl_userface).performClick();
        GridView faces = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.photo_grid);
        // populateItems makes the grid create its child views; without it getChildAt(0) would have
        // no view to click.
        shadowOf(faces).populateItems();
        faces.performItemClick(faces.getChildAt(0), 0, 0);
        // The face upload is done when the server record holds a URL, and the local pref must then
        // hold that same URL.
        Await.until(() -> String.valueOf(user.get("face")).startsWith("http://"));
        assertEquals(user.get("face"), UserPrefs.getUserFace(centre));

        centre.findViewById(R.id.rl_userid).performClick();
        ClipboardManager clipboard = centre.getSystemService(ClipboardManager.class);
        // Tapping the user-id row copies the id to the clipboard.
        assertEquals("u1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        centre.findViewById(R.id.rl_school).performClick();
        // getNextStartedActivity removes one intent per call, so each row's target is checked
        // right after its click.
        assertEquals(SetCityActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        centre.findViewById(R.id.rl_cartype).performClick();
        assertEquals(SetCarTypeActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aQqUserBindsAPhoneNumberWithAnSmsCode() throws Exception {
        AccountSupport.logIn("13800000002");
        // The server phone, local mobile and login type are changed so the centre sees a QQ login
        // with no bound phone, which makes the mobile row open the bind dialog.
        StubServer.data().find("users", "userid", "u1002").put("phone", "");
        UserPrefs.setMobile(org.robolectric.RuntimeEnvironment.getApplication(), "");
        UserPrefs.setLoginType(null, "qq");
        UcenterActivity centre = Robolectric.buildActivity(UcenterActivity.class).setup().get();
        centre.findViewById(R.id.rl_mobile).performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13600000006");
        bind.findViewById(R.id.btn_get_code).performClick();
        // The code request has finished once the stub server has stored an SMS code for the
        // number; AccountSupport.codeOf reads that code back.
        Await.until(() -> StubServer.data().find("smscodes", "phone", "13600000006") != null);
        ((EditText) bind.findViewById(R.id.et_auth_code)).setText(AccountSupport.codeOf("13600000006"));
        bind.findViewById(R.id.fl_confirm).performClick();
        // The dialog closes only after binding succeeds; the centre's row and the server record
        // must then both show the new number.
        Await.until(() -> !bind.isShowing());
        assertEquals("13600000006", ((TextView) centre.findViewById(R.id.tv_mobile)).getText().toString());
        assertEquals("13600000006", StubServer.data().find("users", "userid", "u1002").get("phone"));
    }

    @Test
    public void switchingToTheAccountThatHoldsVipLogsOutAndOpensLogin() throws Exception {
        AccountSupport.logIn("13800000001");
        Activity host = Robolectric.buildActivity(UcenterActivity.class).setup().get();
        // The check-VIP reply is built by hand, not fetched; Gson's lenient parsing accepts its
        // unquoted keys and single quotes.
        ApiCheckVip answer = new Gson().fromJson(
                "{code:0,result:{status:1,type:2,nickname:'老李教练',face:'',couponstatus:0}}", ApiCheckVip.class);
        new SwitchAccountDialog(host, answer).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString().contains("QQ号"));
        // Confirming logs out synchronously, finishes the host and starts login, read here from
        // the application shadow rather than the host's.
        dialog.findViewById(R.id.btn_right).performClick();
        assertFalse(AccountManager.getInstance(host).isLoggedIn());
        assertTrue(host.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coachScreensJoinUsCentreAndProfileEditor() throws Exception {
        // With nobody logged in the join screen shows its join button, which opens registration.
        Activity join = Robolectric.buildActivity(CoachDriverStudyJoinUsActivity.class).setup().get();
        join.findViewById(R.id.btn_coach_join).performClick();
        assertEquals(CoachRegisterActivity.class.getName(), shadowOf(join).getNextStartedActivity().getComponent().getClassName());

        // Marking u1002 as usertype 1 before login makes the join screen send the user on to the
        // coach centre at once.
        StubServer.data().find("users", "userid", "u1002").put("usertype", 1L);
        AccountSupport.logIn("13800000002");
        Activity again = Robolectric.buildActivity(CoachDriverStudyJoinUsActivity.class).setup().get();
        Intent centreIntent = shadowOf(again).getNextStartedActivity();
        assertEquals(CoachMineCenterActivity.class.getName(), centreIntent.getComponent().getClassName());
        // The centre is built from the captured intent so it gets whatever extras the join screen
        // supplied.
        Activity centre = Robolectric.buildActivity(CoachMineCenterActivity.class, centreIntent).setup().get();
        centre.findViewById(R.id.ll_coach_info).performClick();
        Activity editor = Robolectric.buildActivity(CoachInfoEditorActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.et_coach_info_name)).setText("李教练");
        ((EditText) editor.findViewById(R.id.et_coach_info_school)).setText("东方驾校");
        editor.findViewById(R.id.btn_coach_info_save).performClick();
        // The editor finishes once the save has gone through; the school then sits in the server's
        // jxname field and the name in the local real name.
        Await.until(editor::isFinishing);
        Map<String, Object> coach = StubServer.data().find("users", "userid", "u1002");
        assertEquals("东方驾校", coach.get("jxname"));
        assertEquals("李教练", UserPrefs.getRealName(editor));
    }

    /** Types into a name field of the user centre and presses Done. */
    private static void finishInput(View field, String text) {
        // The view passed in is the whole row; both name rows keep their actual input under the
        // et_nickname id.
        EditText input = (EditText) field.findViewById(R.id.et_nickname);
        input.setText(text);
        // Sending IME_ACTION_DONE runs the field's editor action listener, which starts the save.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Turns the picker of the shown dialog down by steps, as a swipe does, and confirms. */
    private static void pick(int steps) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.number_picker);
        // setValue would not notify the value-change listener, so the private changeValueByOne
        // step that scrolling uses is called by reflection; true moves to the next value.
        Method step = NumberPicker.class.getDeclaredMethod("changeValueByOne", boolean.class);
        step.setAccessible(true);
        for (int i = 0; i < steps; i++) {
            step.invoke(picker, true);
        }
        // The finish button commits whatever value the picker now holds.
        dialog.findViewById(R.id.tv_finish_select).performClick();
    }
}
