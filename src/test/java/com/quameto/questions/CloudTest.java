/*
 * Each test makes sure the stub server is running, clears its data and resets the app's question
 * state. It then drives the practice and exam screens and waits with Await.until for background
 * requests to land on the device or the server. Login is faked by saving a LoginUserInfo parsed
 * from JSON and then notifying the account listeners. Cloud records are seeded as maps in the stub
 * store and compared afterwards with what the app posted. finishedRequests hooks the Volley queue
 * through reflection, so a test can wait for a request that failed as well as one that was
 * answered.
 */
package com.quameto.questions;

import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.quameto.Await;
import com.quameto.bean.ExamAnalysisInfo;
import com.quameto.bean.ExamAnalysisList;
import com.quameto.bean.ExamResoult;
import com.quameto.bean.Question;
import com.quameto.bean.login.LoginUserInfo;
import com.quameto.common.FileUtils;
import com.quameto.common.account.AccountManager;
import com.quameto.common.request.BaseRequest;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.model.ExamAnalysisModel;
import com.quameto.mvp.model.ModelLoader;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.ui.activitys.SetActivity;
import com.quameto.ui.activitys.exam.ExamActivity;
import com.quameto.ui.activitys.exercise.ExericesMyErrorActivity;
import com.quameto.ui.activitys.exercise.OrdeExerciseActivity;
import com.quameto.ui.activitys.account.LoginActivity;
import com.quameto.volley.VolleyUtil;
import com.quameto.zgz.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What practice and exams share with the server: analyses of a question and the cloud copies. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {

    /**
     * Robolectric's application for the current test, used for preferences, files and Volley.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Called in every setUp rather than once per class, because a test may stop the server and
        // the next test needs it running again.
        StubServer.ensureStarted();
        StubServer.data().reset();
        QuestionTestSupport.freshApp();
    }

    @Test
    public void analysesOfAQuestionAreReadPostedAfterLoginAndLiked() throws Exception {
        final OrdeExerciseActivity practice = open();
        // After this click the question page fills its list with the analyses held by the stub
        // server, which the wait below polls for.
        practice.findViewById(R.id.tv_third).performClick();
        final View page = practice.getCurQuestionFragment().getView();
        Await.until(() -> analyses(page).contains("从业资格证是营运驾驶员上岗的前提，没有资格证不能驾驶营运客车。"));
        // Without a login, the post control starts LoginActivity instead of opening the input
        // dialog.
        practice.findViewById(R.id.txvTuCao).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(practice).getNextStartedActivity().getComponent().getClassName());

        login();
        listIn(page).scrollListBy(page.getHeight());
        // The post control is clicked again only once its tag holds the question id, after the
        // login and the list scroll.
        Await.until(() -> "3003001".equals(practice.findViewById(R.id.txvTuCao).getTag()));
        practice.findViewById(R.id.txvTuCao).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edtInput)).setText("持证上岗，营运必备。");
        // Confirming the dialog posts the text. The wait then requires it to appear in the page's
        // list as well as on the server.
        input.findViewById(R.id.btnOk).performClick();
        Await.until(() -> analyses(page).contains("持证上岗，营运必备。"));
        // The posted record must carry the logged-in user's id and the current question's id.
        Map<String, Object> posted = StubServer.data().find("analyses", "content", "持证上岗，营运必备。");
        assertEquals("u1001", posted.get("uid"));
        assertEquals("3003001", posted.get("question"));

        ListView list = listIn(page);
        // Adapter positions include the header views, so the row is the header count plus the
        // text's index among the analyses.
        int position = list.getHeaderViewsCount() + analyses(page).indexOf("记住：先取得资格证，再上岗。");
        // getView with a null convertView builds a fresh row bound to that analysis.
        View row = list.getAdapter().getView(position, null, list);
        final TextView zan = (TextView) row.findViewById(R.id.zan);
        // The like count changes from 3 to 4 on the click itself, before the server has recorded
        // the like.
        assertEquals("3", zan.getText().toString());
        zan.performClick();
        assertEquals("4", zan.getText().toString());
        Await.until(() -> StubServer.data().list("likes").size() == 1);
        // Liked analysis ids are kept in a local file. contains("2") only checks the file text as
        // a substring.
        assertTrue(FileUtils.readString(app, "exam_analysis_zan_ids").contains("2"));
    }

    @Test
    public void wrongAnswersAndFavouritesGoToTheCloudAndTheCloudListsComeBack() throws Exception {
        login();
        List<Integer> ids = QuestionTestSupport.bankIds("ZABCDJ");
        Map<String, Object> cloud = new LinkedHashMap<>();
        cloud.put("userid", "u1001");
        // The seeded cloud copy holds one wrong question, ids.get(5), and no favourites.
        cloud.put("error", new ArrayList<>(Arrays.asList(entry(ids.get(5)))));
        cloud.put("collect", new ArrayList<>());
        cloud.put("time", "earlier");
        StubServer.data().add("cloudquestions", cloud);

        ActivityController<OrdeExerciseActivity> controller = Robolectric.buildActivity(OrdeExerciseActivity.class).setup();
        final OrdeExerciseActivity practice = controller.get();
        Await.until(() -> practice.getQuestions() != null && practice.getCurQuestionFragment() != null);
        Question first = practice.getQuestions().get(0);
        // Answers wrongly: "2" when the correct answer starts with "1", otherwise "1".
        QuestionTestSupport.answer(practice, first.getAnswerTrue().startsWith("1") ? "2" : "1");
        // This click is what puts the question into the collect list asserted below.
        practice.findViewById(R.id.tv_second).performClick();
        // Pausing and stopping the screen is what starts the sync with the cloud.
        controller.pause().stop();

        // Two local wrong rows are expected: the one just answered and the one merged in from the
        // cloud.
        Await.until(() -> QuestionTestSupport.count("test_do where is_show_in_wrong = 1") == 2);
        // The server updates the seeded map in place. The cloud's own entry comes first, followed
        // by the new one. entry() uses Long values, so the stored values must be Long as well for
        // the maps to be equal.
        assertEquals(Arrays.asList(entry(ids.get(5)), entry(first.getId())), cloud.get("error"));
        assertEquals(Arrays.asList(entry(first.getId())), cloud.get("collect"));
        // No rows may be left in exercise_sync once the upload has gone through.
        assertEquals(0, QuestionTestSupport.count("exercise_sync"));
        final ExericesMyErrorActivity book = Robolectric.buildActivity(ExericesMyErrorActivity.class).setup().get();
        Await.until(() -> book.getQuestions() != null);
        // The wrong-answer book lists the newly answered question first, then the one from the
        // cloud.
        assertEquals(Arrays.asList(first.getId(), ids.get(5)), QuestionTestSupport.ids(book.getQuestions()));
    }

    @Test
    public void answersAreUploadedOnLeavingPracticeAndCountInTheQuestionsStatistics() throws Exception {
        OrdeExerciseActivity practice = open();
        Question first = practice.getQuestions().get(0);
        QuestionTestSupport.answer(practice, first.getAnswerTrue().startsWith("1") ? "2" : "1");
        // Leaving the practice screen uploads the answer under the question's best-answer id.
        practice.finish();
        Await.until(() -> !StubServer.data().list("answers").isEmpty());
        assertEquals(first.getBestAnswerId(), StubServer.data().list("answers").get(0).get("id"));

        final OrdeExerciseActivity again = open();
        again.findViewById(R.id.tv_third).performClick();
        final View page = again.getCurQuestionFragment().getView();
        // The statistics now count the single wrong answer just uploaded: 1 attempt, 100% wrong.
        Await.until(() -> "统计： 本题共作答1次，错误率100%".equals(((TextView) page.findViewById(R.id.tv_per_title)).getText().toString()));
    }

    @Test
    public void aQuestionsAnalysesWithTheirFiguresComeBackWholeFromJavaSerialization() throws Exception {
        OrdeExerciseActivity practice = open();
        Question first = practice.getQuestions().get(0);
        QuestionTestSupport.answer(practice, first.getAnswerTrue().startsWith("1") ? "2" : "1");
        practice.finish();
        Await.until(() -> !StubServer.data().list("answers").isEmpty());

        // Requests the first page, of ten, of analyses for the answered question, through the same
        // model the app uses.
        BaseRequest request = new BaseRequest() {
            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", first.getBestAnswerId() + "");
                map.put("pageindex", "1");
                map.put("pagesize", "10");
                return map;
            }
        };
        request.setTailUrl("exam/analysis");
        // A one-element array lets the callback hand its result back to the test. onError does
        // nothing, so a failed load only shows up as the wait timing out.
        final ExamAnalysisList[] page = new ExamAnalysisList[1];
        new ExamAnalysisModel(app).load(request, new ModelLoader.LoadCallback<ExamAnalysisList>() {
            @Override
            public void onSuccess(ExamAnalysisList result) {
                page[0] = result;
            }

            @Override
            public void onError(String error) {
            }
        });
        Await.until(() -> page[0] != null);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // writeObject throws NotSerializableException if any object reachable from the page is not
        // Serializable.
        new ObjectOutputStream(bytes).writeObject(page[0]);
        ExamAnalysisList copy = (ExamAnalysisList) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("本题共作答1次，错误率100%", copy.getOthers().getErrdesc());
        // The copy must keep the statistics text and the same number of analysis entries.
        assertEquals(page[0].getList().getInfolist().size(), copy.getList().getInfolist().size());
    }

    @Test
    public void examScoresGoToTheCloudAndTheCloudScoresComeBack() throws Exception {
        login();
        List<Integer> ids = QuestionTestSupport.bankIds("ZABCDJ");
        // A local exam scored 85 is saved for the logged-in user before the exam screen runs its
        // sync.
        ExamResoult local = QuestionTestSupport.saveExam(85, ids.subList(0, 3), ids.subList(3, 20));
        Map<String, Object> other = new LinkedHashMap<>();
        other.put("userid", "u1001");
        // Numbers are given as doubles and addtime as a string, the types a JSON decoder produces.
        // Both cartype and carType keys are set.
        other.put("score", 72.0);
        other.put("time", 1500.0);
        other.put("addtime", "1480000000000");
        other.put("kemu", 1.0);
        other.put("cartype", 4.0);
        other.put("carType", 4.0);
        other.put("examtype", 1.0);
        StubServer.data().add("scores", other);

        ActivityController<ExamActivity> controller = Robolectric.buildActivity(ExamActivity.class).setup();
        controller.pause().stop();
        // After the sync, exam_result holds the local exam plus the one downloaded from the cloud.
        Await.until(() -> QuestionTestSupport.count("exam_result") == 2);
        assertEquals(1, QuestionTestSupport.count("exam_result where score = 72 and car_type = 4 and user_id = 'u1001'"));
        // Every row must carry a user id after the sync.
        assertEquals(0, QuestionTestSupport.count("exam_result where user_id is null"));
        boolean uploaded = false;
        for (Map<String, Object> score : StubServer.data().list("scores")) {
            // The upload counts as found when some score record has the local add_time as its
            // addtime string and 85 as its integer score.
            uploaded |= String.valueOf(local.add_time).equals(score.get("addtime")) && "85".equals(String.valueOf(((Number) score.get("score")).intValue()));
        }
        assertTrue(uploaded);
    }

    @Test
    public void examScoresTheServerCouldNotTakeStayOnTheDeviceWhenTheUserLogsOut() throws Exception {
        login();
        List<Integer> ids = QuestionTestSupport.bankIds("ZABCDJ");
        QuestionTestSupport.saveExam(85, ids.subList(0, 3), ids.subList(3, 20));
        // The server cannot be reached (the next setUp starts it again): every upload fails.
        ((HttpServer) ((Map<?, ?>) StubServer.data().lock()).remove("_server")).stop(0);
        // Registered before the home screen opens, so its failed exam/save attempt is recorded;
        // the list is cleared again before logout.
        List<String> finished = finishedRequests();
        Robolectric.buildActivity(NewHomeActivity.class).setup();
        Await.until(() -> finished.contains("exam/save"));
        finished.clear();
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Logging out makes another exam/save attempt. When that fails, the unsent score must
        // still be in exam_result.
        settings.findViewById(R.id.rl_btn_qq_login_out).performClick();
        Await.until(() -> finished.contains("exam/save"));
        assertEquals(1, QuestionTestSupport.count("exam_result where score = 85"));
    }

    private void login() {
        // expireTime is set 86,400,000 ms (one day) after now.
        UserPrefs.saveLoginUser(app, new Gson().fromJson("{\"realUserCode\":\"u1001\",\"nickname\":\"小王学车\","
                + "\"sex\":\"1\",\"expireTime\":" + (System.currentTimeMillis() + 86400000L) + "}", LoginUserInfo.class));
        AccountManager.getInstance(app).notifyListeners(1);
    }

    /** The paths of the requests the app's queue finishes from now on, answered or failed. */
    private List<String> finishedRequests() throws ReflectiveOperationException {
        // Reads the queue from the VolleyUtil instance's private requestQueue field.
        Field queue = VolleyUtil.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        // A thread-safe list, because the listener adds to it while the test thread reads it in
        // Await.until.
        List<String> paths = new CopyOnWriteArrayList<>();
        ((RequestQueue) queue.get(VolleyUtil.getInstance(app))).addRequestFinishedListener(
                request -> paths.add(Uri.parse(request.getUrl()).getPath().replaceFirst("^/[^/]+/", "")));
        return paths;
    }

    /**
     * A cloud entry for the default licence (car type 4, subject 1). Every value is a Long.
     */
    private static Map<String, Object> entry(int id) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", (long) id);
        entry.put("cartype", 4L);
        entry.put("kemutype", 1L);
        return entry;
    }

    private static OrdeExerciseActivity open() throws Exception {
        final OrdeExerciseActivity screen = Robolectric.buildActivity(OrdeExerciseActivity.class).setup().get();
        Await.until(() -> screen.getQuestions() != null && screen.getCurQuestionFragment() != null);
        return screen;
    }

    /**
     * Depth-first search for the first ListView in the tree. Returns null when there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The analyses the question page lists, as their texts. */
    private static List<String> analyses(View page) {
        ListView list = listIn(page);
        List<String> texts = new ArrayList<>();
        // Skips the header and footer positions, so every item read is an analysis.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            texts.add(((ExamAnalysisInfo) list.getAdapter().getItem(i)).getContent());
        }
        return texts;
    }

}
