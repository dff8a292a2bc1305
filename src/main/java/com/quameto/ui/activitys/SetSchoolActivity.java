/*
 * Lets the user pick a driving school for a province and city, saves the choice to prefs and
 * closes with RESULT_OK. afterOnCreate wires the views, then initData resolves province and city
 * from the intent or stored prefs and starts the school-list request. A successful response fills
 * the shared schools list, sorts it and binds the list view and search box. Typing narrows the
 * list through filterData, which keeps currschools in step with the adapter so a tapped position
 * resolves to the right school. Tapping a row, leaving from the error view or submitting a typed
 * name goes through storeSchool or saveCity, which write prefs before the activity finishes.
 */
package com.quameto.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.AppVersionHelper;
import com.frame.lib.common.ui.TipUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.BaseActivity;
import com.quameto.bean.School;
import com.quameto.bean.SchoolList;
import com.quameto.bean.api.ApiBase;
import com.quameto.bean.api.ApiServerInfo;
import com.quameto.common.ChineseUtils;
import com.quameto.common.CommonUtils2;
import com.quameto.common.Logger;
import com.quameto.common.NetworkUtils;
import com.quameto.common.SchoolComparator;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.account.AccountManager;
import com.quameto.common.request.BaseRequest;
import com.quameto.common.request.RequestFactory;
import com.quameto.common.data.request.user.SaveUserRequest;
import com.quameto.db.DatabaseManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.model.ModelFlags;
import com.quameto.ui.adatpers.SchoolIndexAdapter;
import com.quameto.ui.views.ClearEditText;
import com.quameto.ui.views.dialog.ConfirmDialog;
import com.quameto.volley.VolleyUtil;
import com.quameto.zgz.R;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SetSchoolActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private SimpleDraweeView rlLoading;
    private SchoolComparator pinyinComparator;

    /**
     * Master list of every loaded school plus the placeholder row; it is appended to only on a
     * successful load, then incomplete entries are removed from it.
     */
    private final List<School> schools = new ArrayList<School>();
    /**
     * Points at whichever list the adapter was last given, either schools itself or a filtered
     * copy, so item-click positions index the visible rows.
     */
    private List<School> currschools = new ArrayList<School>();
    private String proid;
    private String proName;
    private String cityid;
    private String cityname;
    private int age;

    private TextView tvSearchNoResult;
    private String schoolName;
    private TextView tvLocation;
    private String userId;
    private boolean mIsFromGuide;

    private TextView mTvDialog;
    private ClearEditText mClearEditText;
    private View llNetworkError;
    private SimpleDraweeView mNetWorkErrorGif;
    private DraweeController mDraweeController;

    private SchoolIndexAdapter adapterCity;

    @Override
    protected String getSubTitle() {
        return "选择驾校";
    }

    @Override
    protected void afterOnCreate() {
        listView = (ListView) findViewById(R.id.listViewschool);
        rlLoading = (SimpleDraweeView) findViewById(R.id.loadingschool);
        // Animated loading image shown while the school-list request is in flight; getSchoolList
        // and its callbacks toggle its visibility.
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(CommonUtils2.buildResUri(mContext, R.drawable.loading))
                .build();
        rlLoading.setController(draweeController);

        llNetworkError = findViewById(R.id.ll_network_error);
        // The error view doubles as a retry target, and its button lets the user leave without
        // choosing; both go through onClick.
        llNetworkError.findViewById(R.id.btn_enter_home).setOnClickListener(this);
        llNetworkError.setOnClickListener(this);
        mNetWorkErrorGif = (SimpleDraweeView) findViewById(R.id.sdv_network_error);
        mDraweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(CommonUtils2.buildResUri(mContext, R.drawable.load_error_gif))
                .build();

        mNetWorkErrorGif.setController(mDraweeController);

        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        // initData must run before initView because initView reads cityname and schoolName, which
        // initData fills.
        initData();
        initView();
    }

    @Override
    protected int getContentResId() {
        return R.layout.school_select;
    }

    private void initData() {
        pinyinComparator = new SchoolComparator();
        // Each fallback runs when the lookup throws, for example when the intent has no
        // extras or the value is not a String. A missing key returns null, so the field becomes
        // null rather than the stored value, except proid, cityid and cityname, which also fall
        // back when null.
        try {
            proid = (String) getIntent().getExtras().get("proid");
        } catch (Exception e) {
            proid = UserPrefs.getProId(this);
        }
        if (proid == null) {
            proid = UserPrefs.getProId(this);
        }
        try {
            cityid = (String) getIntent().getExtras().get("cityId");
        } catch (Exception e) {
            cityid = UserPrefs.getCityId(mContext);
        }
        if (cityid == null) {
            cityid = UserPrefs.getCityId(mContext);
        }
        try {
            cityname = (String) getIntent().getExtras().get("cityName");
        } catch (Exception e) {
            cityname = UserPrefs.getCityName(this);
        }
        if (cityname == null) {
            cityname = UserPrefs.getCityName(this);
        }
        try {
            proName = (String) getIntent().getExtras().get("proname");
        } catch (Exception e) {
            proName = UserPrefs.getProName(this);
        }
        mIsFromGuide = getIntent().getBooleanExtra("is_from_guid", false);
        // Current stored school name, shown in the location label by initView.
        schoolName = UserPrefs.getSchoolName(this);
        age = UserPrefs.getUserAge(this);
        getSchoolList();

    }

    private void getSchoolList() {
        // Shows the loader and hides the error view, so a retry from the error screen starts in
        // the loading state.
        rlLoading.setVisibility(View.VISIBLE);
        llNetworkError.setVisibility(View.GONE);
        BaseRequest request = new BaseRequest() {
            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> map = new HashMap<String, String>();
                // The province and city ids become query parameters; getUrl appends them to the
                // jxlist base url through VolleyUtil.buildUrl.
                map.put("proid", proid);
                map.put("cityid", cityid);
                return map;
            }

            @Override
            public String getUrl() {
                String url = CommonUtils2.getApiBaseUrl("jxlist", mContext);
                return VolleyUtil.buildUrl(url, buildParams());
            }
        };
        // The response is parsed into SchoolList, and on success it is handed to onSchoolsLoaded.
        DatabaseManager.getInstance(mContext).requestModel(request, SchoolList.class, new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                onSchoolsLoaded((SchoolList) response);
            }

            public void onSchoolsLoaded(SchoolList data) {
                rlLoading.setVisibility(View.GONE);
                // A null parsed result is treated like a failed request and shows the error view.
                if (data != null) {
                    llNetworkError.setVisibility(View.GONE);
                    // Adds a fixed placeholder entry with id "0" ahead of the server schools;
                    // selecting it records that no school has been chosen.
                    School school = new School();
                    school.setId("0");
                    school.setName("还未报考驾校？去“报名”页选优质驾校");
                    school.setPinyin("#");
                    schools.add(school);
                    schools.addAll(data.school);
                    initListView();
                } else {
                    llNetworkError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(VolleyError error) {
                rlLoading.setVisibility(View.GONE);
                llNetworkError.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initListView() {
        // Drops entries with an empty id or name before sorting; the placeholder has both set, so
        // it survives.
        filledData();
        Collections.sort(schools, pinyinComparator);
        // Aliases rather than copies, so currschools and the adapter start out on the same sorted
        // list.
        currschools = schools;
        mTvDialog = (TextView) findViewById(R.id.dialog);
        adapterCity = new SchoolIndexAdapter(this, schools);
        listView.setAdapter(adapterCity);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String schoolId = currschools.get(position).getId();
                // For the placeholder the stored name is the unapply_school string resource rather
                // than its long display text.
                String cityName = schoolId.equals("0") ? getString(R.string.unapply_school) : currschools.get(position).getName();

                storeSchool(schoolId, cityName);
                // The placeholder returns an intent with is_select_school=0 and resets the exam
                // tab to 0; any real school returns plain RESULT_OK.
                if (schoolId.equals("0")) {
                    doFinishWithIntent();
                    UserPrefs.setExamTab(mContext, 0);
                } else {
                    doFinish();
                }
            }
        });
        mClearEditText.addTextChangedListener(new TextWatcher() {
            // Filtering runs on every text change, including clearing the box, which restores the
            // full list.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterData(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void doFinishWithIntent() {
        hideSoftKeyBoard();
        Intent intent = new Intent();
        intent.putExtra("is_select_school", 0);
        SetSchoolActivity.this.setResult(RESULT_OK, intent);
        SetSchoolActivity.this.finish();
    }

    private void doFinish() {
        hideSoftKeyBoard();
        SetSchoolActivity.this.setResult(RESULT_OK);
        SetSchoolActivity.this.finish();
    }

    private void showInputSchoolDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(SetSchoolActivity.this, false);
        View root = View.inflate(SetSchoolActivity.this, R.layout.dialog_content_other_school, null);
        final EditText input = (EditText) root.findViewById(R.id.et_schoolname);
        dialog.setCustomView(root);
        dialog.setPositiveButton(android.R.string.ok);
        dialog.setNegativeButton(android.R.string.cancel);

        dialog.setPositiveListener(new ConfirmDialog.ClickListener() {

            @Override
            public void onClick(View v) {
                // Logged on every OK press before validation; the second event below is logged
                // only after a valid name is submitted.
                writeToStatistical("HomeActivity_JXtijiaosuccess", true);
                boolean legal = false;
                String name = input.getText().toString();
                // Checks run in order: not empty, at most 15 characters, then Chinese per
                // ChineseUtils.isChinese. For example, a 16-character name shows the too-long
                // toast and keeps the dialog open.
                if (!TextUtils.isEmpty(name)) {
                    if(name.length() > 15) {
                        TipUtils.showToastRes(mContext, R.string.input_school_name_too_long);
                        return;
                    } else if(!ChineseUtils.isChinese(name)) {
                        TipUtils.showToastRes(mContext, R.string.input_school_name_not_chinese);
                        return;
                    }
                    legal = true;
                }
                if (legal) {
                    submitSchoolName(name);
                    dialog.dismiss();
                    writeToStatistical("HomeActivity_JXtijiaoclick", true);
                } else {
                    // An empty name shows a prompt and the dialog stays open.
                    TipUtils.showToastRes(mContext, R.string.dialog_enter_your_school_name);
                }
            }
        });

        dialog.setNegativeListener(new ConfirmDialog.CancelListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setDismissListener(new ConfirmDialog.InputDialogDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        dialog.show();
    }

    private void submitSchoolName(final String schoolName) {
        // The typed name is stored under the placeholder id "0" with a fixed display name before
        // the request is sent, so prefs change even if the upload fails.
        final String schoolId = "0";
        storeSchool(schoolId, "其他驾校");
        BaseRequest request = new BaseRequest() {

            @Override
            protected Map<String, String> buildParams() {
                // Parameters go in through setPostParams below instead of buildParams.
                return Collections.EMPTY_MAP;
            }
        };
        String schoolUrl = "drivingschool/add";
        request.setTailUrl(schoolUrl);
        request.setMethod(1);
        final Map<String, String> mParamMap = new HashMap<String, String>();
        mParamMap.put("school", schoolName);
        // The city id is read from prefs here; storeSchool, called just above, has already written
        // this activity's cityid there.
        mParamMap.put("cityid", UserPrefs.getCityId(mContext));
        mParamMap.put("userid", AccountManager.getInstance(mContext).getToken());
        mParamMap.put("imei", AppVersionHelper.getImei(mContext));
        request.setPostParams(mParamMap);
        SimpleNetworkModel<ApiBase, BaseRequest> model = new SimpleNetworkModel<ApiBase, BaseRequest>(this) {
            @SuppressWarnings("rawtypes")
            @Override
            protected Class getModelClass() {
                return ApiBase.class;
            }
        };
        // Only a successful result finishes the activity; on either error the dialog is already
        // closed and the user stays on the list.
        model.load(request, new DataLoader.ResultCallback() {

            @Override
            public void finishUpdate(Object result) {
                Logger.d(TAG, result.toString());
                doFinish();
            }

            @Override
            public void onError(String error) {
                TipUtils.showToast(SetSchoolActivity.this, error);
            }

            @Override
            public void onError(VolleyError error) {
                // Network errors show a toast only when the message is null or equals "0x01";
                // other Volley errors show nothing.
                if (error.getMessage() == null || error.getMessage().equals("0x01")) {
                    TipUtils.showToast(SetSchoolActivity.this, "当前网络不可用，请您设置网络连接");
                }
            }
        });
    }

    /**
     * Tag for the Logger.d call in submitSchoolName.
     */
    private String TAG = "SetSchoolActivity";

    private void filledData() {
        // Removing through the iterator allows entries to be dropped while walking the list
        // without a ConcurrentModificationException.
        Iterator<School> it = schools.iterator();
        while (it.hasNext()) {
            School school = it.next();
            if (TextUtils.isEmpty(school.getId()) || TextUtils.isEmpty(school.getName())) {
                it.remove();
            }
        }
    }

    private void filterData(String filterStr) {
        List<School> filterschools = new ArrayList<School>();
        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter points back to the master list, which the sort below then reorders
            // in place.
            filterschools = schools;
            currschools = schools;
            tvSearchNoResult.setVisibility(View.GONE);
        } else {
            filterschools.clear();
            for (School sortSchool : schools) {
                String name = sortSchool.getName();
                // The name match is a case-sensitive substring test, and the pinyin match is a
                // case-insensitive prefix test. For example, filter "bj" keeps a school whose
                // pinyin starts with "Bj".
                if (name.contains(filterStr) || sortSchool.getPinyin().toLowerCase().startsWith(filterStr.toLowerCase())) {
                    filterschools.add(sortSchool);
                }
            }
            tvSearchNoResult.setVisibility(filterschools.size() > 0 ? View.GONE : View.VISIBLE);

        }
        Collections.sort(filterschools, pinyinComparator);
        currschools = filterschools;
        // currschools is updated before the adapter, so taps after the refresh resolve against the
        // new rows.
        adapterCity.setSchools(filterschools);
    }

    private void initView() {
        tvSearchNoResult = (TextView) findViewById(R.id.txvSearchNoResult);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        String defaultLocation = "请选择您所在校区";
        // With cityname and schoolName both set, the label reads the city prefix and city, then "
        // - " and the school; with neither set it keeps the default prompt.
        if (!cityname.equals("")) {
            defaultLocation = "当前校区：" + cityname;
        }
        if (!schoolName.equals("")) {
            defaultLocation += " - " + schoolName;
        }
        tvLocation.setText(defaultLocation);
        // The ll_btn row opens the dialog for typing a school that is not listed.
        this.findViewById(R.id.ll_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_network_error:
                // The retry reloads only when NetworkUtils.isNetworkAvailable returns true;
                // otherwise the tap does nothing here.
                boolean isUnavailable = NetworkUtils.isNetworkAvailable(mContext);
                if (isUnavailable) {
                    getSchoolList();
                }
                break;
            case R.id.ll_btn:
                showInputSchoolDialog();
                break;
            case R.id.btn_enter_home:
                // Leaving from the error view keeps the chosen city but sets no school.
                saveCity();
                doFinish();
                break;
            default:
                break;
        }
        // Every click is also passed to BaseActivity after the local handling.
        super.onClick(v);
}

    private void storeSchool(String schoolId, String schoolName) {
        // saveCity runs first because a city change clears stored school data; the school id and
        // name are written after that clear so they are not wiped.
        saveCity();
        UserPrefs.setSchoolSelected(mContext, true);
        UserPrefs.setCitySelected(mContext, true);
        UserPrefs.setProId(mContext, proid);
        UserPrefs.setProName(mContext, proName);
        UserPrefs.setCityId(mContext, cityid);
        UserPrefs.setCityName(mContext, cityname);
        UserPrefs.setSchoolId(mContext, schoolId);
        UserPrefs.setSchoolName(mContext, schoolName);

        // The saved profile is pushed to the server with both callbacks empty, so the upload
        // result is not shown and does not hold up finishing.
        SaveUserRequest saveRequest = RequestFactory.createSurveyParam(mContext);
        DatabaseManager.getInstance(mContext).requestModel(saveRequest, ApiServerInfo.class, new VolleyUtil.ResultCallback() {

            @Override
            public void onSuccess(Object response) {
                onServerInfoLoaded((ApiServerInfo) response);
            }

            public void onServerInfoLoaded(ApiServerInfo info) {
            }

            @Override
            public void onFail(VolleyError error) {
            }
        });
    }

    private void saveCity() {
        // Compares the stored city id with this screen's; when they differ, the old school is
        // cleared, the new city saved and a CityChangedEvent posted for other listeners.
        if (UserPrefs.getCityId(mContext).compareTo(cityid) != 0) {
            UserPrefs.clearSchool(mContext);
            UserPrefs.setCityId(mContext, cityid);
            UserPrefs.setCityName(mContext, cityname);
            EventBus.getDefault().post(new ModelFlags.CityChangedEvent());
            UserPrefs.setPlaceQuestionDialogShow(false);
        }
        // These writes run whether or not the city changed.
        UserPrefs.setCitySelected(mContext, true);
        UserPrefs.setProId(mContext, proid);
        UserPrefs.setProName(mContext, proName);
        UserPrefs.setCityId(mContext, cityid);
        UserPrefs.setCityName(mContext, cityname);
    }

    private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // mClearEditText is assigned in afterOnCreate; the null check covers a call made before
        // that.
        if (mClearEditText != null) {
            imm.hideSoftInputFromWindow(mClearEditText.getWindowToken(), 0);
        }
    }
}
