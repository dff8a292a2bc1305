/*
 * Shows the chapter list for the stored car type and subject. Each time the screen resumes, it
 * asks the service for chapters and delivers the result on the main thread, and it cancels that
 * request on pause. The first non-empty result builds the list view and its adapter, and later
 * results only swap the adapter's data. Tapping a chapter opens ExerciseChapterActivity with the
 * chapter's mid as "cid" and the row position as "pos".
 */
package com.quameto.ui.activitys.exercise;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.BaseActivity;
import com.quameto.bean.Chapter;
import com.quameto.manager.ServiceProvider;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.adatpers.exercise.ChapterAdapter;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ChapterQuestionActivity extends BaseActivity {
	
	private ListView listView;

    private ChapterAdapter adapter;
    private int carType;
    private int kemuType;
	private List<Chapter> characters = new ArrayList<Chapter>();
	private AlertDialog alertDialog;
	private Subscription chapterSubscription;
	@Override
	protected void afterOnCreate() {
		// The query in onResume reads carType and kemuType, so they are loaded from preferences
		// here.
		getType();
        UserPrefs.setTitleValue(mContext, getSubTitle());
	}


	@Override
	protected int getContentResId() {
		return R.layout.layout_exercise_chapter;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The chapters are queried again on every resume, so returning from a chapter exercise
		// refreshes the list.
		chapterSubscription = ServiceProvider.getService().getChapters(carType, kemuType).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Chapter>>(){
			@Override
			public void call(List<Chapter> list) {
				// The field is replaced by every non-empty result, so the click listener below always
				// indexes into the list the adapter shows.
				if (list.size() == 0) {
					TipUtils.showToastRes(mContext, R.string.no_data);
					return;
				}
				characters = list;
				initView();
			}}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				// Keep the list currently on screen.
			}});
	}

	@Override
	protected void onPause() {
		// Unsubscribing means a result that arrives after pause is dropped, so initView never runs
		// while the screen is paused.
		if (chapterSubscription != null) {
			chapterSubscription.unsubscribe();
			chapterSubscription = null;
		}
		super.onPause();
	}


	@Override
	protected String getSubTitle() {
        return "章节练习";
	}

	// 获取车型科目
    private void getType() {
        carType = UserPrefs.getCarType(mContext);
        kemuType = UserPrefs.getDefaultKemuType(mContext);
    }

	// 首次创建列表，之后只刷新适配器数据
	private void initView() {
		if(characters.size() == 0) {
			TipUtils.showToastRes(mContext, R.string.no_data);
			return;
		}
		// A null listView marks the first build; after that only the adapter's data is replaced,
		// which keeps the scroll position and the single click listener.
		if (listView == null) {
			listView = (ListView) findViewById(R.id.listView1);
			adapter = new ChapterAdapter(this, characters);
			listView.setAdapter(adapter);
			listView.setDividerHeight(1);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// The listener reads the characters field at click time, so it always uses the
					// latest assigned list.
					startExercise(characters.get(position).mid, position);
				}
			});
		} else {
			adapter.updateData(characters);
		}
	}
	
	
	@SuppressLint("NewApi")
	private void startExercise(int cid,int pos) {
		Intent intent = new Intent(this, ExerciseChapterActivity.class);
		intent.putExtra("cid", cid);
		// ExerciseChapterActivity uses this position as the key for its saved progress and tip
		// flag, so the same row always restores the same progress.
		intent.putExtra("pos", pos);
		UserPrefs.setTitle(this, getString(R.string.action_title_chapter));
		startActivity(intent);
	}
}
