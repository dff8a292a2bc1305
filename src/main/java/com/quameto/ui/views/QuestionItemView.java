/*
 * Shows one question-and-answer entry. bindViews finds the text views and buttons after inflation,
 * and onReceiveData or showQuestion fills them from a QuestionInfo that is kept for the buttons.
 * The comment button opens SubmitQuestionActivity to reply to that question. The delete button
 * sends a deletion request through DatabaseManager and, on result code 0, hides itself and puts
 * waitingText back in the answer field. setIsSelf and setDetailParams set button visibility, the
 * placeholder text and the reply extras; deleting does not use detailParams.
 */
package com.quameto.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.App;
import com.quameto.bean.api.ApiBase;
import com.quameto.bean.detail.QuestionInfo;
import com.quameto.common.CommonUtils2;
import com.quameto.common.request.BaseRequest;
import com.quameto.common.request.DetailRequest;
import com.quameto.db.DatabaseManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.SubmitQuestionActivity;
import com.quameto.volley.VolleyUtil.ResultCallback;
import com.quameto.zgz.R;

import java.util.HashMap;
import java.util.Map;

public class QuestionItemView extends InflatedFrameLayout implements DataReceiver
{
    /**
     * Read from UserPrefs.getJlid once in bindViews and placed in the delete request path.
     */
    private long userId;

    private Button commentButton;
    private Button deleteButton;

    private TextView askerNameView;
    private TextView askTimeView;
    private TextView questionView;

    private TextView coachNameView;
    private TextView answerTimeView;
    private TextView answerView;

    /**
     * Sent as the detail_params extra of the reply activity.
     */
    private DetailRequest detailParams;

    /**
     * Last non-null entry passed to showQuestion; both click handlers do nothing while it is null.
     */
    private QuestionInfo questionInfo;

    /**
     * Defaults to false, so showQuestion hides the delete button until setIsSelf(true) has been
     * called.
     */
    private boolean isSelf;

    /**
     * Placeholder shown for a blank answer and for an answer just deleted; setDetailParams may
     * replace it.
     */
    public String waitingText = "等待驾校回复中…";

    /**
     * This is the only constructor, so setup gets null attrs and getStyleId and applyStyle are
     * never used.
     */
    public QuestionItemView(Context context)
    {
        super(context);
    }

    /**
     * Data must be a QuestionInfo or null: the cast throws for other types, and showQuestion
     * ignores null.
     */
    @Override
    public void onReceiveData(Object data)
    {
        showQuestion((QuestionInfo) data);
    }

    /**
     * Shows or hides both buttons; showQuestion later re-applies only the delete button's
     * visibility.
     */
    public void setIsSelf(boolean isSelf)
    {
        this.isSelf = isSelf;

        commentButton.setVisibility(this.isSelf ? VISIBLE : GONE);
        deleteButton.setVisibility(this.isSelf ? VISIBLE : GONE);
    }

