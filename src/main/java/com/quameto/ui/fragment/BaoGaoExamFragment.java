/*
 * Renders a five-slot exam progress strip from the score list in mBaoGuoRenList and lets the user
 * start the next exam. initChildView marks each slot that has a recorded score as passed. It then
 * makes the next slot the only clickable, highlighted one and greys out the rest, or calls
 * notifyFinishExamToServer when all five scores exist. A tap on the current slot records a
 * statistic chosen by mKemuType and opens ReadyToExamActivity. The server's reply is cast to
 * BaoGuoRenList and handed to mUpdateFragmentModel, while errors are only logged.
 */
package com.quameto.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.common.NetworkUtils;
import com.quameto.bean.BaoGuoRenList;
import com.quameto.bean.api.ApiBaoGuoRenList;
import com.quameto.common.Logger;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.request.BaseRequest;
import com.quameto.mvp.activitys.exam.ReadyToExamActivity;
import com.quameto.zgz.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaoGaoExamFragment extends AbsBaoGuoBaseListFragment {

    private String TAG = "BaoGaoExamFragment";
    /**
     * Background levels for each slot's small circle, passed to its drawable's setLevel: passed,
     * current and waiting, in that order.
     */
    private static final int TEXT_COLOR_STATE_PASSED_EXAM = 0;
    private static final int TEXT_COLOR_STATE_CURRENT_EXAM = 1;
    private static final int TEXT_COLOR_STATE_WAIT_EXAM = 2;

    /**
     * Matching background levels for each slot's text view; the values equal the circle levels but
     * go to a separate drawable.
     */
    private static final int CONTENT_COLOR_STATE_PASSED_EXAM = 0;
    private static final int CONTENT_COLOR_STATE_CURRENT_EXAM = 1;
    private static final int CONTENT_COLOR_STATE_WAIT_EXAM = 2;

    private Button mBTNGoumai;

    private BaseRequest mSimpleNetParams;
    private SimpleNetworkModel<BaoGuoRenList, BaseRequest> mSimpleNetWrokModel;

    /**
     * Assigned only in initChildView: true when all five scores exist, false otherwise.
     */
    private boolean mBIsFinishedEXam = false;

    @Override
    protected int getChildType() {
        return 2;
    }

    @Override
    protected void initChildView(View rootView) {
        FrameLayout[] frameBoguoExams = null;
        ImageView[] indicators = null;
        int i = 0;
        indicators = new ImageView[5];
        indicators[0] = (ImageView)rootView.findViewById(R.id.indicator_1);
        indicators[1] = (ImageView)rootView.findViewById(R.id.indicator_2);
        indicators[2] = (ImageView)rootView.findViewById(R.id.indicator_3);
        indicators[3] = (ImageView)rootView.findViewById(R.id.indicator_4);
        indicators[4] = (ImageView)rootView.findViewById(R.id.indicator_5);

        frameBoguoExams = new FrameLayout[5];
        frameBoguoExams[0] = (FrameLayout)rootView.findViewById(R.id.fl_1);
        frameBoguoExams[1] = (FrameLayout)rootView.findViewById(R.id.fl_2);
        frameBoguoExams[2] = (FrameLayout)rootView.findViewById(R.id.fl_3);
        frameBoguoExams[3] = (FrameLayout)rootView.findViewById(R.id.fl_4);
        frameBoguoExams[4] = (FrameLayout)rootView.findViewById(R.id.fl_5);

        TextView[] textviews = new TextView[5];
        textviews[0] = (TextView)rootView.findViewById(R.id.baoguo_exam_1);
        textviews[1] = (TextView)rootView.findViewById(R.id.baoguo_exam_2);
        textviews[2] = (TextView)rootView.findViewById(R.id.baoguo_exam_3);
        textviews[3] = (TextView)rootView.findViewById(R.id.baoguo_exam_4);
        textviews[4] = (TextView)rootView.findViewById(R.id.baoguo_exam_5);

        TextView[] littleCirclesOfTextview = new TextView[5];
        littleCirclesOfTextview[0] = (TextView)rootView.findViewById(R.id.baoguo_exam_little_circle_1);
        littleCirclesOfTextview[1] = (TextView)rootView.findViewById(R.id.baoguo_exam_little_circle_2);
        littleCirclesOfTextview[2] = (TextView)rootView.findViewById(R.id.baoguo_exam_little_circle_3);
        littleCirclesOfTextview[3] = (TextView)rootView.findViewById(R.id.baoguo_exam_little_circle_4);
        littleCirclesOfTextview[4] = (TextView)rootView.findViewById(R.id.baoguo_exam_little_circle_5);

        // Clears listeners and hides indicators on all five slots first, so that after the passes
        // below only the current slot is clickable and marked.
        for (i=0; i<5; i++){
            frameBoguoExams[i].setOnClickListener(null);
            indicators[i].setVisibility(View.INVISIBLE);
        }

        List<String> scorelist = mBaoGuoRenList.getScorelist();
        // Each recorded score fills the slot at the same index, shown as the score followed by 分
        // with the passed colour and levels; two scores fill slots 0 and 1.
        for(i=0; i<scorelist.size();i++){
            littleCirclesOfTextview[i].setTextColor(getResources().getColor(R.color.baoguo_btn_normal));
            textviews[i].setText(scorelist.get(i) + "分");
            textviews[i].setTextColor(getResources().getColor(R.color.baoguo_btn_normal));
            littleCirclesOfTextview[i].getBackground().setLevel(TEXT_COLOR_STATE_PASSED_EXAM);
            textviews[i].getBackground().setLevel(CONTENT_COLOR_STATE_PASSED_EXAM);
        }
        // Five scores mean every exam is done and there is no current slot. The server is told
        // only when NetworkUtils.isNetworkAvailable(mContext) holds; otherwise only the network error message shows and
        // nothing retries, though mBIsFinishedEXam is still set.
        if(scorelist.size() == 5){
            // 都考过了，没有当前考试
            mBIsFinishedEXam = true;
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                TipUtils.showToastRes(mContext, R.string.baoguo_network_error);
            } else {
                notifyFinishExamToServer();
            }
        }else{
            // Here i still equals scorelist.size() from the loop above, so it indexes the first
            // slot without a score: with two scores slot 2 becomes the current exam, and with an
            // empty list slot 0 does.
            littleCirclesOfTextview[i].setTextColor(Color.WHITE);
            textviews[i].setTextColor(Color.WHITE);
            textviews[i].setText("考试");
            frameBoguoExams[i].setOnClickListener(this);
            indicators[i].setVisibility(View.VISIBLE);
            littleCirclesOfTextview[i].getBackground().setLevel(TEXT_COLOR_STATE_CURRENT_EXAM);
            textviews[i].getBackground().setLevel(CONTENT_COLOR_STATE_CURRENT_EXAM);
            // Every slot after the current one gets grey text and the waiting levels; with two
            // scores that is slots 3 and 4, and with four scores the loop does not run.
            for (int k=i+1; k<5;k++){
                littleCirclesOfTextview[k].setTextColor(Color.GRAY);
                textviews[k].setTextColor(Color.GRAY);
                littleCirclesOfTextview[k].getBackground().setLevel(TEXT_COLOR_STATE_WAIT_EXAM);
                textviews[k].getBackground().setLevel(CONTENT_COLOR_STATE_WAIT_EXAM);
            }
            mBIsFinishedEXam = false;
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click; the frame cases below only fire for the
        // slot that initChildView gave this listener.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.fl_1:
        case R.id.fl_2:
        case R.id.fl_3:
        case R.id.fl_4:
        case R.id.fl_5:
            // Kemu type 1 logs under one statistic name and every other value under the other,
            // before the exam screen opens.
            if(mKemuType == 1){
                writeToStatistical("OneAdapter_baoguo_test",false);
            }else{
                writeToStatistical("FourAdapter_baoguo_test",false);
            }
            Intent intent = new Intent(getActivity(), ReadyToExamActivity.class);
            // The extra vip_test_type is set to 3 for the exam screen started from here.
            intent.putExtra("vip_test_type", 3);
            startActivity(intent);
            break;
        }
    }

    private void notifyFinishExamToServer(){
        // The request sends userid, type exam and kemu, reading mUserId and mKemuType when
        // buildParams runs rather than when the request is created.
        mSimpleNetParams = new BaseRequest() {
            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("userid", mUserId);
                params.put("type","exam");
                params.put("kemu",String.valueOf(mKemuType));

                return params;
            }
        };
        // Targets the share-state endpoint with method code 0.
        mSimpleNetParams.setTailUrl("/baoguo/setsharestate");
        mSimpleNetParams.setMethod(0);

        // The model parses replies with ApiBaoGuoRenList, and the success callback below casts the
        // result to BaoGuoRenList.
        mSimpleNetWrokModel = new SimpleNetworkModel<BaoGuoRenList, BaseRequest>(mContext) {
            @Override
            protected Class getModelClass() {
                return ApiBaoGuoRenList.class;
            }
        };

        mSimpleNetWrokModel.load(mSimpleNetParams, new DataLoader.ResultCallback() {
            @Override
            public void finishUpdate(Object result) {
                BaoGuoRenList baoGuoRenList = (BaoGuoRenList) result;
                handleResult(baoGuoRenList);
            }

            public void handleResult(BaoGuoRenList result) {
                // Hands the server's list to mUpdateFragmentModel.updateFragment as soon as the
                // load succeeds.
                mUpdateFragmentModel.updateFragment(result);
            }

            @Override
            public void onError(String errMsg) {
                // Both error paths only log under TAG; the user sees no message and the request is
                // not sent again.
                Logger.e(TAG, errMsg);
            }

            @Override
            public void onError(VolleyError error) {
                Logger.e(TAG, error.toString());
            }
        });
    }
}
