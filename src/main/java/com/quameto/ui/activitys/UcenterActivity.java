/*
 * Profile screen where the user views and edits nickname, real name, sex, age, phone, avatar,
 * school and car type. afterOnCreate wires the views and creates the login callback, and every
 * onResume reloads the values from preferences and shows either the profile block or the login
 * button. Each store method posts one field to the server through AdUtils with that shared
 * callback; age is kept only in a field, while the other values are also saved locally. While
 * either inline name editor is editing, most taps, touches and back keys only clear focus.
 * EventBus registration starts in initView and ends in onDestroy, and a CloseDrawerEvent with a
 * true flag closes the screen.
 */
package com.quameto.ui.activitys;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.BaseActivity;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.db.helper.UserPrefs;
import com.quameto.common.AvatarLoader;
import com.quameto.common.CommonConstants;
import com.quameto.common.CommonUtils;
import com.quameto.common.CommonUtils2;
import com.quameto.common.account.AccountManager;
import com.quameto.common.data.AdUtils;
import com.quameto.common.login.auth.BaseLoginManager;
import com.quameto.common.provider.TaskModelProvider;
import com.quameto.mvp.model.ModelFlags;
import com.quameto.ui.views.CustomEditTextView;
import com.quameto.ui.views.RingDraweeView;
import com.quameto.ui.views.dialog.BindPhoneDialog;
import com.quameto.ui.views.dialog.NumberPickerDialog;
import com.quameto.zgz.R;

import io.rong.eventbus.EventBus;

/**
 * 用户个人资料界面
 */
