/*
 * Shows AdDownloadItem entries as rows with a title, an icon and a background, both looked up by
 * name among the app's drawables. Each row stores its item's Action in its tag and uses the
 * adapter itself as click listener. onClick reads the action back from the tag. It then opens one
 * of two local screens by page type, or hands the action to ActionRouter and passes an event name
 * to openLocalAction.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameto.bean.Action;
import com.quameto.bean.AdDownloadItem;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.common.ActionRouter;
import com.quameto.ui.activitys.cargift.CarGiftActivity;
import com.quameto.ui.activitys.examsprint.ExamSprintActivity;
import com.quameto.zgz.R;

import java.util.List;

public class LinkAreaAdapter extends BaseAdapter implements View.OnClickListener {
	
	private LayoutInflater mInflater;
	private List<AdDownloadItem> mDataList;
	private Context context;
	private Resources resources;

	public LinkAreaAdapter(Context context, List<AdDownloadItem> list) {
		this.context = context;
		this.mDataList = list; 

		this.mInflater = LayoutInflater.from(context);
		resources = context.getResources();
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so rows are never
		// recycled and no holder is needed.
		convertView = mInflater.inflate(R.layout.link_area_item, null); 
		TextView textView = (TextView) convertView.findViewById(R.id.tv_link);
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_link);
		RelativeLayout bkgIcon = (RelativeLayout) convertView.findViewById(R.id.rl_link);  
		convertView.setOnClickListener(this); 
		AdDownloadItem data = mDataList.get(position);
		textView.setText(data.getTitle()); 
		// getIdentifier returns 0 when no drawable has that name, and the checks below then leave
		// the layout's own icon or background in place.
		int resIdIcon = resources.getIdentifier(data.getIconurl(), "drawable",context.getPackageName());   
		int resIdBkg  = resources.getIdentifier(data.getBackgroundurl(), "drawable", context.getPackageName());
		if(resIdIcon!=0){
			icon.setImageResource(resIdIcon);
		}
		if(resIdBkg!=0){
			bkgIcon.setBackgroundResource(resIdBkg);
		}
		// onClick relies on this tag being the Action.
		convertView.setTag(mDataList.get(position).getAction());
		return convertView;
	}

	@Override 
	public void onClick(View view) {
		Action action = (Action) view.getTag();
		// Page type mycargift records Learning_package with false before starting CarGiftActivity,
		// and mysprint starts ExamSprintActivity without recording. Any other type goes to
		// ActionRouter and records its localaction with true only when that value is non-empty.
		if (action.getPagetype().equals("mycargift")) {
			openLocalAction("Learning_package", false);
			Intent intent = new Intent(context,CarGiftActivity.class);
			context.startActivity(intent);
		}else if ( action.getPagetype().equals("mysprint")) {
			Intent intent = new Intent(context,ExamSprintActivity.class);
			context.startActivity(intent);
		}else {
			ActionRouter.open(context, action);
			String localaction = action.localaction;
			if (!TextUtils.isEmpty(localaction)) {
				openLocalAction(localaction, true);
			}
		}
	}

	public void openLocalAction(String pageName, boolean animated) {
		StatisticsLogger.logObjectEvent(this, pageName, animated);
	}
}
