/*
 * Shows one knowledge point whose title, text and question list come from a serialized
 * KnowledgeIntentBean in the launching intent. It also labels the exercise button with the
 * question count and opens the exercise screen for those questions. updateView only reads fields
 * that getIntentData fills, so those fields must be set before afterOnCreate runs. If the bean is
 * missing, the fields stay null and the count stays 0. The title bar's right button shares the
 * level title and knowledge text as query parameters of a web URL.
 */
package com.quameto.ui.activitys.vip;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quameto.BaseActivity;
import com.quameto.bean.vip.KnowledgeIntentBean;
import com.quameto.common.CommonUtils2;
import com.quameto.common.ShareHelper;
import com.quameto.volley.VolleyUtil;
import com.quameto.ui.activitys.exercise.VIPKnowledgeExerciseActivity;
import com.quameto.zgz.R;

import java.util.HashMap;

/**
 * 知识点
 *
 */
public class KnowledgePointActivity extends BaseActivity {
    private KnowledgeIntentBean mKnoewldgeIntentBean;

    private TextView mTVTitle;

    private TextView mTVContent;

    private Button mBTNDoExercise;

    private String mStrLevelTitle;

    private String mStrKnowledgeContent;

    private int mQuestionNum = 0;
    private String mStrQuestionMark = "";

    @Override
    protected String getSubTitle() {
        return getString(R.string.title_knowledge_point);
    }

    @Override
    protected void getIntentData() {
        if (getIntent() != null) {
            mKnoewldgeIntentBean = (KnowledgeIntentBean) getIntent().getSerializableExtra(
                    "intent_vip_knowledge_bean");
            if (mKnoewldgeIntentBean != null) {
                mStrQuestionMark = mKnoewldgeIntentBean.getQuestionMark();
                if (!TextUtils.isEmpty(mStrQuestionMark)) {
                    // Counts the comma-separated entries, so "12,15,20" gives 3. String.split
                    // drops trailing empty parts, so "12,15," gives 2. A null or empty mark leaves
                    // the count at 0.
                    mQuestionNum = mStrQuestionMark.split(",").length;
                }
                mStrLevelTitle = mKnoewldgeIntentBean.getTitle();
                mStrKnowledgeContent = mKnoewldgeIntentBean.getContent();
            }
        }
    }

    @Override
    protected void afterOnCreate() {
        if (getIntent() != null) {
            // The inherited kemuType value is kept when the intent has no "kemuType" extra, and it
            // is forwarded unchanged to the exercise screen.
            kemuType = getIntent().getIntExtra("kemuType", kemuType);
        }
        initView();
        updateView();
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_knowledge_point;
    }

    private void initView() {
        mTVTitle = (TextView) findViewById(R.id.tv_title);
        mTVContent = (TextView) findViewById(R.id.tv_content);
        mBTNDoExercise = (Button) findViewById(R.id.btn_doexercise);
        // Button clicks are routed to this activity's onClick override below.
        mBTNDoExercise.setOnClickListener(this);
        initShareView();
    }

    private void updateView() {
        mTVTitle.setText(mStrLevelTitle);
        mTVContent.setText(mStrKnowledgeContent);
        // The question count is substituted into the format string of
        // R.string.exercise_number_total.
        String content = getResources().getString(R.string.exercise_number_total, mQuestionNum);
        mBTNDoExercise.setText(content);
    }

    private void initShareView() {
        setRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The share link is the API base URL with the knowledge-share path. Level and
                // knowledge text are added by VolleyUtil.buildUrl as the "level" and "knowledge"
                // parameters.
                String shareUrl = CommonUtils2.getApiBaseUrl("vip/web/vipknowledgeshare", mContext);
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("level", mStrLevelTitle);
                param.put("knowledge", mStrKnowledgeContent);
                shareUrl = VolleyUtil.buildUrl(shareUrl, param);
                ShareHelper.showShareDialog(KnowledgePointActivity.this, mStrLevelTitle,
                        R.drawable.baoguo_share, mStrKnowledgeContent, shareUrl);

            }
        });
        setRightText(getString(R.string.share));
        showRight();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_doexercise:
                Intent intent = new Intent(this, VIPKnowledgeExerciseActivity.class);
                intent.putExtra("kemuType", kemuType);
                // The raw comma-separated mark string is passed rather than the count, and the
                // exercise screen reads it under "intent_vip_question_mark".
                intent.putExtra("intent_vip_question_mark", mStrQuestionMark);
                mContext.startActivity(intent);
                break;
            default:
                // Clicks on any other view go to the base activity's handling.
                super.onClick(view);
                break;
        }

    }


}