public class UcenterActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "UcenterActivity";

    private CustomEditTextView mCustomNickName;
    private CustomEditTextView mCustomRealName;
    private TextView tvSchool;
    private TextView tvCartype;
    private RingDraweeView ivFaceRight;
    private RelativeLayout rlSex;
    private RelativeLayout rlAge;
    private RelativeLayout rlSchool;
    private RelativeLayout rlCartype;
    private RelativeLayout rlUserid;
    private RelativeLayout rlNickname;
    private RelativeLayout rlUserface;
    private RadioButton rbWoman;
    private RadioButton rbMan;
    private TextView tvUSex;
    private TextView tvUAge;
    private TextView tvUserid;
    private TextView tv_mobile;
    private int userSex; // 0 男 1 女
    private String mobile;
    private String realName;
    private int age;
    private String name;
    private LinearLayout llLogined;

    private String userid;
    /**
     * The "user_info" preferences, which hold sex and age; they are reopened in initData on each
     * resume.
     */
    private SharedPreferences userInfo;

    /**
     * Index 0 or 1 matches the stored userSex value and the sex picker's selection.
     */
    private final String[] mSexArray = {"男", "女"};
    private TextView tvLogin;
    /**
     * Reset from AccountManager in refreshData on every resume.
     */
    private boolean isLogin = true;
    /**
     * Shared by every postUserField call. Result type 1 sets the task status to 1, type 3 shows
     * the message as a toast, and any other type is ignored.
     */
    private BaseLoginManager.LoginCallback mOnLoginListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_ucenter;
    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.ucenter);
    }

    @Override
    protected void afterOnCreate() {
        initView();

        // Set after initView. The store methods that use it run only after user input, so it
        // exists by then.
        mOnLoginListener = new BaseLoginManager.LoginCallback() {

            @Override
            public void loginCompleted(int type, String message) {
                switch (type) {
                    case 1:
                        TaskModelProvider.getService().setTaskStatus(1);
                        break;

                    case 3:
                        TipUtils.showToast(mContext, message);
                        break;
                }
            }
        };

    }

    private void initView() {
        // Registration makes the two onEventMainThread handlers receive events; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        llLogined = (LinearLayout) findViewById(R.id.rl_logined);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        rlSchool = (RelativeLayout) findViewById(R.id.rl_school);
        rlCartype = (RelativeLayout) findViewById(R.id.rl_cartype);
        rlUserface = (RelativeLayout) findViewById(R.id.rl_userface);
        rlNickname = (RelativeLayout) findViewById(R.id.rl_nickname);
        rlSex = (RelativeLayout) findViewById(R.id.rl_sex);
        rlAge = (RelativeLayout) findViewById(R.id.rl_age);
        rlUserid = (RelativeLayout) findViewById(R.id.rl_userid);

        findViewById(R.id.rl_realname).setOnClickListener(this);
        findViewById(R.id.rl_mobile).setOnClickListener(this);
        rlSchool.setOnClickListener(this);
        rlCartype.setOnClickListener(this);
        rlUserface.setOnClickListener(this);
        rlNickname.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        rlAge.setOnClickListener(this);
        rlUserid.setOnClickListener(this);

        ivFaceRight = (RingDraweeView) findViewById(R.id.iv_face_right);

        mCustomNickName = (CustomEditTextView) findViewById(R.id.cet_nickname);
        // Finishing input saves and posts the nickname; storeName ignores empty text.
        mCustomNickName.setOnFinishInputListener(new CustomEditTextView.FinishInputListener() {
            @Override
            public void onInputFinished(String text) {
                writeToStatistical("TopicUcenterFragment_nick_name", false);
                storeName(text);
            }
        });
        mCustomRealName = (CustomEditTextView) findViewById(R.id.cet_realname);
        mCustomRealName.setOnFinishInputListener(new CustomEditTextView.FinishInputListener() {
            @Override
            public void onInputFinished(String text) {
                writeToStatistical("TopicUcenterFragment_ture_name", false);
                storeRealName(text);
            }
        });
        mCustomNickName.setOnClickListener(this);
        mCustomRealName.setOnClickListener(this);

        rbWoman = (RadioButton) findViewById(R.id.rbwoman);
        rbMan = (RadioButton) findViewById(R.id.rbman);

        tvUSex = (TextView) findViewById(R.id.tv_u_sex);
        tvUAge = (TextView) findViewById(R.id.tv_u_age);
        tvSchool = (TextView) findViewById(R.id.tvschool);
        tvCartype = (TextView) findViewById(R.id.tvcartype);
        tvUserid = (TextView) findViewById(R.id.t_u_userid);

        tvLogin = (TextView) findViewById(R.id.login);
        tvLogin.setOnClickListener(this);

        // The VIP ring is applied once here and again on each VipStatusEvent.
        AdUtils.applyVipRing(ivFaceRight);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both run on every resume, so changes made in SetCityActivity or SetCarTypeActivity show
        // when the user comes back.
        initData();
        refreshData();
    }

    private void initData() {
        // The account token is shown as the user id and is what the user-id row copies.
        userid = AccountManager.getInstance(mContext).getToken();
        tvUserid.setText(userid);
        userInfo = mContext.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);

        // Missing values default to sex 0, shown as 男, and age 18.
        userSex = userInfo.getInt("user_sex", 0);
        age = userInfo.getInt("user_age", 18);
        name = UserPrefs.getName(mContext);
        mobile = UserPrefs.getMobile(mContext);
        realName = UserPrefs.getRealName(mContext);
        //还没有真实姓名
        if (!TextUtils.isEmpty(realName)) {
            mCustomRealName.setText(realName);
        } else {
            mCustomRealName.setText(getString(R.string.namehint));
        }

        if (TextUtils.isEmpty(name)) {
            mCustomNickName.setText(getString(R.string.namehint));
        } else {
            mCustomNickName.setText(name);
        }

        // 设置性别
        switch (userSex) {
            case 1:
                tvUSex.setText(mSexArray[1]);
                break;
            default:
                tvUSex.setText(mSexArray[0]);
                break;
        }

        AvatarLoader.loadAvatar(mContext, ivFaceRight);
        // An age of 0 leaves the label untouched; with the default of 18 it reads "18 岁".
        if (age != 0) {
            tvUAge.setText(age + " 岁");
        }
        tv_mobile.setText(mobile);
    }

    private void refreshData() {
        final int carType = UserPrefs.getCarType(mContext);
        if (UserPrefs.isSchoolSelected(mContext)) {
            String schoolName = UserPrefs.getSchoolName(mContext);
            tvSchool.setText(schoolName);
        } else {
            tvSchool.setText(R.string.car_city_select_school_default_text);
        }
        // The stored car type is used directly as an index into carTypeLabelIds, so it must be a
        // valid index.
        tvCartype.setText(CommonConstants.carTypeLabelIds[carType]);
        isLogin = AccountManager.getInstance(mContext).isLoggedIn();
        if (!isLogin) {
            llLogined.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
        } else {
            llLogined.setVisibility(View.VISIBLE);
            tvLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // While an editor is editing, a tap on any other view only closes editing and does not run
        // that view's action; the user has to tap again.
        if (!(v.getId() == R.id.cet_realname || v.getId() == R.id.cet_nickname) && isKeyBoardShow()) {
            hideKeyBoard();
        } else {
            switch (v.getId()) {
                case R.id.rl_school:
                    writeToStatistical("HomeActivity_my_diqu", false);
                    Intent intent = new Intent(this, SetCityActivity.class);
                    // Request code 10001 is handled in onActivityResult.
                    startActivityForResult(intent, 10001);
                    break;
                case R.id.rl_mobile:
                    StatisticsLogger.logEventByKey("Centre_PhoneNumber");
                    // The binding dialog is offered only when the login type is not "phone"; for
                    // phone logins the tap only logs the event.
                    if (!"phone".equals(UserPrefs.getLoginType())
                            ) {
                        BindPhoneDialog dialog = new BindPhoneDialog(mContext);
                        dialog.showDialog();
                        dialog.setListener(new BindPhoneDialog.PhoneBoundListener() {
                            @Override
                            public void onBound(String phone) {
                                storeMobile(phone);
                                // storeMobile updates the mobile field before this label is set;
                                // if it rejects the value, the label keeps showing the previous
                                // number.
                                tv_mobile.setText(mobile);
                            }
                        });
                    }
                    break;
                case R.id.rl_userface:
                    writeToStatistical("TopicUcenterFragment_face", false);
                    AvatarLoader.pickAvatar(this, ivFaceRight);
                    break;
                case R.id.rl_userid:
                    if (!TextUtils.isEmpty(userid)) {
                        StatisticsLogger.logObjectEvent(mContext, "VIP_coupon_zhongjiang_fuzhi", false);
                        // onClick already runs on the UI thread, so the runnable runs at once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ClipboardManager cbmanager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                // The user id is used as both the clip label and the clip text.
                                ClipData data = ClipData.newPlainText(userid, userid);
                                cbmanager.setPrimaryClip(data);
                                TipUtils.showToastRes(mContext, R.string.copy_success);
                            }
                        });
                    }
                    break;
                case R.id.rl_sex:
                    writeToStatistical("TopicUcenterFragment_sex", false);
                    showSelectSex();
                    break;
                case R.id.rl_age:
                    writeToStatistical("TopicUcenterFragment_age", false);
                    showSelectAgeDialog();
                    break;
                case R.id.rl_cartype:
                    writeToStatistical("HomeActivity_my_tiku", false);
                    Intent intent2 = new Intent(this, SetCarTypeActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.login:
                    AccountManager.getInstance(mContext).openLoginActivity();
                    break;
            }
        }
    }

    /**
     * Reapplies the VIP ring on the avatar whenever a VipStatusEvent arrives.
     */
    public void onEventMainThread(ModelFlags.VipStatusEvent event) {
        AdUtils.applyVipRing(ivFaceRight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //此方法用于控制editText失去焦点
        //判断当前ediText是否获取焦点
        if (isKeyBoardShow()) {
            hideKeyBoard();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Code 10001 with data passes RESULT_OK back to this
        // screen's caller and closes it. Without data, it may open SaiboCheckInfoActivity. Any
        // other code with data is treated as a cropped avatar whose URI arrives under
        // "key_crop_pic_uri".
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {
                if (data != null) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    if (!UserPrefs.isSaiboInfoChecked(mContext)
                            && CommonUtils2.isSpecialCarType(mContext)) {
                        startActivity(new Intent(mContext, SaiboCheckInfoActivity.class));
                    }
                }
            } else if (data != null) {
                Log.e(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode);
                Log.e(TAG, "data:" + data.toString());
                Log.e(TAG, "URI:" + data.getStringExtra("key_crop_pic_uri"));
                Log.e(TAG, "bitmap:" + data.getParcelableExtra("data"));
                String uriPath = data.getStringExtra("key_crop_pic_uri");
                if (!TextUtils.isEmpty(uriPath)) {
                    // The path is saved before the image loads, so initData's later AvatarLoader
                    // call can find it.
                    UserPrefs.setUserFace(mContext, uriPath);
                    AvatarLoader.loadImage(UcenterActivity.this, ivFaceRight, uriPath);
                }
            }
        }
    }

    private void storeSex(int sex_id) {
        // commit writes synchronously, so the local value is stored before the server post starts.
        userInfo.edit().putInt("user_sex", sex_id).commit();
        AdUtils.postUserField(UcenterActivity.this,
                "sex", sex_id + "", mOnLoginListener);
    }

    /**
     * Empty names are ignored entirely: nothing is saved and nothing is posted.
     */
    private void storeName(String name) {
        if (!TextUtils.isEmpty(name)) {
            UserPrefs.setName(this, name);
            AdUtils.postUserField(UcenterActivity.this,
                    "nick", name, mOnLoginListener);
        }
    }

    private void storeRealName(String name) {
        if (!TextUtils.isEmpty(name)) {
            UserPrefs.setRealName(this, name);
            AdUtils.postUserField(UcenterActivity.this,
                    "name", name, mOnLoginListener);
        }
    }

    /**
     * An age of 0 is ignored. A valid age updates the field and is posted, but it is not written
     * to the "user_info" preferences that initData reads.
     */
    private void storeAge(int age) {
        if (age != 0) {
            this.age = age;
            AdUtils.postUserField(UcenterActivity.this,
                    "age", this.age + "", mOnLoginListener);
        }
    }

    private void storeMobile(String mobile) {
        // The value is saved and posted only when CommonUtils.isNullOrNullString rejects it as
        // neither null nor a null string.
        if (!CommonUtils.isNullOrNullString(mobile)) {
            this.mobile = mobile;
            UserPrefs.setMobile(this, mobile);
            AdUtils.postUserField(UcenterActivity.this,
                    "phone", mobile, mOnLoginListener);
        }
    }

    /**
     * 选择性别
     */
    private void showSelectSex() {
        final NumberPickerDialog picker = new NumberPickerDialog(
                this, mSexArray, "选择性别");
        picker.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userSex is assigned before the range check, but the label and storage change
                // only for 0 or 1.
                userSex = picker.getSelectedValue();
                switch (userSex) {
                    case 0:
                        tvUSex.setText(mSexArray[0]);
                        break;
                    case 1:
                        tvUSex.setText(mSexArray[1]);
                        break;
                }

                if (userSex == 0 || userSex == 1) {
                    storeSex(userSex);
                }
            }
        });

        picker.show();
    }

    /**
     * 选择年龄的对话框,默认显示的是18岁到70岁之间
     */
    private void showSelectAgeDialog() {
        // Holds 53 entries, "18" to "70", where index i stands for age 18 + i; index 12 gives 30.
        String[] ages = new String[70 - 18 + 1];
        for (int i = 0; i < ages.length; i++) {
            ages[i] = "" + (18 + i);
        }

        final NumberPickerDialog picker = new NumberPickerDialog(this,
                ages, "选择年龄");
        final String[] finalAges = ages;
        picker.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectValue = picker.getSelectedValue();
                // Out-of-range selections change nothing; a valid one shows the label and stores
                // selectValue + 18.
                if (selectValue >= 0 && selectValue < finalAges.length) {
                    tvUAge.setText(finalAges[selectValue] + "岁");
                    age = selectValue + 18;
                    storeAge(age);
                }
            }
        });
        picker.show();
    }

    /**
     * The keyboard check runs after super.onBackPressed().
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isKeyBoardShow()) {
            hideKeyBoard();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posts CloseDrawerEvent(false) 500 ms after start. This screen's own handler finishes only
        // on true, so this post does not close it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ModelFlags.CloseDrawerEvent(false));
            }
        }, 500);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isKeyBoardShow()) {
                hideKeyBoard();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The keyboard is treated as shown whenever either inline editor is editing; the actual
     * input-method state is not queried.
     */
    private boolean isKeyBoardShow() {
        return mCustomNickName.isEditing() || mCustomRealName.isEditing();
    }

    private void hideKeyBoard() {
        mCustomNickName.clearFocus();
        mCustomRealName.clearFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A false flag is ignored, so the delayed post from onStart does not close this screen.
     */
    public void onEventMainThread(ModelFlags.CloseDrawerEvent event) {
        if (event.getFlag()) {
            finish();
        }
    }

}
