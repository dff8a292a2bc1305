/*
 * Drives the feedback flow from the settings screen. Tapping the online feedback row opens a list
 * of scenes, picking a scene opens the form, and the form refuses to submit until both a question
 * type and a description are given. The stored submission is then read back with
 * CommunityTestSupport.records, and the test checks the finished form's result code and the tip
 * extra in its result intent. A second test checks the rating screen: the bad button only shows a
 * toast, and the good button starts an activity whose data URI uses the market scheme.
 */
package com.quameto.community;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.quameto.Await;
import com.quameto.mvp.activitys.feedback.FeedBackActivity;
import com.quameto.ui.activitys.SetActivity;
import com.quameto.ui.activitys.SetCommentActivity;
import com.quameto.zgz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback by scene, the form's checks, the upload to feedback/post. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackOnAScene() throws Exception {
        Application app = CommunityTestSupport.freshApp();
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        settings.findViewById(R.id.rl_feedbackonline).performClick();
        final FeedBackActivity scenes = CommunityTestSupport.follow(settings, FeedBackActivity.class);
        final RecyclerView list = (RecyclerView) scenes.findViewById(R.id.rv_feedback_scence);
        // The scene list fills asynchronously, so this waits for an adapter and more than one
        // laid-out row before scanning; scanning earlier would find no rows.
        Await.until(() -> list.getAdapter() != null && list.getChildCount() > 1);
        View scene = null;
        // The last row whose texts contain the scene name wins. If none matches, scene stays null
        // and the click below throws, which fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (CommunityTestSupport.texts(list.getChildAt(i)).contains("做题练习")) {
                scene = list.getChildAt(i);
            }
        }
        scene.performClick();
        // The form is another FeedBackActivity, followed from the scene list screen rather than
        // from settings.
        final FeedBackActivity form = CommunityTestSupport.follow(scenes, FeedBackActivity.class);

        // The first tap has neither a type nor a description, so the validation toast must show.
        form.findViewById(R.id.btn_feedback).performClick();
        assertEquals("请选择场景中的问题，描述后才可以反馈", ShadowToast.getTextOfLatestToast());
        GridView types = (GridView) form.findViewById(R.id.gv_feedback_selec_question);
        // The type cell at position 1 is built through the adapter and clicked. A second tap with
        // a type but still no description must give the same toast.
        types.getAdapter().getView(1, null, types).performClick();
        form.findViewById(R.id.btn_feedback).performClick();
        assertEquals("请选择场景中的问题，描述后才可以反馈", ShadowToast.getTextOfLatestToast());
        // No record with sid "1" exists yet, which proves the two refused taps stored nothing.
        assertTrue(CommunityTestSupport.records("feedbacks", "sid", "1").isEmpty());

        ((EditText) form.findViewById(R.id.et_feedback_selec_question)).setText("第12题的答案不对");
        form.findViewById(R.id.btn_feedback).performClick();
        // The stored record is read only after the form finishes; if nothing was stored, get(0)
        // throws.
        Await.until(form::isFinishing);
        Map<String, Object> sent = CommunityTestSupport.records("feedbacks", "sid", "1").get(0);
        // The type picked at index 1 must reach the record as "102", and the description as its
        // qbody.
        assertEquals("102", sent.get("type"));
        assertEquals("第12题的答案不对", sent.get("qbody"));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("感谢您的反馈，我们会尽快处理", shadowOf(form).getResultIntent().getStringExtra("feed_back_tip_key_key"));
    }

    @Test
    public void rateTheApp() {
        CommunityTestSupport.freshApp();
        SetCommentActivity rate = Robolectric.buildActivity(SetCommentActivity.class).setup().get();
        // The bad rating does not open the feedback form; it only shows a toast saying online
        // feedback is unavailable.
        rate.findViewById(R.id.tv_bad).performClick();
        assertEquals("在线反馈暂不可用", ShadowToast.getTextOfLatestToast());
        rate.findViewById(R.id.tv_good).performClick();
        assertEquals("market", shadowOf(rate).getNextStartedActivity().getData().getScheme());
    }
}
