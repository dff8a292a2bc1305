/*
 * Shows a grid of car types and returns the tapped one to the caller. The chosen string goes back
 * as the "carType" extra with result code 1, and then the screen closes.
 */
package com.quameto.ui.activitys.exercise;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quameto.BaseActivity;
import com.quameto.ui.adatpers.CarTypeAdapter;
import com.quameto.zgz.R;

public class ChoiceCarTypeActivity extends BaseActivity {
	
	private GridView grid_carType;
	private String TAG = ChoiceCarTypeActivity.class.getSimpleName();
	
	@Override
	protected String getSubTitle() {
		return "选择车型";
	}

	@Override
	protected void afterOnCreate() {
		initViews();
	}

	public void initViews(){
		grid_carType = (GridView) findViewById(R.id.car_type);
		final CarTypeAdapter adapter = new CarTypeAdapter(this);
		grid_carType.setAdapter(adapter);
		grid_carType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter item is the car-type string itself, so it is cast and passed back
				// unchanged.
				String carType = (String) adapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("carType", carType);
				// The caller receives result code 1, not RESULT_OK, and should check for that
				// value.
				setResult(1, intent);
				finish();
			}
			
		});
	}

	@Override
	protected int getContentResId() {
		return R.layout.activity_choice_cartype;
	}

}
