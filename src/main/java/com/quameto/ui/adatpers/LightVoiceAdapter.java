/*
 * Lists LightVoice entries as rows with a title, a cover image and a playing indicator, using
 * layout_light_voice_item with views cached in a holder stored as the row tag. An entry flagged as
 * playing shows the indicator container and starts the frame animation set as the icon's
 * background; other entries hide the container.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameto.bean.LightVoice;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

public class LightVoiceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<LightVoice> lightVoiceList = new ArrayList<LightVoice>();

	public LightVoiceAdapter(Context context, List<LightVoice> voiceList) {
		super();

		inflater = LayoutInflater.from(context);
		lightVoiceList = voiceList;
	}

	@Override
	public int getCount() {
		return lightVoiceList == null ? 0 : lightVoiceList.size();
	}

	@Override
	public Object getItem(int position) {
		// A null or empty list yields null rather than an exception.
		return lightVoiceList == null || lightVoiceList.size() == 0 ? null : lightVoiceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LightVoice lightVoice = lightVoiceList.get(position);
		LightVoiceViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new LightVoiceViewHolder();
			convertView = inflater.inflate(R.layout.layout_light_voice_item, null);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_light_voice);
			viewHolder.coverView = (ImageView) convertView.findViewById(R.id.iv_light_voice);
			viewHolder.playingContainer = (RelativeLayout) convertView.findViewById(R.id.rl_playing);
			viewHolder.playingIcon = (ImageView) convertView.findViewById(R.id.iv_light_playing);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (LightVoiceViewHolder) convertView.getTag();
		}
		// A null entry leaves the row untouched, so a recycled view keeps whatever it last showed.
		if(lightVoice!=null){
            if (lightVoice.isPlaying) {
                viewHolder.playingContainer.setVisibility(View.VISIBLE);
                // The icon's background must be an AnimationDrawable for this cast to succeed.
                AnimationDrawable animationDrawable = (AnimationDrawable)viewHolder.playingIcon.getBackground();
                animationDrawable.start();
            }else {
                viewHolder.playingContainer.setVisibility(View.GONE);
            }
            viewHolder.titleView.setText(lightVoice.title);
            // The value is passed as a drawable resource id, so despite its name the field holds a
            // resource id.
            viewHolder.coverView.setImageResource(lightVoice.imageUrl);
        }

		return convertView;
	}

	class LightVoiceViewHolder {
		TextView titleView;
		ImageView coverView;
		RelativeLayout playingContainer;
		ImageView playingIcon;
	}
}
