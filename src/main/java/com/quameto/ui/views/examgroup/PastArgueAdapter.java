/*
 * Adapts a topic for a list of past debates, where each row shows a cover image and a
 * participation count and opens the debate screen when tapped. Holders come from createViewHolder
 * through the overridable newViewHolder factory. onBindViewHolder casts each holder and forwards
 * it to bindItem.
 */
package com.quameto.ui.views.examgroup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bean.examgroup.TopicInfo;
import com.quameto.common.CommonUtils;
import com.quameto.mvp.activitys.examgroup.VideoGroupFragment;
import com.quameto.ui.adatpers.base.BaseArgueAdapter;
import com.quameto.ui.adatpers.base.BaseItemHolder;
import com.quameto.zgz.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PastArgueAdapter extends BaseArgueAdapter{

    private final boolean showCover, showCount;

    public PastArgueAdapter(final Context context, final TopicInfo.Topic visit, final boolean showCover, final boolean showCount){
        super(context, visit);
        this.showCover = showCover;
        this.showCount = showCount;
    }

    @Override
    public void onBindViewHolder(BaseItemHolder holder, int position) {
        final PastArgueViewHolder rh = (PastArgueViewHolder)holder;
        bindItem(rh, position);
    }

    protected PastArgueViewHolder newViewHolder(View view){
        return new PastArgueViewHolder(view);
    }

    @Override
    protected int getItemLayout(){
        return R.layout.argue_past_item_view;
    }

    @Override
    protected BaseItemHolder createViewHolder(View view) {
        return newViewHolder(view);
    }

    /**
     * Reads the adapter's item field cast to TopicInfo.Topic rather than anything picked by
     * position, so the position does not change what is bound.
     */
    public void bindItem(PastArgueViewHolder holder, int position){
        // Any exception while binding is printed and swallowed, so the row keeps whatever was set
        // before the failure.
        try{
            // The cover prefers allcover and falls back to cover when allcover is null or a null
            // string.
            if(!CommonUtils.isNullOrNullString(((TopicInfo.Topic)item).getAllcover())){
                holder.coverView.setImageURI(Uri.parse(((TopicInfo.Topic)item).getAllcover()));
            }else{
                holder.coverView.setImageURI(Uri.parse(((TopicInfo.Topic)item).getCover()));
            }
            // The count text is the agree and disagree numbers followed by a fixed participant
            // label.
            holder.countView.setText(((TopicInfo.Topic)item).agreenumber+((TopicInfo.Topic)item).disagreenumber+"人参与讨论");

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(context, VideoGroupFragment.GroupTopicArgueActivity.class);
                    // The topic id travels as "infoid" in a map under the "extparam" extra.
                    // Casting the HashMap to Serializable selects the Serializable putExtra
                    // overload.
                    Map<String, Object> paramMap = new HashMap<String, Object>();
                    paramMap.put("infoid",((TopicInfo.Topic)item).topicid);
                    it.putExtra("extparam", (Serializable) paramMap);
                    context.startActivity(it);
                }
            });



        }catch (Exception e){ e.printStackTrace();}
    }


    /**
     * Holds the cover, count and clickable container views, found by id in the row layout.
     */
    public static class PastArgueViewHolder extends BaseItemHolder {

        public SimpleDraweeView coverView;
        public TextView countView;
        public LinearLayout container;

        public PastArgueViewHolder(View view){
            super(view);
            coverView = (SimpleDraweeView) view.findViewById(R.id.iv_argue);
            countView = (TextView) view.findViewById(R.id.tv_num);
            container = (LinearLayout)view.findViewById(R.id.ll_past);
        }
    }

}
