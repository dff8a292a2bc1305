/*
 * Feedback form for one scene, read from the "feed_back_scene_key" argument. When the scene has
 * problem types it shows them in a grid. It also shows a text box with a character counter, an
 * optional phone field, and a grid of up to four photos that are picked or browsed in other
 * activities. On submit it checks the type and the text, hides the keyboard, shows a spinner that
 * cannot be cancelled, and passes everything to the presenter. The fragment is also the Volley
 * callback the presenter gives to the request, so onSuccess and onFail close the spinner, and a
 * code of 0 finishes the activity with the server message as its result.
 */
package com.quameto.mvp.activitys.feedback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.PhotoItem;
import com.quameto.bean.api.ApiBase;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.model.bean.FeedBackScene;
import com.quameto.mvp.model.bean.FeedBackType;
import com.quameto.ui.activitys.examgroup.photo.PhotoBrowseActivity;
import com.quameto.ui.activitys.examgroup.photo.PhotoSelectActivity;
import com.quameto.ui.fragment.BaseFragment;
import com.quameto.volley.VolleyUtil;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈提交界面
 */
public class FeedBackFragment extends BaseFragment implements VolleyUtil.ResultCallback<ApiBase>, FeedBackContract.View2 {


    private static final String TAG = "FeedBackFragment";
    /**
     * Stays null when the scene has no problem types, which makes validateAndGetType return its
     * default of 999.
     */
    private FeedBackSelecQuestionAdapter mFeedBackSelecQuestionAdapter;
    private FeedBackSelecPicAdapter mFeedBackSelecPicAdapter;
    private EditText mContentEt;
    private TextView mPhotoNum;
    /**
     * Scene id, sent as "sid".
     */
    private int mSid;
    private EditText mUserPhoneEt;
    private ProgressDialog mProgressDialog;
    /**
     * Created in onActivityCreated unless setPresenter supplied one earlier.
     */
    private FeedBackContract.Presenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback_commit, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The presenter's constructor calls getRequestListner on this view, which returns this
        // fragment.
        if (mPresenter == null) {
            mPresenter = new FeedBackPresenter(this);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        // Requires the arguments to hold a FeedBackScene under this key, as FeedBackActivity
        // passes on from its intent extras; there is no null check.
        FeedBackScene scene = (FeedBackScene) arguments.getSerializable("feed_back_scene_key");
        mSid = scene.getSid();


        mPhotoNum = (TextView) view.findViewById(R.id.tv_feedback_selec_pic_count);

        View commitBtn = view.findViewById(R.id.btn_feedback);
        // Clicks are handled in onClick below.
        commitBtn.setOnClickListener(this);

        mContentEt = (EditText) view.findViewById(R.id.et_feedback_selec_question);
        mUserPhoneEt = (EditText) view.findViewById(R.id.et_feedback_phone);

        final TextView tv_feedback_selec_question_num = (TextView) view.findViewById(R.id.tv_feedback_selec_question_num);
        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 200, e.g. 37 characters give "37/200";
                // no limit is enforced here.
                final int length = s.length();
                String content = length + "/" + 200;
                tv_feedback_selec_question_num.setText(content);
            }
        });

        GridView gv_feedback_selec_question = (GridView) view.findViewById(R.id.gv_feedback_selec_question);
        List<FeedBackType> feedBackTypes = scene.getFeedBackTypes();
        // Without a type list, the label and grid are hidden and the type adapter stays null.
        if (feedBackTypes==null){
            //该场景没有问题分类时隐藏分类选择
            view.findViewById(R.id.tv_feedback_selec_question).setVisibility(View.GONE);
            gv_feedback_selec_question.setVisibility(View.GONE);
        }else {
            mFeedBackSelecQuestionAdapter = new FeedBackSelecQuestionAdapter(getContext());
            gv_feedback_selec_question.setAdapter(mFeedBackSelecQuestionAdapter);
            mFeedBackSelecQuestionAdapter.setData(feedBackTypes);
        }


        mFeedBackSelecPicAdapter = new FeedBackSelecPicAdapter(getContext());
        GridView gv_feedback_selec_pic = (GridView) view.findViewById(R.id.gv_feedback_selec_pic);
        gv_feedback_selec_pic.setAdapter(mFeedBackSelecPicAdapter);
        gv_feedback_selec_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                FeedBackSelecPicAdapter adapter = (FeedBackSelecPicAdapter) parent.getAdapter();
                // An item with an empty path opens the picker; an item with a real path opens the
                // browser at that photo.
                String path = adapter.getPhoto(position).path;
                if (TextUtils.isEmpty(path)) {
                    Intent intent = new Intent(getContext(), PhotoSelectActivity.class);
                    // The picker is capped at 4 and is told how many photos are already chosen.
                    intent.putExtra("intent_key_maxselectnum", 4);
                    intent.putExtra("selected_num",adapter.getPhotoCount());
                    startActivityForResult(intent, PHOTO_SELECT);
                } else {
                    Intent intent = new Intent(getContext(), PhotoBrowseActivity.class);
                    // The browser gets the whole list and the tapped position; its result replaces
                    // the list in onActivityResult.
                    intent.putExtra("key_photo_uri", adapter.getPhotos());
                    intent.putExtra("current_positon", position);
                    startActivityForResult(intent, PHOTO_BROWSE);
                }

            }
        });

        StatisticsLogger.logEventByKey("FeedBack_PVTwo");
    }

    /**
     * 提交反馈
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_feedback:
                StatisticsLogger.logEventByKey("FeedBack_Submit");

                // A result of -1 means the grid exists but nothing is chosen; the toast has
                // already been shown.
                int type = validateAndGetType();
                if (type==-1){
                    return;
                }

                // Empty text stops the submission; validateAndGetQuestion has already shown the
                // toast.
                String questiontype = validateAndGetQuestion();
                if (TextUtils.isEmpty(questiontype)){
                    return;
                }

                hideSoftKeyBoard();

                final ArrayList<PhotoItem> photos = mFeedBackSelecPicAdapter.getPhotos();
                // Falls back to the stored mobile number when the field is empty.
                String phone = validateAndGetPhone();
                int carType = getCarType();
                //设置progress
                getProgressDialog().show();
                // The spinner shown above is closed only by onSuccess or onFail.
                mPresenter.submit(mSid,type,photos,questiontype,phone,carType);
                break;
            default:;
        }
    }

    private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mContentEt.getWindowToken(), 0);
    }


    /**
     * Returns the typed text, or else the stored mobile number; no format check is made.
     */
    private String validateAndGetPhone() {
        String phone = mUserPhoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)){
            phone = UserPrefs.getMobile(getContext());
        }
        return phone;
    }

    /**
     * Built on first use and then reused. It cannot be closed by touch or by back, so only the
     * result callbacks dismiss it.
     */
    private ProgressDialog getProgressDialog() {
        if (mProgressDialog==null){
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage("提交中...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
        }
        return mProgressDialog;
    }

    private int getCarType() {
        return UserPrefs.getCarType(getContext());
    }


    private String validateAndGetQuestion() {
        String content = mContentEt.getText().toString();
        if (TextUtils.isEmpty(content)){
            Toast.makeText(getContext(), "请选择场景中的问题，描述后才可以反馈", Toast.LENGTH_SHORT).show();
        }
        return content;
    }

    private int validateAndGetType() {
        // 999 is what gets sent when the scene has no type grid.
        int chooseTypeId = 999;
        if (mFeedBackSelecQuestionAdapter != null) {
            chooseTypeId = mFeedBackSelecQuestionAdapter.getSelectedTypeId();
            // -1 counts as nothing chosen; it is still returned, and the caller stops on it.
            if (chooseTypeId==-1) {
                Toast.makeText(getContext(), "请选择场景中的问题，描述后才可以反馈", Toast.LENGTH_SHORT).show();
            }
        }
        return chooseTypeId;
    }

    private static final int  PHOTO_SELECT = 101;//选照片
    private static final int PHOTO_BROWSE = 102;//浏览大图
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null when there is no result data or no "img_paths" extra, and is then passed to
        // the adapter as is; resultCode is not checked.
        ArrayList<String> imgPaths = null;

        if (data != null && data.getSerializableExtra("img_paths") != null) {
            imgPaths= (ArrayList<String>) data.getSerializableExtra("img_paths");
        }

        switch (requestCode) {
            case PHOTO_SELECT:
                // The picker result is added to the current photos, while a browse result replaces
                // them; either way the counter reads e.g. "3/4" for three photos.
                mFeedBackSelecPicAdapter.addPhotos(imgPaths);
                mPhotoNum.setText(mFeedBackSelecPicAdapter.getPhotoCount()+"/"+"4");
                break;
            case PHOTO_BROWSE:
                mFeedBackSelecPicAdapter.setPhotos(imgPaths);
                mPhotoNum.setText(mFeedBackSelecPicAdapter.getPhotoCount()+"/"+"4");
                break;
            default:
        }
    }

    @Override
    public void setPresenter(FeedBackContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onSuccess(ApiBase apibase) {

        // getProgressDialog never returns null, since it creates the dialog when needed.
        if (getProgressDialog()!=null){
            getProgressDialog().dismiss();
        }

        // The response can arrive after the fragment has left its activity; then nothing more is
        // done.
        if (getActivity()==null){
            return;
        }

        if (apibase==null){
            return;
        }

        // On code 0 the server message is returned under "feed_back_tip_key_key", and the scene
        // list shows it in a success dialog; any other code shows the message as a toast.
        if (apibase.getCode() == 0) {
            Intent intent = new Intent();
            intent.putExtra("feed_back_tip_key_key", apibase.getMsg());

            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            Toast.makeText(getContext(), apibase.getMsg(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onFail(VolleyError arg0) {
        // Every Volley error shows the same generic network toast.
        Toast.makeText(getContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
        if (getProgressDialog()!=null){
            getProgressDialog().dismiss();
        }
    }

    @Override
    public VolleyUtil.ResultCallback<ApiBase> getRequestListner() {
        // The presenter passes this fragment to the request as its callback.
        return this;
    }


}
