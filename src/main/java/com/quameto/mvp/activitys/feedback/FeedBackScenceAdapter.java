/*
 * Lists feedback scenes in a RecyclerView with a fixed header row at position 0. Adapter position
 * n therefore shows scene n-1, and the item count is the number of scenes plus one, or only the
 * header when there is no data. Each scene row carries its FeedBackScene as the view tag and
 * forwards its clicks to a single outside listener, which reads that tag.
 */
package com.quameto.mvp.activitys.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quameto.mvp.model.bean.FeedBackScene;
import com.quameto.zgz.R;

import java.util.List;

public class FeedBackScenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Differs from the 0 that super.getItemViewType returns for scene rows.
     */
    private static final int HEADER_TYPE = 1;
    private List<FeedBackScene> items;
    private View.OnClickListener mItemClickListener;

    public void setData(List<FeedBackScene> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(View.OnClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == HEADER_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_scence_header, parent, false);
            holder = new HeaderHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_scence, parent, false);
            // The adapter itself is the row listener, so a listener set later through
            // setOnItemClickListener still reaches rows created earlier.
            view.setOnClickListener(this);
            holder = new ViewItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewItemHolder) {
            ViewItemHolder viewItemHolder = (ViewItemHolder) holder;

                // Shifted by one for the header, e.g. position 1 shows the first scene.
                FeedBackScene feedBackScence = items.get(position-1);
                viewItemHolder.textView.setText(feedBackScence.getTitle());
                // The click listener reads the scene back from this tag.
                viewItemHolder.itemView.setTag(feedBackScence);
                // The last row hides its divider, e.g. with 3 scenes that is position 3.
                if (position == items.size()) {
                    viewItemHolder.driveView.setVisibility(View.GONE);
                } else {
                    viewItemHolder.driveView.setVisibility(View.VISIBLE);
                }

        }
    }

    @Override
    public int getItemCount() {
        // Counts the header even when items is null, so the header always shows.
        return items != null ? items.size() + 1 : 1;
    }


    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // The header row never gets this listener, so v is always a scene row.
            mItemClickListener.onClick(v);
        }
    }

    protected static class ViewItemHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View driveView;
        public ViewItemHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(R.id.tv_feedback_scence_item_title);
            this.driveView = itemView.findViewById(R.id.v_driver);
        }

    }

    protected final static class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
