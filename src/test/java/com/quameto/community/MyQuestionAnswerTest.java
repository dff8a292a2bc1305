/*
 * Logs in as u1001 and opens the my-questions and my-answers screen. Each pager page must list
 * only its own entries: a question appears on page 0 but not on page 1, and an answer appears on
 * page 1 but not on page 0. Finally, the first data row of the questions list must open
 * TopicDetailActivity.
 */
package com.quameto.community;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.quameto.Await;
import com.quameto.mvp.activitys.examgroup.TopicDetailActivity;
import com.quameto.mvp.activitys.myquestionandanswer.MyQuestionAndAnswerActivity;
import com.quameto.zgz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

/** My questions and my answers (learncarask/userasks), a question opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class MyQuestionAnswerTest {

    @Test
    public void myQuestionsAndMyAnswers() throws Exception {
        Application app = CommunityTestSupport.freshApp();
        CommunityTestSupport.login(app, "u1001", "小王学车");
        final MyQuestionAndAnswerActivity screen = Robolectric.buildActivity(MyQuestionAndAnswerActivity.class).setup().get();
        final ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_my_question_answer_pager);
        // Page 0 is a child of the pager right after setup, and its ListView is found inside it.
        final ListView questions = CommunityTestSupport.findList(pager.getChildAt(0));
        Await.until(() -> CommunityTestSupport.rowTexts(questions).toString().contains("科目三灯光考试有什么口诀吗"));
        assertFalse(CommunityTestSupport.rowTexts(questions).toString().contains("科目四一共考多少道题"));

        pager.setCurrentItem(1);
        // The second page is looked up only after the switch, once the pager has a second child;
        // getChildAt(1) would be null before then.
        Await.until(() -> pager.getChildCount() > 1);
        final ListView answers = CommunityTestSupport.findList(pager.getChildAt(1));
        Await.until(() -> CommunityTestSupport.rowTexts(answers).toString().contains("科目四一共考多少道题"));
        assertFalse(CommunityTestSupport.rowTexts(answers).toString().contains("科目三灯光考试有什么口诀吗"));

        // Data rows start after the header views, so the first question's position equals the
        // header count; the click must start TopicDetailActivity.
        int row = questions.getHeaderViewsCount();
        questions.performItemClick(questions.getAdapter().getView(row, null, questions), row, row);
        CommunityTestSupport.follow(screen, TopicDetailActivity.class);
    }
}
