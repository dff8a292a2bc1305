/*
 * Lists the questions that getSpecialQuestions returns for the "mid" extra. It always starts at
 * the first one and saves neither position nor tip state. The bottom panel hides the first top
 * action and turns the fourth into a "取消排除" button with its own icon. Clicks on tv_paichu run
 * doDelete; every other click goes to the base handler.
 */
package com.quameto.ui.activitys.exercise;

import android.view.View;

import com.quameto.bean.Question;
import com.quameto.manager.ServiceProvider;
import com.quameto.zgz.R;

import java.util.List;

import rx.Observable;

/**
 * 已排除
 */
public class ExericesRemoveActivity extends ExerciseActivity {

    @Override
    protected Observable<List<Question>> getQuestionObservable() {
        int mid = getIntent().getIntExtra("mid", 0);
        return ServiceProvider.getService().getSpecialQuestions(carType, kemuType, mid);
    }

    @Override
    protected int getIndex() {
        return 0;
    }

    @Override
    protected void saveQuestionIndexs(int i) {
    }

    @Override
    protected void saveIsShowExerciseTips() {
    }

    @Override
    protected void initBottomPanel(View panelView) {
        super.initBottomPanel(panelView);
        getTvUp()[0].setVisibility(View.GONE);
        getTvUp()[3].setText("取消排除");
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        // Runs after super.updateUI, so this icon is the last drawable applied to the fourth
        // action.
        getTvUp()[3].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(getRes(R.drawable.icon_examin_qxpaichu)), null, null);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.tv_paichu:
                doDelete();
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
