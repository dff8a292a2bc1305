/*
 * Shows the exam page's mistake-book row: mistakes, favourites, not-done and excluded questions,
 * each opening its list screen on click. A badge shows the mistake count. onViewCreated wires the
 * clicks and builds an ExamFunctionPresenter. On each onResume the page asks the presenter for the
 * count by car type and subject. The presenter answers through showErrorCount. kemuType is kept in
 * the fragment arguments so a page the system recreates queries the same subject.
 */
package com.quameto.mvp.activitys.home.exam.function;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.home.BaseHomeFragment;
import com.quameto.ui.activitys.exercise.record.CollectionAndRemoveActivity;
import com.quameto.ui.activitys.exercise.record.ErrorQuestionActivity;
import com.quameto.ui.activitys.exercise.record.UndoQuestionActivity;
import com.quameto.zgz.R;

//考试页面：错题本相关渲染页面
public class ExamFunctionBasePage extends BaseHomeFragment implements View.OnClickListener, ExamFunctionContract.View{

    /**
     * Created in onViewCreated; onResume checks for null because it may run without a view.
     */
    private ExamFunctionPresenter presenter = null;
    private TextView errorCountView = null;
    /**
     * Subject number, -1 until set; only used as the subject for the count query.
     */
    private int kemuType = -1;

    /**
     * For the system, which recreates the page with the arguments that ExamFunctionBasePage(int) set.
     */
    public ExamFunctionBasePage() {
    }

    /**
     * Writes kemuType to the arguments too, since the empty constructor used on recreation reads
     * nothing else.
     */
    public ExamFunctionBasePage(int kemuType){
        this.kemuType = kemuType;
        Bundle args = new Bundle();
        args.putInt("kemuType", kemuType);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments from the int constructor; getInt yields 0 if the key is missing.
        this.kemuType = getArguments().getInt("kemuType");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the container as root attaches the layout and makes inflate return the
        // container.
        return LayoutInflater.from(getContext()).inflate(R.layout.basepage_exam_function, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.exam_function_error).setOnClickListener(this);
        view.findViewById(R.id.exam_function_collection).setOnClickListener(this);
        view.findViewById(R.id.exam_function_undo).setOnClickListener(this);
        view.findViewById(R.id.exam_function_remove).setOnClickListener(this);
        errorCountView = (TextView) view.findViewById(R.id.exam_function_error_count);
        // The presenter's constructor calls setPresenter on this page, which ignores it; this
        // field is the one used.
        presenter = new ExamFunctionPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(presenter != null) {
            // Reloading on every resume refreshes the badge after the user returns from a question
            // list.
            presenter.loadErrorCount(UserPrefs.getCarType(getContext()), kemuType);
        }
    }


    @Override
    public void onClick(View v) {
        Intent it = null;
        switch(v.getId()) {
            case R.id.exam_function_error: // 错题本
                it = new Intent(getContext(), ErrorQuestionActivity.class);
                getContext().startActivity(it);
                break;
            case R.id.exam_function_collection: // 收藏夹
                it = new Intent(getContext(), CollectionAndRemoveActivity.class);
                // One activity serves both favourites and excluded questions; INDICATOR_TYPE 1
                // here and 0 below, with the title, choose which.
                it.putExtra("TITLE", "收藏夹");
                it.putExtra("INDICATOR_TYPE", 1);
                getContext().startActivity(it);
                break;
            case R.id.exam_function_undo:
                it = new Intent(getContext(), UndoQuestionActivity.class);
                getContext().startActivity(it);
                break;
            case R.id.exam_function_remove: // 已排除
                it = new Intent(getContext(), CollectionAndRemoveActivity.class);
                it.putExtra("TITLE", "已排除");
                it.putExtra("INDICATOR_TYPE", 0);
                getContext().startActivity(it);
                break;
            default:
                break;
        }
    }

    /**
     * Left empty: the page keeps the presenter it created itself in onViewCreated.
     */
    @Override
    public void setPresenter(ExamFunctionContract.Presenter presenter) {
    }

    /**
     * 回调接口
     * @param count
     */
    @Override
    public void showErrorCount(Integer count) {
        // Count is null-checked for the view only. Example: 150 shows "99+", 7 shows "7", and 0 or
        // less hides the badge with INVISIBLE, which keeps its space in the layout.
        if(errorCountView != null) {
            if(count > 99) {
                errorCountView.setText("99+");
                errorCountView.setVisibility(View.VISIBLE);
            }else if(count > 0) {
                errorCountView.setText(String.valueOf(count));
                errorCountView.setVisibility(View.VISIBLE);
            }else {
                errorCountView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
