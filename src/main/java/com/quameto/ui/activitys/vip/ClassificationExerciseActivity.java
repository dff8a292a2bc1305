/*
 * Lists question categories for the current car and kemu type, each with a title, an icon chosen
 * from that title and its subject-type entries. afterOnCreate must call initData before initView,
 * because the adapter is built from the filled list and from the kemu type read from the intent.
 */
package com.quameto.ui.activitys.vip;

import android.widget.ListView;

import com.quameto.BaseActivity;
import com.quameto.bean.ClassficationExerciseData;
import com.quameto.common.IconResolver;
import com.quameto.manager.ServiceProvider;
import com.quameto.ui.adatpers.vip.ClassificationExerciseAdapter;
import com.quameto.zgz.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ClassificationExerciseActivity extends BaseActivity {
	private ClassificationExerciseAdapter mListAdapter;
	private List<ClassficationExerciseData> data = new LinkedList<ClassficationExerciseData>();

	@Override
	protected String getSubTitle() {
		return getString(R.string.title_classfication_exercise);
	}

	@Override
	protected int getContentResId() {
		return R.layout.layout_classfication_exercise;
	}
	@Override
	protected void afterOnCreate() {
		initData();
		initView();
	}

	private void initData() {
		if (getIntent() != null) {
			// When the extra is missing, the inherited kemuType is kept.
			kemuType = getIntent().getIntExtra("kemuType", kemuType);
		}
		// Clearing first means a repeated call rebuilds the list instead of appending duplicates.
		data.clear();
		Map<Integer, List> map = ServiceProvider.getService().getQuestionMap(mContext,
				carType, kemuType);
		if (map != null) {

			// key 0: titles, key 1: subject type entities per title
			List<String> titleList = map.get(0);
			List subjectInfoList = map.get(1);
			// With no titles the list stays empty, so the adapter shows no rows.
			if (titleList == null || titleList.size() == 0)
				return;
			for (int i = 0; i < titleList.size(); i++) {

				String title = titleList.get(i);
				ClassficationExerciseData mData = new ClassficationExerciseData();
				mData.setTitle(title);
				mData.setResId(IconResolver.resolveResId(title));
				// Entries are matched by index, so the second list must hold at least as many
				// elements as there are titles. For example, three titles need elements 0 to 2.
				mData.setSubjectTypeEntities((List) subjectInfoList.get(i));
				data.add(mData);
			}

		}
	}

	private void initView() {
		mListAdapter = new ClassificationExerciseAdapter(this, data, kemuType);
		((ListView) findViewById(R.id.lv_classfication_exercise))
				.setAdapter(mListAdapter);		
	}
}
