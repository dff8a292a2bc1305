/*
 * Hosts DriverExamNewsFragment and passes it the launching intent's extras as arguments. When the
 * intent has a webUrl, afterOnCreate also starts NewsDetailActivity with that URL and looks up a
 * title among the study guide items. checkFrom records whether the launch came from a push. If so,
 * the class obtained from App in checkFrom is stored back into App on pause. When the extras set
 * is_launch_main, finish opens that class, or GuideActivity if it is null.
 */
package com.quameto.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quameto.App;
import com.quameto.BaseActivity;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.StudyGuideItem;
import com.quameto.common.ActionRouter;
import com.quameto.common.CommonUtils;
import com.quameto.common.StudyGuideManager;
import com.quameto.common.data.CollectItem;
import com.quameto.mvp.activitys.newsdetail.NewsDetailActivity;
import com.quameto.ui.fragment.DriverExamNewsFragment;
import com.quameto.zgz.R;

import java.io.Serializable;
import java.util.List;

public class DriverExamNewsActivity extends BaseActivity {

	private Class mClassOfCurrentActivity;
	private boolean mIsLaunchMain;
	private String title;
	private boolean mIsFromPush;

	@Override
	protected String getSubTitle() {
		return "驾考头条";
	}

	@Override
	protected int getContentResId() {
		return R.layout.driver_exam_news_activity;
	}

	/**
	 * The relaunch uses SINGLE_TOP, so an instance already at the top of the task is reused rather
	 * than a second one being created.
	 */
	@Override
	public void finish() {
		super.finish();
		if (mIsLaunchMain) {
			Intent intent = new Intent(this, null == mClassOfCurrentActivity ? GuideActivity.class : mClassOfCurrentActivity);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}

	@Override
	protected void afterOnCreate() {
		StatisticsLogger.logEventByKey("Community_totalPV");
		StatisticsLogger.logEventByKey("Guide_totalPV");
		// With no webUrl, nothing is opened and no title is looked up.
		if (CommonUtils.isNullOrNullString(getIntent().getStringExtra("webUrl"))) {
		} else {
			Intent intent = new Intent(DriverExamNewsActivity.this, NewsDetailActivity.class);
			CollectItem collectItem = new CollectItem();
			collectItem.setInfoid(getIntent().getStringExtra("webId"));
			intent.putExtra("extparam", collectItem);
			intent.putExtra("title", getIntent().getStringExtra("title"));
			intent.putExtra("url", getIntent().getStringExtra("webUrl"));
			intent.putExtra("is_from_push", getIntent().getBooleanExtra("is_from_push", false));
			startActivity(intent);
			// The lookup matches each guide item's desc against the "url" extra, not webUrl, and
			// keeps the first match's title. With no match, the title falls back to the fixed
			// heading.
			List<StudyGuideItem> guideItems = StudyGuideManager.getGuideItems(this);
			for (int i = 0; i < guideItems.size(); i++) {
				if (guideItems.get(i).desc.equals(getIntent().getStringExtra("url"))) {
					this.title = guideItems.get(i).title;
					break;
				}
			}
			if (this.title == null) {
				this.title = "驾考头条";
			}
		}
		DriverExamNewsFragment driverExamNewsFragment = new DriverExamNewsFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.inner_data_container, driverExamNewsFragment).commit();
		// This is the same extras bundle handed to the fragment, so a CollectItem info id written
		// under "url" replaces the intent's own url for the fragment.
		Bundle arguments = getIntent().getExtras();
		Serializable serializable = ActionRouter.getIntentSerializable(getIntent());
		if (serializable != null && serializable instanceof CollectItem) {
			CollectItem item = (CollectItem) serializable;
			if (item != null && !TextUtils.isEmpty(item.getInfoid())) {
				arguments.putString("url", item.getInfoid());
			}
		}
		if (arguments != null) {
            // A title found by the guide lookup wins. Otherwise the "title" extra is used, and
            // without it the subtitle.
            if (title == null) {
                title = arguments.getString("title", getSubTitle());
            }
            setTitle(title);
			mIsLaunchMain = arguments.getBoolean("is_launch_main", false);
			driverExamNewsFragment.setArguments(arguments);
		}
		// This runs last, filling mIsFromPush for onPause and mClassOfCurrentActivity for finish.
		checkFrom();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mIsFromPush) {
			App.getInstance().setActivityClass(mClassOfCurrentActivity);
		}
	}

	private void checkFrom() {
		mIsFromPush = getIntent().getBooleanExtra("is_from_push", false);
		if (mIsFromPush) {
			mClassOfCurrentActivity = App.getInstance().getActivityClass();
		}
	}
}
