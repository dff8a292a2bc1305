/*
 * Lists study-guide categories in a RecyclerView with two view types: a real row for each
 * StudyGuideItem and a white filler for each null entry. The constructor pads an odd-length list
 * with one null, except when the first item's type is "exam_prepare". The list passed in is
 * changed in place by this padding. Clicks go to an optional listener, which receives the position
 * and the item; for a filler the item is null.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameto.bean.StudyGuideItem;
import com.quameto.zgz.R;

import java.util.List;

/**
 * 学车指南分类
 */
public class StudyGuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids; null entries map to EMPTY and all others to OTHER.
     */
    private final int OTHER = 1;
    private final int EMPTY = 2;

    private Context mContext;
    private OnItemClickListener onItemClickListener;

    private List<StudyGuideItem> mDatas;

    public StudyGuideAdapter(Context context, List<StudyGuideItem> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
        //数量为奇数时补一个空白项
        if (this.mDatas.size() % 2 != 0) {
            // Only the first item's type decides. For example, 3 items whose first type is not
            // "exam_prepare" become 4 rows.
            if (!mDatas.get(0).type.equals("exam_prepare")) {
                this.mDatas.add(null);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mDatas.get(position) == null) {
            return EMPTY;
        } else {
            return OTHER;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder = null;
        if (type == OTHER) {
            // Inflated without a parent, so the layout params of the layout's root are not
            // applied.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_study_type_other, null);
            holder = new GuideViewHolder(view);
        } else {
            // The filler is a plain white view that fills its cell and is marked as not
            // recyclable.
            View view = new View(mContext);
            view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
            holder = new RecyclerView.ViewHolder(view) {
            };
            holder.setIsRecyclable(false);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder finalHolder, final int position) {

        final StudyGuideItem item = mDatas.get(position);
        // The listener must be set before binding; rows bound earlier get no click handler.
        if (onItemClickListener != null) {
            finalHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position, item);
                }
            });
        }

        if (finalHolder instanceof GuideViewHolder) {
            GuideViewHolder holder = (GuideViewHolder) finalHolder;
            if (!TextUtils.isEmpty(item.icon)) {
                try {
                    // The icon name is looked up as a drawable in the app's own package. An
                    // unknown name gives id 0, which clears the background, and any exception is
                    // ignored.
                    int id = mContext.getResources().getIdentifier(item.icon==null?"":item.icon, "drawable", mContext.getPackageName());
                    holder.iconView.setBackgroundResource(id);
                } catch (Exception e) {
                }
            }
            holder.titleView.setText(item.title);
            holder.descView.setText(item.desc);
        }
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so it changes whenever items move.
        return i;
    }

    static class GuideViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descView;
        ImageView iconView;

        public GuideViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title_exam_study_other);
            descView = (TextView) itemView.findViewById(R.id.tv_desc_exam_study_other);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon_exam_study_other);
        }
    }

    @Override
    public int getItemCount() {
        // Includes the null filler row, if one was added.
        return mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, StudyGuideItem item);
    }
}
