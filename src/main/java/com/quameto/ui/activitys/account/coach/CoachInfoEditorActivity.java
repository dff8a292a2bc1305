/*
 * Fills the form from UserPrefs with the coach's avatar, real name and, when a school is selected,
 * the school name. Tapping the avatar row starts the avatar picker, whose listener stores the
 * encoded face in mFaceInfo. Save checks the name, then the school, then the login and then the
 * network, and sends one update through AccountManager. On success the real name is written back
 * to UserPrefs and the screen closes with RESULT_OK.
 */
package com.quameto.ui.activitys.account.coach;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.frame.lib.common.ui.TipUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.BaseActivity;
import com.quameto.common.AvatarLoader;
import com.quameto.common.NetworkUtils;
import com.quameto.common.account.AccountManager;
import com.quameto.common.login.auth.BaseLoginManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.zgz.R;

import java.util.HashMap;

/**
 * The coach edits the own profile: avatar, real name and driving school. Unlike the user centre,
 * a picked face is not uploaded at once: {@link InfoPickListener} hands back the face encoded
 * (base64) and everything is sent together with the save button (user-api updateuserinfo, fields
 * img, name, jxname). The screen closes with RESULT_OK once the account is updated.
 */
public class CoachInfoEditorActivity extends BaseActivity {

    /**
     * Receives the picked face, encoded for upload, from AvatarLoader.pickAvatarWithInfoListener.
     */
    public interface InfoPickListener {
        /**
         * info is the encoded face, which this screen keeps until save.
         */
        void onInfoPicked(String info);
    }

    private SimpleDraweeView mFace;
    private EditText mEtName;
    private EditText mEtSchool;
    /** The picked face in base64; null while the face is unchanged. */
    private String mFaceInfo;

    @Override
    protected int getContentResId() {
        return R.layout.layout_coach_info_editor;
    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.coach_info_editor_title);
    }

    @Override
    protected void afterOnCreate() {
        mFace = (SimpleDraweeView) findViewById(R.id.sdv_coach_info_face);
        mEtName = (EditText) findViewById(R.id.et_coach_info_name);
        mEtSchool = (EditText) findViewById(R.id.et_coach_info_school);
        findViewById(R.id.rl_coach_info_face).setOnClickListener(this);
        findViewById(R.id.btn_coach_info_save).setOnClickListener(this);

        AvatarLoader.loadAvatar(mContext, mFace);
        mEtName.setText(UserPrefs.getRealName(mContext));
        // Without a selected school the field stays empty, so the coach must type one before save
        // passes.
        if (UserPrefs.isSchoolSelected(mContext)) {
            mEtSchool.setText(UserPrefs.getSchoolName(mContext));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_coach_info_face:
                // The listener only keeps the encoded face; nothing is sent until the save button
                // is pressed.
                AvatarLoader.pickAvatarWithInfoListener(this, mFace, new InfoPickListener() {
                    @Override
                    public void onInfoPicked(String info) {
                        mFaceInfo = info;
                    }
                });
                break;
            case R.id.btn_coach_info_save:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        String name = mEtName.getText().toString().trim();
        String school = mEtSchool.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            TipUtils.showToastRes(mContext, R.string.login_coach_hint_name);
            return;
        }
        if (TextUtils.isEmpty(school)) {
            TipUtils.showToastRes(mContext, R.string.login_coach_hint_school);
            return;
        }
        // Checked after the field checks, so a missing name or school is reported first. Without a
        // session the login screen opens and nothing is sent.
        if (!AccountManager.getInstance(mContext).isLoggedIn()) {
            AccountManager.getInstance(mContext).openLoginActivity();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            TipUtils.showToastRes(mContext, R.string.network_disable);
            return;
        }
        // Captured for the callback, which stores it locally only after the server accepts the
        // update.
        final String realName = name;
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("jxname", school);
        // img is sent only when a face was picked on this screen.
        if (mFaceInfo != null) {
            map.put("img", mFaceInfo);
        }
        // sex and usercode come from UserPrefs, so the update carries their current values along
        // with the edited ones.
        map.put("sex", UserPrefs.getUserSex(mContext) + "");
        map.put("usercode", UserPrefs.getUserCode(mContext));
        AccountManager.getInstance(mContext).updateAccount(map, new BaseLoginManager.LoginCallback() {
            @Override
            public void loginCompleted(int code, String reason) {
                if (code == 1) {
                    // Written locally so that CoachMineCenterActivity, which reads the real name
                    // in onResume, shows the new name once this screen closes.
                    UserPrefs.setRealName(mContext, realName);
                    TipUtils.showToastRes(mContext, R.string.coach_info_editor_success);
                    setResult(RESULT_OK);
                    finish();
                } else if (code == 3) {
                    TipUtils.showToast(mContext, reason);
                }
            }
        });
    }
}
