/*
 * Lets the user write or edit a review of the item described by the incoming request. The form has
 * star groups, a good/medium/bad choice, the review text and, for "jx" items, a fee and an
 * optional duration. afterOnCreate depends on mDetailParams and mCommentId, which getIntentData
 * reads from the intent extras. When a comment id is present, the saved values are loaded into the
 * form. commitJxiaoPF checks the form, posts it to an add or update path built from the item id,
 * and on success returns the comment object as the activity result. mDpType is shared by the radio
 * listener, the loaded comment and the posted parameters.
 */
package com.quameto.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.google.gson.internal.LinkedTreeMap;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.BaseActivity;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.api.ApiBase;
import com.quameto.bean.detail.DetailCommentinfo;
import com.quameto.bean.school.CommentDetail;
import com.quameto.common.CommonUtils;
import com.quameto.common.Logger;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.request.BaseRequest;
import com.quameto.common.request.DetailRequest;
import com.quameto.common.account.AccountManager;
import com.quameto.db.DatabaseManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.views.StarGroup;
import com.quameto.volley.VolleyUtil;
import com.quameto.zgz.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论提交页面
 */

public class SubmitCommentActivity extends BaseActivity {
    /**
     * Review text; it must be non-empty and at least 15 characters before anything is posted.
     */
    private EditText mEditContent;
    private RadioGroup mRadioGroup;
    private RadioButton mNiceRbtn, mMiddleRbtn, mBadRbtn;
    private LinearLayout mFeeNabenLayout;
    private EditText mFeeEt, mNabenEt;
    /**
     * Service and fee stars are used for every type; venue and teaching stars only for "jx";
     * mStarJishu only for other types, where its count is posted as "teach".
     */
    private StarGroup mStarFuwu, mStarChangdi, mStarJiaoxue, mStarShoufei,
            mStarJishu;

    private final String TAG = "SubmitCommentActivity";
    private DetailRequest mDetailParams;
    private BaseRequest simpleNetParams;
    private String mFee, mNaben;
    private String userRealName = null;
    /**
     * Rating kind as posted in "dptype": 3 good, 2 medium, 1 bad. It starts at 3 to match the good
     * button that afterOnCreate checks by default.
     */
    private int mDpType = 3;
    /**
     * A non-empty id means the screen is editing an existing comment. That selects loading its
     * details, sending the "id" parameter, using the update path and rewriting mMyCommentinfo on
     * success.
     */
    private String mCommentId;
    /**
     * The comment passed in by the caller; on a successful edit it is changed in place and sent
     * back as the result.
     */
    private DetailCommentinfo mMyCommentinfo;

    @Override
    protected void getIntentData() {
        mMyCommentinfo = (DetailCommentinfo) getIntent().getSerializableExtra("comment_item");
        mDetailParams = (DetailRequest) getIntent().getSerializableExtra("detail_params");
        if (mMyCommentinfo != null) {
            mCommentId = mMyCommentinfo.getCommentid();
        }
    }

    @Override
    protected String getSubTitle() {
        return "学员点评";
    }

