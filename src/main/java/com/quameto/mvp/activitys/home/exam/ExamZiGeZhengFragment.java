package com.quameto.mvp.activitys.home.exam;

import com.quameto.mvp.activitys.home.BaseHomeFragment;
import com.quameto.mvp.activitys.home.exam.emptydiv.ExamEmptyBottomBasePage;
import com.quameto.mvp.activitys.home.exam.emptydiv.ExamEmptyDivBasePage;
import com.quameto.mvp.activitys.home.exam.expand.ExamExpandBasePage;
import com.quameto.mvp.activitys.home.exam.function.ExamFunctionBasePage;
import com.quameto.mvp.activitys.home.exam.practice.ExamPracticeBasePage;
import com.quameto.mvp.activitys.home.exam.huodong.ExamHuodongBasePage;
import com.quameto.mvp.activitys.home.exam.toptip.TipItemPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The exam page of the qualification-certificate question banks (car types 4 to 8): the tip line,
 * the practice block (order, random, chapter, memorise, mock exam), the wrong-answer book row, the
 * VIP / pass-guarantee / special / sprint cards and the activity entries, separated by spacers.
 * These banks have one theory subject, so every block works on subject 1.
 */
public class ExamZiGeZhengFragment extends BasePageFragment {

    private static final int KEMU_TYPE = 1;

    @Override
    protected List<BaseHomeFragment> getPages() {
        List<BaseHomeFragment> pages = new ArrayList<>();
        pages.add(new TipItemPage(KEMU_TYPE));
        pages.add(new ExamPracticeBasePage(KEMU_TYPE));
        pages.add(new ExamFunctionBasePage(KEMU_TYPE));
        pages.add(new ExamEmptyDivBasePage());
        pages.add(new ExamExpandBasePage(KEMU_TYPE));
        pages.add(new ExamEmptyDivBasePage());
        pages.add(new ExamHuodongBasePage(KEMU_TYPE));
        pages.add(new ExamEmptyBottomBasePage());
        return pages;
    }
}
