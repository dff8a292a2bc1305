/*
 * Posts either a new question or a reply to one on a detail entry, depending on the intent's reply
 * flag. afterOnCreate reads the intent, sets the hint and nickname visibility, prefills the
 * nickname from prefs and builds the single POST request, whose type value is sent apart from the
 * posted body. askQuestion logs a click, checks that content is present, then fills the body with
 * trimmed content, an optional qaid and nickname, and sends it. On success it logs a per-type
 * event, shows a toast, sets result 1 and finishes.
 */
package com.quameto.ui.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.google.gson.internal.LinkedTreeMap;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.BaseActivity;
import com.quameto.bean.api.ApiBase;
import com.quameto.common.CommonUtils;
import com.quameto.common.Logger;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.request.BaseRequest;
import com.quameto.common.request.DetailRequest;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.views.StarGroup;
import com.quameto.zgz.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 学员提问
 */

public class SubmitQuestionActivity extends BaseActivity {
    /**
     * Intent extra key for the question being answered. It is read as a long with a default of -1.
     */
    public static final String QUESTION_ID = "question_id";
    /**
     * Intent extra key for a boolean that picks reply mode. It defaults to false, which means
     * asking a new question.
     */
    public static final String REPLY_QUESTION = "reply_question";
    private EditText mEditNickName;
    private EditText mEditContent;
    /**
     * Set once from the intent. It decides the hint text, whether the nickname field shows, the
     * endpoint and whether qaid is sent.
     */
    private boolean mIsReply = false;
    /**
     * Holds -1 when the extra is absent, which askQuestion treats as no id.
     */
    private long mQuestionId;
    private String mTitle;
    private String userName;// 用户昵称

    private DetailRequest mDetailParams;
    private BaseRequest simpleNetParams;

    private StarGroup mStarFuwu, mStarChangdi, mStarJiaoxue, mStarShoufei;

    private final String TAG = "SubmitCommentActivity";

    @Override
    protected String getSubTitle() {
        return "学员提问";
    }

    @Override
    protected void afterOnCreate() {
        mIsReply = getIntent().getBooleanExtra(REPLY_QUESTION, false);
        mQuestionId = getIntent().getLongExtra(QUESTION_ID, -1);
        mDetailParams = (DetailRequest) getIntent().getSerializableExtra("detail_params");
        mTitle = getIntent().getStringExtra("title");
        // A missing or empty title leaves the screen's existing title in place.
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }

        mEditContent = (EditText) findViewById(R.id.content);
        // Reply mode gets a reply hint, and asking mode gets a question hint.
        mEditContent.setHint(mIsReply ? "您要回复的内容" : "您要咨询的问题");

        mEditNickName = (EditText) findViewById(R.id.nick_name);
        // Replies hide the nickname input, but it is still filled and read later.
        mEditNickName.setVisibility(mIsReply ? View.GONE : View.VISIBLE);
        // Built once per screen: the reply flag fixes the endpoint at ".../question/ans" or
        // ".../question/add". mDetailParams must be non-null here.
        simpleNetParams = new BaseRequest() {
            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> params = new HashMap<String, String>();
                // mDetailParams is read when the request builds its parameters, so it must still
                // be set at that point.
                params.put("type", mDetailParams.detailType);
                return params;
            }
        };
        simpleNetParams.setTailUrl("detail/" + mDetailParams.id + "/question/"
                + (mIsReply ? "ans" : "add"));
        // Method 1 is Volley's POST.
        simpleNetParams.setMethod(1);
        userName = UserPrefs.getName(this);
        // The prefill is skipped when no name is stored, which leaves the field as the layout has
        // it.
        if (CommonUtils.isNotNullOrEmpty(userName)) {
            mEditNickName.setText(userName);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_submit_question;
    }

    public void askQuestion(View v) {
        String content = mEditContent.getText().toString();
        // The click event is logged before validation, so empty submissions are counted too.
        switch (mDetailParams.detailType) {
            case "jx":
                writeToStatistical("SchoolDetial_wenda_tiwenclick", false);
                break;
            case "jl":
                writeToStatistical("JiaolianDetial_wenda_tiwenclick", false);
                break;
            case "pl":
                writeToStatistical("PeilianDetial_wenda_tiwenclick", false);
                break;
        }
        // The check runs on the untrimmed text, while the body gets the trimmed text.
        if (CommonUtils.isNullOrNullString(content)) {
            TipUtils.showToast(this, "内容为空!");
        } else {
            // The response is parsed as ApiBase, and finishUpdate then casts what it receives to
            // LinkedTreeMap.
            SimpleNetworkModel<LinkedTreeMap, BaseRequest> loader = new SimpleNetworkModel<LinkedTreeMap, BaseRequest>(
                    this) {
                @Override
                protected Class getModelClass() {
                    return ApiBase.class;
                }
            };
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("content", content.trim());
            // The id defaults to -1, so a missing or non-positive id is left out of a reply rather
            // than sent.
            if (mIsReply && mQuestionId > 0) {// 回复必须要有问题的ID
                params.put("qaid", String.valueOf(mQuestionId));
            }
            // Read from the field even in reply mode. There it is hidden but still holds the name
            // prefilled from prefs.
            userName = mEditNickName.getText().toString();
            // An empty nickname field leaves the nickname key out of the body altogether.
            if (CommonUtils.isNotNullOrEmpty(userName)) {
                params.put("nickname", userName);
            }
            // Replaces the posted body on each tap, since the same request object is reused.
            simpleNetParams.setPostParams(params);
            loader.load(simpleNetParams, new DataLoader.ResultCallback() {
                @Override
                public void finishUpdate(Object data) {
                    LinkedTreeMap result = (LinkedTreeMap) data;
                    handleSuccess(result);// 提交成功
                }

                public void handleSuccess(LinkedTreeMap result) {
                    // Only jx, jl and pl log a success event. Any other type still gets the toast,
                    // the result and finish.
                    switch (mDetailParams.detailType) {
                        case "jx":
                            writeToStatistical("SchoolDetial_wenda_tiwensuccess", true);
                            break;
                        case "jl":
                            writeToStatistical("JiaolianDetial_wenda_tiwensuccess", true);
                            break;
                        case "pl":
                            writeToStatistical("PeilianDetial_wenda_tiwensuccess", true);
                            break;
                    }
                    TipUtils.showToast(SubmitQuestionActivity.this, "提交成功!");
                    // The result code is 1, not RESULT_OK, so the caller must compare against 1.
                    setResult(1);
                    finish();
                }

                @Override
                public void onError(String errStr) {
                    // A string error is logged as a warning and shown to the user exactly as
                    // received.
                    Logger.warn(TAG, errStr);
                    TipUtils.showToast(SubmitQuestionActivity.this, errStr);
                }

                @Override
                public void onError(VolleyError reason) {
                    // getMessage can be null, and the check below relies on that case to show the
                    // network message.
                    Logger.error(TAG, reason.getMessage());
                    // The network message appears only when there is no message or it equals
                    // "0x01". Other failures are only logged.
                    if (reason.getMessage() == null || reason.getMessage().equals("0x01")) {
                        TipUtils.showToast(SubmitQuestionActivity.this, "当前网络不可用，请您设置网络连接");
                    }
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
