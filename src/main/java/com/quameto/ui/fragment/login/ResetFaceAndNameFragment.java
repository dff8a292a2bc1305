package com.quameto.ui.fragment.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.frame.lib.common.ui.TipUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.common.AvatarLoader;
import com.quameto.common.account.AccountManager;
import com.quameto.common.data.AdUtils;
import com.quameto.common.login.auth.BaseLoginManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.fragment.BaseFragment;
import com.quameto.zgz.R;

/**
 * Lets the logged-in user set a new avatar and nickname. A tap on the avatar opens the face
 * picker; the chosen face is uploaded at once (field img) and {@link AvatarPickListener} reports
 * when the account has been updated. The nickname is saved with the button (field nick). A user
 * who is not logged in is sent to the login screen first.
 */
public class ResetFaceAndNameFragment extends BaseFragment {

    /**
     * Told when a face picked with AvatarLoader.pickAvatarWithListener has been uploaded and the
     * account updated.
     */
    public interface AvatarPickListener {
        void onAvatarPicked();
    }

    private SimpleDraweeView mFace;
    private EditText mEtName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_reset_face_name, container, false);
        mFace = (SimpleDraweeView) root.findViewById(R.id.sdv_reset_face);
        mEtName = (EditText) root.findViewById(R.id.et_reset_name);
        mFace.setOnClickListener(this);
        root.findViewById(R.id.btn_reset_save).setOnClickListener(this);
        AvatarLoader.loadAvatar(getActivity(), mFace);
        mEtName.setText(UserPrefs.getName(getActivity()));
        return root;
    }

    @Override
    public void onClick(View v) {
        if (!AccountManager.getInstance(getActivity()).isLoggedIn()) {
            AccountManager.getInstance(getActivity()).openLoginActivity();
            return;
        }
        switch (v.getId()) {
            case R.id.sdv_reset_face:
                writeToStatistical("ResetFaceAndName_face", false);
                AvatarLoader.pickAvatarWithListener(getActivity(), mFace, new AvatarPickListener() {
                    @Override
                    public void onAvatarPicked() {
                        if (isAdded()) {
                            TipUtils.showToastRes(getActivity(), R.string.reset_face_success);
                        }
                    }
                });
                break;
            case R.id.btn_reset_save:
                saveName();
                break;
            default:
                break;
        }
    }

    private void saveName() {
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            TipUtils.showToastRes(getActivity(), R.string.reset_name_hint);
            return;
        }
        writeToStatistical("ResetFaceAndName_name", false);
        UserPrefs.setName(getActivity(), name);
        AdUtils.postUserField(getActivity(), "nick", name, new BaseLoginManager.LoginCallback() {
            @Override
            public void loginCompleted(int code, String reason) {
                if (!isAdded()) {
                    return;
                }
                if (code == 1) {
                    TipUtils.showToastRes(getActivity(), R.string.reset_name_success);
                } else if (code == 3) {
                    TipUtils.showToast(getActivity(), reason);
                }
            }
        });
    }
}