    public void setDetailParams(DetailRequest detailParams)
    {
        this.detailParams = detailParams;
        // detailParams and its detailType must be non-null. Any type other than jx selects the
        // second text, which affects only later showQuestion calls and deletes, not text already
        // on screen.
        if (!this.detailParams.detailType.equals("jx"))
        {
            waitingText = "等待教练回复中…";
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.view_detail_question_item;
    }

    @Override
    protected int[] getStyleId()
    {
        return new int[0];
    }

    @Override
    protected void applyStyle(TypedArray a)
    {

    }

    @Override
    protected void initViews()
    {
        bindViews();
    }

    private void bindViews()
    {
        askerNameView = (TextView) findViewById(R.id.xueyuan_name);
        askTimeView = (TextView) findViewById(R.id.question_time);
        questionView = (TextView) findViewById(R.id.quesiton_content);

        coachNameView = (TextView) findViewById(R.id.jiaolian_name);
        answerTimeView = (TextView) findViewById(R.id.answer_time);
        answerView = (TextView) findViewById(R.id.answer_content);

        commentButton = (Button) findViewById(R.id.coach_btn_comment);
        deleteButton = (Button) findViewById(R.id.coach_btn_delete);
        userId = UserPrefs.getJlid(getContext());
        commentButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (questionInfo != null)
                {
                    // Opens the reply screen for this question id. The cast below requires the
                    // context to be an Activity, whose onActivityResult receives request code 100.
                    Intent intent = new Intent(getContext(), SubmitQuestionActivity.class);
                    intent.putExtra("detail_params", detailParams);
                    intent.putExtra("reply_question", true);
                    intent.putExtra("question_id", questionInfo.getId());
                    intent.putExtra("title", "回复");
                    ((Activity) getContext()).startActivityForResult(intent, 100);
                }
            }
        });

        deleteButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (questionInfo != null)
                {
                    // The anonymous request posts qaid and type jl to a path built from userId;
                    // userId 42 gives detail/42/question/del.
                    DatabaseManager.getInstance(App.getInstance()).requestModelWithParams(new BaseRequest()
                    {

                        @Override
                        protected Map<String, String> buildParams()
                        {
                            Map<String, String> map = new HashMap<String, String>(1);
                            map.put("qaid", String.valueOf(questionInfo.getId()));
                            map.put("type", "jl");
                            return map;
                        }

                        @Override
                        public String getPath()
                        {
                            return "detail/" + userId + "/question/del";
                        }
                    }, ApiBase.class, new ResultCallback<ApiBase>()
                    {
                        @Override
                        public void onSuccess(ApiBase data)
                        {
                            if (data == null)
                            {
                                // A null parsed response is sent through onFail, so the user sees
                                // a toast with this message.
                                onFail(new VolleyError("服务器错误"));
                            }
                            else
                            {
                                switch (data.getCode())
                                {
                                    // Hides the delete button and shows waitingText as the answer;
                                    // the answerer name and answer time stay on screen.
                                    case 0: // response success
                                        TipUtils.showToast(getContext(), "删除成功");
                                        deleteButton.setVisibility(View.GONE);
                                        answerView.setText(waitingText);
                                        break;
                                    case -2000:
                                        TipUtils.showToast(getContext(), "删除失败");
                                        break;
                                    // Other codes give the user no feedback.
                                    default:
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onFail(VolleyError e)
                        {
                            TipUtils.showToast(getContext(), e.getMessage());
                        }
                    }, CommonUtils2.getCommonParams());
                }
            }
        });
    }

    public void showQuestion(QuestionInfo info)
    {
        // An empty asker name, ask time, question or answerer name leaves what those views already
        // show. Answer time is cleared when empty, and a blank answer shows waitingText.
        if (info != null)
        {
            questionInfo = info;
            String askerName = info.getAskname();
            if (!TextUtils.isEmpty(askerName))
            {
                askerNameView.setText(askerName);
            }

            String askTime = info.getAsktime();
            if (!TextUtils.isEmpty(askTime))
            {
                askTimeView.setText(askTime);
            }

            String question = info.getQusetion();
            if (!TextUtils.isEmpty(question))
            {
                questionView.setText(question);
            }

            String coachName = info.getAnswername();

            if (!TextUtils.isEmpty(coachName))
            {
                coachNameView.setText(coachName);
            }

            String answerTime = info.getAnswertime();

            if (!TextUtils.isEmpty(answerTime))
            {
                answerTimeView.setText(answerTime);
            }
            else
            {
                answerTimeView.setText("");
            }

            // getAnswer must not return null; a whitespace-only answer such as two spaces trims to
            // empty and shows waitingText.
            String answer = info.getAnswer().trim();
            if (!TextUtils.isEmpty(answer))
            {
                answerView.setText(answer);
            } else
            {
                answerView.setText(waitingText);
            }
            // Re-applied on each display, so with isSelf true a button hidden by an earlier delete
            // comes back.
            if (!isSelf)
            {
                deleteButton.setVisibility(View.GONE);
            }
            else
            {
                deleteButton.setVisibility(View.VISIBLE);
            }

        }
    }
}
