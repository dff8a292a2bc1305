/*
 * Lists special-practice entry points. A header holds chapter, easy-wrong and conflict buttons
 * plus a grid of special exercises, and below it is a list of categories read from a raw JSON
 * resource. afterOnCreate reads an optional BiaozhiActionParams extra before calling initView and
 * loadLocalData, because loadLocalData picks the JSON name and the adapter mode from it. Grid
 * items and the easy-wrong and conflict buttons open ExericesSpecialActivity with a type code of
 * 0, 1 or 2 and a title; list rows hand their action to ActionRouter. Each header entry also
 * stores a title value through UserPrefs.
 */
package com.quameto.ui.activitys.exercise;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.quameto.BaseActivity;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.BiaozhiCategoryItem;
import com.quameto.bean.BiaozhiCategoryList;
import com.quameto.bean.SpecialExercise;
import com.quameto.common.ActionRouter;
import com.quameto.common.FileUtils;
import com.quameto.common.request.BiaozhiActionParams;
import com.quameto.manager.ServiceProvider;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.adatpers.BiaozhiCategoryAdapter;
import com.quameto.ui.adatpers.SpecialExerciseAdapter;
import com.quameto.ui.views.NoScrollGridView;
import com.quameto.zgz.R;

import java.io.Serializable;

public class SpecialActivity extends BaseActivity implements OnClickListener {

    private ListView listView;

    private BiaozhiCategoryAdapter mAdapter;
    private BiaozhiCategoryList mListDataEntry;

    private BiaozhiActionParams mBiaozhiParams;

    private final String BIAOZHI_LIST_TOP_JSON = "biaozhi_list_top";

    SpecialExerciseAdapter adapter;
    private NoScrollGridView special_group;
    @Override
    protected void afterOnCreate() {
        UserPrefs.setTitleValue(mContext, this.getString(R.string.action_title_spacial));
        mContext = this;

        // Any extra under "extparam" that is not a BiaozhiActionParams is ignored, leaving
        // mBiaozhiParams null, which selects the default JSON and adapter mode 0.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Serializable mParams = getIntent().getExtras().getSerializable("extparam");
            if (mParams instanceof BiaozhiActionParams) {
                mBiaozhiParams = (BiaozhiActionParams) mParams;
            }

        }
        initView();
        loadLocalData();
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_exercise_special;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.action_title_spacial);
    }

    private void initView() {    
        listView = (ListView) findViewById(R.id.lv_biaozhi_category);
        // The header is inflated on its own and added with addHeaderView, so it occupies list
        // position 0; loadLocalData offsets row positions by one for this reason.
        View view = View.inflate(this, R.layout.activity_exercise_special_top, null);
        view.findViewById(R.id.exam_chapter).setOnClickListener(this);
        view.findViewById(R.id.easyWrong).setOnClickListener(this);
        view.findViewById(R.id.conflict).setOnClickListener(this);
        special_group=(NoScrollGridView) view.findViewById(R.id.special_group);
        
        adapter = new SpecialExerciseAdapter(mContext);
        // toBlocking().first() blocks the calling thread until the observable emits its first
        // list; carType and kemuType come from the base activity.
        adapter.setExercises(ServiceProvider.getService().getSpecialExercises(carType,kemuType).toBlocking().first());
        special_group.setAdapter(adapter);
        special_group.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                StatisticsLogger.logEventByKey("Special_FenLei");
                String type="";
                // The tapped exercise's title becomes the title passed along with type 0.
                type=((SpecialExercise)adapter.getItem(arg2)).title;
                gotoshowDiolog(0, type);
                UserPrefs.setTitleValue(mContext, SpecialActivity.this.getString(R.string.special_exercise));
            }
        });
        
        // Added here, before loadLocalData calls setAdapter; older ListView versions require
        // headers to be added before an adapter is set.
        listView.addHeaderView(view);

    }

    private void loadLocalData() {
        String jsonName = null;
        if (mBiaozhiParams != null) {
            jsonName = mBiaozhiParams.getJsonName();
        }

        // Both a missing params object and an empty JSON name fall back to the "biaozhi_list_top"
        // resource.
        if (TextUtils.isEmpty(jsonName)) {
            jsonName = BIAOZHI_LIST_TOP_JSON;
        }

        // Looks up the raw resource by name in this package; getIdentifier returns 0 when no
        // resource has that name.
        int id = mContext.getResources().getIdentifier(jsonName, "raw", mContext.getPackageName());
        mListDataEntry = FileUtils.readJsonStream(mContext, getResources().openRawResource(id), BiaozhiCategoryList.class);
        if (mListDataEntry != null) {
            // The adapter runs in mode 0 when no params were passed and in mode 1 otherwise.
            mAdapter = new BiaozhiCategoryAdapter(mContext, mListDataEntry.getCategorylist(), mBiaozhiParams == null ? 0 : 1);
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    StatisticsLogger.logEventByKey("Special_TuShi");
                    // 第0项是列表头
                    if (arg2 > 0) {
                        // Row positions include the header, so position 3 maps to category index
                        // 2.
                        BiaozhiCategoryItem detailFoo = mListDataEntry.getCategorylist().get(arg2 - 1);
                        ActionRouter.route(mContext, detailFoo.getAction());
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
        // 通过章节
        case R.id.exam_chapter:
            StatisticsLogger.logEventByKey("Special_ZhangJie");
            UserPrefs.setTitleValue(mContext, this.getString(R.string.action_title_chapter));
            // The chapter entry opens ChapterQuestionActivity directly instead of going through
            // gotoshowDiolog.
            startActivity(new Intent(mContext, ChapterQuestionActivity.class));
            break;
        // 易错题
        case R.id.easyWrong:
            StatisticsLogger.logEventByKey("Special_YiCuo");
            gotoshowDiolog(1, "易错题");
            UserPrefs.setTitleValue(mContext, this.getString(R.string.action_title_easy_wrong));
            break;
        // 争议题
        case R.id.conflict:
            StatisticsLogger.logEventByKey("Special_ZhengYi");
            gotoshowDiolog(2, "争议题");

            UserPrefs.setTitleValue(mContext, this.getString(R.string.action_title_conflict));

            break;

        }
    }

    /**
     * 
     * 打开专项题目列表
     * @param type:分类题，易错题，争议题为0，1，2/title：显示的标题
     */
    @SuppressLint("NewApi")
    private void gotoshowDiolog(int type, String title) {
        // Sends the type code and title under the keys "specialtype" and "specialtitle".
        Intent intent = new Intent(this,ExericesSpecialActivity.class);
        intent.putExtra("specialtype",type);
        intent.putExtra("specialtitle",title);
        startActivity(intent);
        
    }
    
}
