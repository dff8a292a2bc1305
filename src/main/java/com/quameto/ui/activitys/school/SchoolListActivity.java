/*
 * Shows a school list by hosting one HomeSchoolFragment and passing the caller's "filterparams"
 * extra as its arguments; the city popup callbacks do nothing.
 */
package com.quameto.ui.activitys.school;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.quameto.ui.fragment.BaseFragmentActivity;
import com.quameto.ui.fragment.HomeSchoolFragment;
import com.quameto.ui.views.CityPopupWindow;
import com.quameto.zgz.R;

public class SchoolListActivity extends BaseFragmentActivity implements
		CityPopupWindow.CityWindowListener {
	private FragmentManager mFragmentManager;
	private HomeSchoolFragment mSchoolFragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_list);
		Bundle bundle = new Bundle();
		bundle.putString("filterparams",getIntent().getStringExtra("filterparams"));
		mFragmentManager = getSupportFragmentManager();
		// After recreation the FragmentManager has already restored the old fragment, so it is
		// looked up and reused instead of adding a second one to the container.
		if (savedInstanceState != null) {
			mSchoolFragment = (HomeSchoolFragment) mFragmentManager.findFragmentById(R.id.fragment_container);
		}
		if (mSchoolFragment == null) {
			mSchoolFragment = new HomeSchoolFragment();
			mSchoolFragment.setArguments(bundle);
			mFragmentManager.beginTransaction().add(R.id.fragment_container, mSchoolFragment).commit();
		}
	}
	@Override
	public void onCityWindownShow() {
		
	}
	@Override
	public void onCityWindownDismiss() {
		
	}
	
}
