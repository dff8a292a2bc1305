package com.quameto.ui.fragment;

import android.view.View;
import android.widget.TextView;

/**
 * Pass-guarantee step 5: the user has reported the exam as passed; the guarantee is used up.
 */
public class BaoGuoResultPassExamFragment extends AbsBaoGuoBaseFragment {

    @Override
    protected int getChildType() {
        return 7;
    }

    @Override
    protected void initChildView(View rootView) {
        TextView tip = (TextView) rootView.findViewById(com.quameto.zgz.R.id.tv_baoguo_passed);
        tip.setText(mKemuType == 1 ? "恭喜你通过科目一考试！" : "恭喜你通过科目四考试！");
    }
}