    @Override
    protected void afterOnCreate() {
        mStarFuwu = (StarGroup) findViewById(R.id.star_fuwu);
        mStarChangdi = (StarGroup) findViewById(R.id.star_changdi);
        mStarJiaoxue = (StarGroup) findViewById(R.id.star_jiaoxue);
        mStarShoufei = (StarGroup) findViewById(R.id.star_shoufei);
        mStarJishu = (StarGroup) findViewById(R.id.star_jishu);
        mEditContent = (EditText) findViewById(R.id.content);
        mFeeNabenLayout = (LinearLayout) findViewById(R.id.feeNabenLayout);
        mFeeEt = (EditText) findViewById(R.id.studyFeeEt);
        mNabenEt = (EditText) findViewById(R.id.nabenEt);
        // Only existing comments are loaded. setCommentDetail later checks the radio button for
        // the stored dptype, which replaces the good default chosen below.
        if (!TextUtils.isEmpty(mCommentId)) {
            getCommentDetail();
        }
        userRealName = UserPrefs.getName(this);

        // Any type other than "jx" hides the fee/duration row and the venue and teaching rows, and
        // shows the single jishu row in their place.
        if (!mDetailParams.detailType.equals("jx")) {
            mFeeNabenLayout.setVisibility(View.GONE);
            findViewById(R.id.star_changdi_container).setVisibility(View.GONE);
            findViewById(R.id.star_jiaoxue_container).setVisibility(View.GONE);
            findViewById(R.id.star_jishu_container).setVisibility(View.VISIBLE);
        } else {
            mFeeNabenLayout.setVisibility(View.VISIBLE);
        }

        mRadioGroup = (RadioGroup) findViewById(R.id.commentRgroup);
        mNiceRbtn = (RadioButton) findViewById(R.id.niceRbtn);
        mMiddleRbtn = (RadioButton) findViewById(R.id.middleRbtn);
        mBadRbtn = (RadioButton) findViewById(R.id.badRbtn);
        // The listener is attached only below, so this first selection does not fire it and the
        // colours are set by hand in the next lines.
        mNiceRbtn.setChecked(true);
        mMiddleRbtn.setChecked(false);
        mBadRbtn.setChecked(false);

        mNiceRbtn.setTextColor(getResources().getColor(R.color.white));
        mMiddleRbtn.setTextColor(getResources().getColor(R.color.gray_a9a9a9));
        mBadRbtn.setTextColor(getResources().getColor(R.color.gray_a9a9a9));

        // Keeps mDpType and the button colours in step: the checked button turns white and the
        // other two turn gray. It also fires when setCommentDetail checks a button.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.niceRbtn:
                        mDpType = 3;
                        mNiceRbtn.setTextColor(getResources().getColor(R.color.white));
                        mMiddleRbtn.setTextColor(getResources().getColor(R.color.gray_a9a9a9));
                        mBadRbtn.setTextColor(getResources().getColor(R.color.gray_a9a9a9));
                        break;
                    case R.id.middleRbtn:
                        mDpType = 2;
                        mMiddleRbtn.setTextColor(getResources().getColor(R.color.white));
                        mNiceRbtn.setTextColor(getResources().getColor(R.color.gray_a9a9a9));
                        mBadRbtn.setTextColor(getResources().getColor(R.color.gray_a9a9a9));
                        break;
                    case R.id.badRbtn:
                        mDpType = 1;
                        mBadRbtn.setTextColor(getResources().getColor(R.color.white));
                        mMiddleRbtn.setTextColor(getResources().getColor(R.color.gray_a9a9a9));
                        mNiceRbtn.setTextColor(getResources().getColor(R.color.gray_a9a9a9));
                        break;
                }
            }
        });
    }

    /**
     * 获取评论的内容
     */
    private void getCommentDetail() {
        // The lookup is keyed by comment id, item id as a string and detail type. onFail does
        // nothing, so a failed load leaves the default form in place.
        DatabaseManager.getInstance(this).getComment(mCommentId,
                String.valueOf(mDetailParams.id), mDetailParams.detailType, new VolleyUtil.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        CommentDetail cd = (CommentDetail) result;
                        handleDetail(cd);
                    }

                    @Override
                    public void onFail(VolleyError error) {

                    }

                    public void handleDetail(CommentDetail cd) {
                        // A missing response or missing result leaves the form untouched.
                        if (cd != null) {
                            if (cd.getResult() != null) {
                                setCommentDetail(cd.getResult());
                            }
                        }
                    }
                });
    }

    /**
     * Fills the form from a saved comment. For "jx" the stored teach value goes to the teaching
     * stars; otherwise it goes to mStarJishu, which mirrors how commitJxiaoPF posts "teach".
     */
    private void setCommentDetail(CommentDetail.ResultEntity data) {
        if (mDetailParams.detailType.equals("jx")) {
            mFeeNabenLayout.setVisibility(View.VISIBLE);
            mStarChangdi.setStarNum(data.getField());
            mStarJiaoxue.setStarNum(data.getTeach());
            mFeeEt.setText(data.getMoney());
            mNabenEt.setText(data.getUsetime());
        } else {
            mStarJishu.setStarNum(data.getTeach());
        }
        mStarFuwu.setStarNum(data.getService());
        mStarShoufei.setStarNum(data.getPay());

        mDpType = data.getDptype();
        mEditContent.setText(data.getContent());
        // A dptype outside 1 to 3 checks no button, but mDpType keeps that value and it is what a
        // later submit posts.
        switch (mDpType) {
            case 1:// 1-差评
                mBadRbtn.setChecked(true);
                break;
            case 2:// 2-中评
                mMiddleRbtn.setChecked(true);
                break;
            case 3:// 3-好评
                mNiceRbtn.setChecked(true);
                break;
        }

    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_submit_comment;
    }

    /**
     * Validation stops at the first failed check, shows a toast and posts nothing. The order is:
     * text, common stars, type-specific stars, then the fee and duration for "jx" items.
     */
    public void commitJxiaoPF(View v) {
        StatisticsLogger.logClickEvent("Comment", "Tijiao");
        String comment = mEditContent.getText().toString();
        if (CommonUtils.isNullOrNullString(comment)) {
            TipUtils.showToast(this, "点评内容不能为空");
        } else if (comment.length() < 15) {
            TipUtils.showToast(this, "请至少输入15个字");
        } else if (mStarFuwu.getSelectStarCount() == 0
                || mStarShoufei.getSelectStarCount() == 0) {
            TipUtils.showToast(this, "请打分");
        } else {
            // For "jx" the venue and teaching stars must also be set; for other types the jishu
            // stars must be.
            if (mDetailParams.detailType.equals("jx")) {
                if (mStarChangdi.getSelectStarCount() == 0
                        || mStarJiaoxue.getSelectStarCount() == 0) {
                    TipUtils.showToast(this, "请打分");
                    return;
                }
            } else {
                if (mStarJishu.getSelectStarCount() == 0) {
                    TipUtils.showToast(this, "请打分");
                    return;
                }
            }
            if (mDetailParams.detailType.equals("jx")) {
                if (TextUtils.isEmpty(mFeeEt.getText())) {
                    TipUtils.showToast(this, "请输入学费");
                    return;
                } else {
                    String fee = mFeeEt.getText().toString();
                    // A leading zero is rejected for multi-digit fees: "012" fails here. "0"
                    // passes this check but then fails the range check below.
                    if (fee.startsWith("0") && fee.length() > 1) {
                        TipUtils.showToast(this, "请在学费输入正确的格式");
                        return;
                    }
                    // The accepted fee range is 1 to 20000 inclusive: "20000" passes and "20001"
                    // is rejected.
                    int mStudyFee = Integer.parseInt(fee);
                    if (mStudyFee < 1 || mStudyFee > 20000) {
                        TipUtils.showToast(this, "请输入1到20000之间的学费");
                        return;
                    }
                }
                // The duration is optional. Examples: ".5" and "00.5" are rejected by the format
                // check, since "00.5" has its dot at index 2; "05" is rejected as a multi-digit
                // number with a leading zero; "0.5" passes the format check but fails the 1 to 24
                // range.
                if (!TextUtils.isEmpty(mNabenEt.getText())) {
                    String time = mNabenEt.getText().toString();
                    if (time.startsWith(".") || time.startsWith("0") && time.indexOf(".") > 1
                            || time.startsWith("0") && !time.contains(".") && time.length() > 1) {
                        TipUtils.showToast(this, "请在拿本时长输入正确的格式");
                        return;
                    }
                    float mNaBenTime = Float.parseFloat(time);
                    if (mNaBenTime < 1 || mNaBenTime > 24) {
                        TipUtils.showToast(this, "请在拿本时长输入1到24个月之间的数");
                        return;
                    }
                    // Only one decimal place is allowed. "3." fails because it ends with the dot.
                    // "3.25" fails because the dot index 1 is less than length − 2 = 2. "3.5"
                    // passes.
                    if (time.contains(".")) {
                        if (time.endsWith(".") || time.indexOf(".") < time.length() - 2) {
                            TipUtils.showToast(this, "请保留一位小数");
                            return;
                        }
                    }
                }
            }

            // These form fields are posted as strings. "id" is included only when editing, and
            // "usetime" only when a duration was entered.
            Map<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(mCommentId)) {
                params.put("id", mCommentId);
            }
            params.put("service", mStarFuwu.getSelectStarCount() + "");
            params.put("pay", mStarShoufei.getSelectStarCount() + "");
            if (mDetailParams.detailType.equals("jx")) {
                params.put("field", mStarChangdi.getSelectStarCount() + "");
                params.put("teach", mStarJiaoxue.getSelectStarCount() + "");
                params.put("money", mFeeEt.getText().toString());
                if (!TextUtils.isEmpty(mNabenEt.getText())) {
                    params.put("usetime", mNabenEt.getText().toString());
                }
            } else {
                params.put("teach", mStarJishu.getSelectStarCount() + "");
            }

            params.put("content", comment);
            params.put("dptype", String.valueOf(mDpType));
            // userid carries the account token. nickname is sent only when UserPrefs holds a
            // non-empty name.
            params.put("userid", AccountManager.getInstance(this).getToken());
            if (!TextUtils.isEmpty(userRealName)) {
                params.put("nickname", userRealName);
            }
            // A fresh request is built on each submit. Its buildParams supplies only "type"; the
            // form fields are attached separately through setPostParams.
            simpleNetParams = new BaseRequest() {
                @Override
                protected Map<String, String> buildParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("type", mDetailParams.detailType);
                    return params;
                }
            };
            // The path is chosen by add versus edit. For example, item id 42 gives
            // "detail/42/comment/add" for a new comment and "detail/42/comment/update" when
            // editing.
            if (TextUtils.isEmpty(mCommentId)) {
                simpleNetParams.setTailUrl("detail/" + mDetailParams.id + "/comment/add");
            } else {
                simpleNetParams.setTailUrl("detail/" + mDetailParams.id + "/comment/update");
            }
            simpleNetParams.setMethod(1);
            simpleNetParams.setPostParams(params);
            // The loader uses ApiBase as its model class, while finishUpdate treats the delivered
            // data as a LinkedTreeMap.
            SimpleNetworkModel<LinkedTreeMap, BaseRequest> loader = new SimpleNetworkModel<LinkedTreeMap, BaseRequest>(this) {
                @Override
                protected Class getModelClass() {
                    return ApiBase.class;
                }
            };
            loader.load(simpleNetParams, new DataLoader.ResultCallback() {
                @Override
                public void finishUpdate(Object data) {
                    LinkedTreeMap result = (LinkedTreeMap) data;
                    handleSuccess(result);// 提交成功

                }

                public void handleSuccess(LinkedTreeMap result) {
                    // The statistics event is chosen by detail type. Other types log no event but
                    // still show the toast and return the result.
                    switch (mDetailParams.detailType) {
                        case "jx":
                            writeToStatistical("SchoolDetial_dianping_dianpingsuccess", true);
                            break;
                        case "jl":
                            writeToStatistical("JiaolianDetial_dianping_dianpingsuccess", true);
                            break;
                        case "pl":
                            writeToStatistical("PeilianDetial_dianping_dianpingsuccess", true);
                            break;
                    }
                    TipUtils.showToast(SubmitCommentActivity.this, "提交成功!");
                    onSuccesReturn();
                }

                @Override
                public void onError(String errStr) {
                    // A server-side error string is both logged and shown to the user as is.
                    Logger.error(TAG, errStr);
                    TipUtils.showToast(SubmitCommentActivity.this, errStr);
                }

                @Override
                public void onError(VolleyError reason) {
                    Logger.error(TAG, reason.getMessage());
                    // For a VolleyError, a toast appears only when the message is null or equals
                    // "0x01"; any other message is only logged.
                    if (reason.getMessage() == null
                            || reason.getMessage().equals("0x01")) {
                        TipUtils.showToast(SubmitCommentActivity.this, "当前网络不可用，请您设置网络连接");
                    }
                }
            });
        }
    }

    /**
     * Sends the comment back with RESULT_OK and closes the screen. It is called only after a
     * successful post.
     */
    private void onSuccesReturn() {
        Intent intent = new Intent();
        // Copies the submitted values into the comment object so the caller can show them without
        // reloading. The score is the plain sum of the star counts that were used: for "jx",
        // 4+5+3+4 gives 16; for other types, three stars of 5 give 15.
        if (!TextUtils.isEmpty(mCommentId)) {// 编辑评论
            mMyCommentinfo.setComment(mEditContent.getText().toString());
            mMyCommentinfo.setDptype(mDpType);
            mMyCommentinfo.setMoney(mFeeEt.getText().toString());
            mMyCommentinfo.setUsetime(mNabenEt.getText().toString());
            float score = 0;
            if (mDetailParams.detailType.equals("jx")) {
                score = mStarChangdi.getSelectStarCount() + mStarFuwu.getSelectStarCount()
                        + mStarJiaoxue.getSelectStarCount() + mStarShoufei.getSelectStarCount();
            } else {
                score = mStarFuwu.getSelectStarCount() + mStarShoufei.getSelectStarCount()
                        + mStarJishu.getSelectStarCount();
            }
            mMyCommentinfo.setScore(score);
        }
        // For a new comment the object goes back exactly as it arrived, which is null when no
        // "comment_item" extra was passed in.
        intent.putExtra("comment_item", mMyCommentinfo);
        SubmitCommentActivity.this.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Adds nothing to the base behaviour; it only forwards the call to super.finish().
     */
    @Override
    public void finish() {
        super.finish();
    }
}
