/*
 * Shows a grid of light or voice clips and plays one at a time. The TYPE argument, 1 or 2, picks
 * which resource arrays build the LightVoice items, and the grid adapter renders their isPlaying
 * flags. A click releases the current MediaPlayer and then either starts the tapped clip or, if
 * that clip was playing, just clears its flag. onStop releases the player and resets all flags
 * through reload.
 */
package com.quameto.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.LightVoice;
import com.quameto.common.CommonConstants;
import com.quameto.common.CommonUtils;
import com.quameto.ui.adatpers.LightVoiceAdapter;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ValidFragment")
public class LightFragment extends BaseFragment {

    public static final String TYPE = "type";

    private ViewGroup mRootView;
    /**
     * Any type other than 1 or 2 leaves the item count at 0, giving an empty grid.
     */
    private int mType = 1;
    private GridView gridView;
    private List<LightVoice> voices = new ArrayList<LightVoice>();
    private LightVoiceAdapter adapter;
    private Context mContext;
    /**
     * Holds the player created by the last click that started a clip; each click and onStop
     * release it.
     */
    public MediaPlayer mCurrMP;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be supplied; a missing TYPE key reads as 0, which matches neither type.
        mType = getArguments().getInt(TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.layout_light_voice_model, null);
        mContext = getActivity().getApplicationContext();
        initView();
        return mRootView;
    }

    private void initView(){
        gridView = (GridView) mRootView.findViewById(R.id.gridview_light_voice);
        int count = 0;
        switch(mType){
        case 1 :
            // The count comes from the sound resource array for the type. The same index then
            // picks the title and image, so the image arrays must be at least that long.
            count = CommonConstants.DrawableIds.emptyIds.length;
            break;
        case 2 :
            count = CommonConstants.DrawableIds.emptyIdList.length;
            break;
        }
        voices.clear();
        for(int i = 0;i<count;i++){
            LightVoice voice = new LightVoice();
            voice.title = CommonUtils.getLightVoiceTitle(mContext, mType, i);
            switch(mType){
            case 1 :
                voice.imageUrl = CommonConstants.DrawableIds.avatarIds[i];
                break;
            case 2 :
                voice.imageUrl = CommonConstants.DrawableIds.iconIds[i];
                break;
            }
            voice.isPlaying = false;
            voices.add(voice);
        }

        adapter = new LightVoiceAdapter(getActivity(), voices);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // The work runs 20 ms later on a Handler created on the click thread.
                new Handler().postDelayed(new Runnable(){

                    @Override
                    public void run() {
                        // Releasing first stops any clip before another starts, and this is also
                        // how tapping a playing item stops it.
                        if(mCurrMP!=null){
                            mCurrMP.release();
                        }

                        if(!voices.get(position).isPlaying){
                            // Only one item may show as playing, so every flag is cleared before
                            // the new clip starts.
                            for(Iterator<LightVoice> iterator = voices.iterator();iterator.hasNext();){
                                iterator.next().isPlaying = false;
                            }
                            switch(mType){
                            case 1 :
                                writeToStatistical("Dengguang_play", true);
                                mCurrMP = MediaPlayer.create(getActivity(), CommonConstants.DrawableIds.emptyIds[position]);
                                mCurrMP.start();
                                break;
                            case 2 :
                                writeToStatistical("Yuyin_play", true);
                                mCurrMP = MediaPlayer.create(getActivity(), CommonConstants.DrawableIds.emptyIdList[position]);
                                mCurrMP.start();
                                break;
                            }
                            // The flag is set only when start took effect. The completion listener
                            // clears it and refreshes the grid when the clip ends.
                            if(mCurrMP.isPlaying()){
                                mCurrMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        voices.get(position).isPlaying = false;
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                                voices.get(position).isPlaying = true;
                            }
                        }else{
                            // 取消播放灯光语音
                            voices.get(position).isPlaying = false;
                        }
                        adapter.notifyDataSetChanged();
                        // A click event is logged on every tap, whether the tap started or stopped
                        // a clip.
                        StatisticsLogger.logClickEvent("ThreeAdapter", "all", new String[0]);
                    }

                }, 20);
            }

        });
    }

    @Override
    public void onStop() {
        if(mCurrMP!=null){
            mCurrMP.release();
        }
        // Resetting flags keeps the grid from showing a clip as playing after its player is
        // released.
        reload();
        super.onStop();
    }

    /**
     * Uses the adapter built in onCreateView, so it must not run before the view exists.
     */
    public void reload(){
        for(Iterator<LightVoice> iterator = voices.iterator();iterator.hasNext();){
            LightVoice value = iterator.next();
            value.isPlaying = false;
        }
        adapter.notifyDataSetChanged();
    }
}
