/*
 * Lists video items of any BaseVideoItem subtype as rows with a cover image, title and time, plus
 * two optional tags. Rows are inflated from layout_home_video_item, and their views are cached in
 * a holder stored as the row tag. setVideos replaces the list and refreshes the widget. Each
 * holder also keeps the bound item's Action, so code holding a row can read that item's action
 * from its tag.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bean.Action;
import com.quameto.bean.video.BaseVideoItem;
import com.quameto.bean.video.HomeVideoItem;
import com.quameto.zgz.R;

import java.util.List;

public class HomeVideoAdapter extends BaseAdapter{

	private Context mContext;
	private List<? extends BaseVideoItem> homeVideoList;
	private Resources resources;

	public HomeVideoAdapter(Context context,List<? extends BaseVideoItem> homeVideoList) {
		super();
		this.mContext = context;
		this.homeVideoList = homeVideoList;
		this.resources = context.getResources();
	}

	public void setVideos(List<? extends BaseVideoItem> videos) {
		this.homeVideoList = videos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// getCount and getItem tolerate a null list, which setVideos allows. getView is only asked
		// for positions below the count, so it reads the list directly.
		return homeVideoList== null ? 0 : homeVideoList.size();
	}

	@Override
	public Object getItem(int position) {
		return homeVideoList== null ? null : homeVideoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HomeVideoViewHolder holder = null ;

		if(convertView == null){
			convertView  = LayoutInflater.from(mContext).inflate(R.layout.layout_home_video_item, null);
			holder = new HomeVideoViewHolder();

			holder.localTag = convertView.findViewById(R.id.tv_local);
			holder.coverImage = (SimpleDraweeView)convertView.findViewById(R.id.iv_video_img);
			holder.timeView = (TextView)convertView.findViewById(R.id.tv_video_time);
			holder.titleView = (TextView)convertView.findViewById(R.id.tv_video_title);
			holder.exclusiveTag = (TextView) convertView.findViewById(R.id.tv_exclusive);
			convertView.setTag(holder);

		}else{
			holder = (HomeVideoViewHolder) convertView.getTag();
		}

		BaseVideoItem video = homeVideoList.get(position);
		holder.action = video.getAction();
		// The local tag appears only for HomeVideoItem instances whose state is 3; other subtypes
		// never show it, whatever their state. Both branches set visibility because a recycled row
		// may carry the previous item's tag.
		if(video.getState()==3 && video instanceof HomeVideoItem) {
			holder.localTag.setVisibility(View.VISIBLE);
		}else{
			holder.localTag.setVisibility(View.GONE);
		}
		// The exclusive tag follows the item's unique flag on each bind, for the same recycling
		// reason.
		holder.exclusiveTag.setVisibility(video.unique? View.VISIBLE:View.GONE);
		holder.titleView.setText(video.getTitle());
		holder.timeView.setText(video.getTime());
		// The drawee view loads the cover from the item's icon URL string, so each item is
		// expected to carry one.
		holder.coverImage.setImageURI(Uri.parse(video.getIconurl()));
		return convertView;
	}

	public static class HomeVideoViewHolder{
		public SimpleDraweeView coverImage;
		public TextView titleView;
		public TextView timeView;
		public View localTag;
		public TextView exclusiveTag;
		public Action action;
	}
}
