/*
 * Shows a grid of older lesson videos for one kemu type and lets the user open a video or go to
 * the offline-download screen. The kemu type comes from the launching intent's action parameter.
 * getVideoData then picks a bundled JSON resource by that type and the inherited carType, parses
 * it into items and merges stored download state into them. The list is rebuilt in onResume once
 * the adapter exists, so download progress appears on return. An item click copies that item's
 * progress fields into its action before routing.
 */
package com.quameto.ui.activitys.video;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quameto.BaseActivity;
import com.quameto.bean.Action;
import com.quameto.bean.video.HomeVideoItem;
import com.quameto.bean.video.HomeVideoList;
import com.quameto.bean.video.VideoActionParam;
import com.quameto.common.ActionRouter;
import com.quameto.common.FileUtils;
import com.quameto.download.DownloadDbHelper;
import com.quameto.ui.activitys.MoreVideoDownloadActivity;
import com.quameto.ui.adatpers.HomeVideoAdapter;
import com.quameto.zgz.R;

import java.io.InputStream;
import java.util.List;

/**
 * 旧视频
 */
public class OldVideoActivity extends BaseActivity {

	private GridView mGvVideoArea;
	private List<HomeVideoItem> mDataList;
	/**
	 * Default only: initView replaces it with the intent's value before any data load, and both
	 * click handlers read the replaced value.
	 */
	private int mKemuType =  2;
	private HomeVideoAdapter mVideoAdapter;

	@Override
	protected String getSubTitle() {
		return getIntent().getStringExtra("title");
	}
	
	@Override
    protected void afterOnCreate() {
        initView();
    }

	@Override
	protected int getContentResId() {
		return R.layout.layout_old_video;
	}

	private void initView() {
		setRightText(getString(R.string.off_line));
		showRight();
		setRightOnClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(OldVideoActivity.this,
						MoreVideoDownloadActivity.class);
				mIntent.putExtra("kemuType", mKemuType);
				mIntent.putExtra("is_form_old", true);
				startActivity(mIntent);
			}
		});
		//获取科目类型
		VideoActionParam videoParam = (VideoActionParam) ActionRouter.getParam(getIntent());
		mKemuType = videoParam.getKemutype();
		mGvVideoArea = (GridView) findViewById(R.id.gv_video_list);
		mDataList =  getVideoData();
		mVideoAdapter = new HomeVideoAdapter(this, mDataList);
		mGvVideoArea.setAdapter(mVideoAdapter);				
		mGvVideoArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HomeVideoItem actionItemId = mDataList.get(position);
				// The item's own action object is reused. Its extparam is assumed to be a
				// VideoActionParam and is filled with this item's current, total, size, path and
				// kemu type before the route starts.
				Action action = actionItemId.getAction();
				((VideoActionParam) action.extparam).setCurrent(actionItemId.getCurrent());
				((VideoActionParam) action.extparam).setTotal(actionItemId.getTotal());
				((VideoActionParam) action.extparam).setSize(actionItemId.getSize());
				((VideoActionParam) action.extparam).setPath(actionItemId.getPath());
				((VideoActionParam) action.extparam).setKemutype(mKemuType);
				ActionRouter.start(OldVideoActivity.this, action);
			}
		});
	}
       
    private List<HomeVideoItem> getVideoData() {
    	InputStream inputCarJsonData = null;
    	// Only carType 0 has a resource under each kemu type. Any other carType, or a kemu type
    	// other than 2, 3 or 5, leaves the stream null, and the method then returns null. Kemu
    	// type 5 reads the same raw file as type 3.
    	if (mKemuType == 2) {
			switch (carType) {
			case 0:
				inputCarJsonData = getResources().openRawResource(R.raw.kemu2videolink_old);
				break;
			}
		} else if (mKemuType == 3) {
			switch (carType) {
			case 0:
				inputCarJsonData = getResources().openRawResource(R.raw.kemu3videolink_old);
				break;
			}
			
		} else if (mKemuType == 5) {
			switch (carType) {
			case 0:
				inputCarJsonData = getResources().openRawResource(R.raw.kemu3videolink_old);
				break;
			}
		}
    	List<HomeVideoItem> list = null;
    	// The parsed list is passed to loadItems so each item carries its stored download state
    	// before the adapter sees it.
    	if (inputCarJsonData != null) {
    		HomeVideoList homeVideoList = FileUtils.readJsonStream(mContext, inputCarJsonData, HomeVideoList.class);
    		list = homeVideoList.getData();
    		// 将下载状态写到模型中去
    		DownloadDbHelper.getInstance(this).loadItems(list);
    	}
    	return list;
    } 

	@Override
	protected void onResume() {
		// The null check skips the reload until initView has built the adapter. After that, every
		// resume re-reads the resource and download states, so changes made on the download screen
		// show up.
		if(mVideoAdapter!=null){
			mDataList =  getVideoData(); 
			mVideoAdapter.setVideos(mDataList);
		}
		super.onResume();
	}
}
