/*
 * Binds driving-school items to list rows showing the picture, name, fee, authentication badge,
 * rounded rating, a coloured comment count, distance and activity tags. Each element is also cast
 * to SchoolItem to read the distance and the info id used by the comment link. Tapping the comment
 * count logs a click event and opens the comment list screen with a detail request built for that
 * school. Activity tags come from a comma-separated code string, and createTagView turns each code
 * into one tag view. setData swaps the list and refreshes the rows.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bean.school.BaseSchoolItem;
import com.quameto.bean.school.SchoolItem;
import com.quameto.common.CommonUtils2;
import com.quameto.common.UiHelper;
import com.quameto.common.request.DetailRequest;
import com.quameto.common.request.RequestFactory;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.ui.activitys.DetailCommentListActivity;
import com.quameto.zgz.R;

import java.util.List;

/**
 * 驾校列表的ListView的适配器
 */
public class SchoolListAdapter2 extends BaseAdapter {

    private Context context;
    /**
     * Typed as BaseSchoolItem, but getView casts every element to SchoolItem, so any other subtype
     * throws ClassCastException when bound.
     */
    private List<? extends BaseSchoolItem> items;

    public SchoolListAdapter2(Context context,
            List<? extends BaseSchoolItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list and notifies the view, so every visible row is rebound.
     */
    public void setData(List<? extends BaseSchoolItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SchoolListViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating against parent without attaching keeps the layout_ attributes of the row's
            // root.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_school_list, parent, false);

            // The holder constructor looks up all child views once; later binds reuse them through
            // the tag.
            viewHolder = new SchoolListViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SchoolListViewHolder) convertView.getTag();
        }

        final BaseSchoolItem item = items.get(position);
        final SchoolItem schoolItem = (SchoolItem) items.get(position);

        // Distance is always shown and the recommend icon always hidden, both reset on each bind
        // for recycled rows.
        viewHolder.distanceView.setVisibility(View.VISIBLE);
        viewHolder.distanceView.setText(schoolItem.getDistance());
        viewHolder.recommendIcon.setVisibility(View.GONE);
        viewHolder.authyIcon.setVisibility(item.isIfauthen() ? View.VISIBLE : View.GONE);
        viewHolder.nameView.setText(item.getName());
        viewHolder.feeView.setText(item.getAmount());
        // A null or empty count is shown as "0".
        String comment = item.getDpcount();
        if (TextUtils.isEmpty(comment)) {
            comment = "0";
        }
        // Only the digits are coloured: for "12条评论" the range is 0 to 2, covering "12".
        viewHolder.commentView.setText(UiHelper.colorText(comment + "条评论", 0, comment.length(), R.color.orange_ffa630));
        // A fresh listener on each bind replaces the one from the row's previous item, so a tap
        // opens this row's school.
        viewHolder.commentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsLogger.logClickEvent("JiaxiaoList", "Commententry", new String[0]);
                openCommentList(schoolItem.getInfoid());
            }
        });
        
        // Any exception while splitting or building tags hides the tag row instead of failing the
        // whole bind.
        try {
            String act = item.getActivity();
            if (!TextUtils.isEmpty(act)) {
                String[] tags = act.split(",");
                // Clearing first keeps a recycled row from piling its old tags onto the new ones:
                // "1,3" always yields exactly two tags.
                viewHolder.tagsLayout.removeAllViews();
    
                for (int i = 0; i < tags.length; i++) {
                    viewHolder.tagsLayout.addView(createTagView(tags[i],
                            viewHolder.tagsLayout));
                }
                viewHolder.tagsLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tagsLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            viewHolder.tagsLayout.setVisibility(View.GONE);
        }

        // The score is rounded by roundHalfUp before it is shown as stars.
        viewHolder.ratingBar.setRating(CommonUtils2.roundHalfUp(item.getScore()));

        // An empty picture URL falls back to the bundled default coach drawable through a resource
        // URI.
        if (!TextUtils.isEmpty(item.getPicurl())) {
            viewHolder.iconView.setImageURI(Uri.parse(item.getPicurl()));
        } else {
            viewHolder.iconView.setImageURI(CommonUtils2.buildResUri(context, R.drawable.school_coach_default));
        }
        
        return convertView;
    }
    
    /**
     * Builds a detail request for the "jx" category and this info id, with "comment/list" appended
     * to its path. The request is then passed to the comment list screen under the "extparam"
     * extra.
     */
    private void openCommentList(long infoid) {

        DetailRequest request = RequestFactory.createDetailRequest(infoid,
                "jx");
        request.appendPath("comment/list");

        Intent intent = new Intent(context, DetailCommentListActivity.class);
        intent.putExtra("extparam", request);
        context.startActivity(intent);
    }


    /**
     * Inflates a tag with parent's layout params without attaching it; the caller adds it. Codes
     * "1" to "4" map to a fixed label, text colour and outline. Any other code gets empty text,
     * the default text colour and background id 0.
     */
    private View createTagView(String type, ViewGroup parent) {

        TextView view = (TextView) LayoutInflater.from(context).inflate(
                R.layout.school_tag, parent, false);
        String text = "";
        int color = 0;
        int bgResId = 0;

        if (type.equals("1")) {
            text = "特惠";
            color = R.color.tag_yellow;
            bgResId = R.drawable.tag_stroke_yellow;
        } else if (type.equals("2")) {
            text = "团购";
            color = R.color.green_00c356;
            bgResId = R.drawable.stroke_oval_2_green_00c356;
        } else if (type.equals("3")) {
            text = "奖品";
            color = R.color.tag_red;
            bgResId = R.drawable.tag_stroke_red;
        } else if (type.equals("4")) {
            text = "试学";
            color = R.color.tag_blue;
            bgResId = R.drawable.tag_stroke_blue;
        } else {
            text = "";
            color = 0;
            bgResId = 0;
        }

        if (color != 0) {
            view.setTextColor(context.getResources().getColor(color));
        }
        // A background id of 0 removes any background, so an unknown code shows a bare, empty tag.
        view.setBackgroundResource(bgResId);
        view.setText(text);

        return view;
    }

    /**
     * Finds every child view once when the row is inflated.
     */
    class SchoolListViewHolder {
        public SchoolListViewHolder(View convertView) {
            iconView = (SimpleDraweeView) convertView
                    .findViewById(R.id.schoolIcon);
            nameView = (TextView) convertView.findViewById(R.id.schoolNameTv);
            commentView = (TextView) convertView.findViewById(R.id.commentTv);
            feeView = (TextView) convertView.findViewById(R.id.schoolFeeTv);
            distanceView = (TextView) convertView
                    .findViewById(R.id.distanceTv);
            ratingBar = (RatingBar) convertView.findViewById(R.id.scoreRbar);
            authyIcon = (ImageView) convertView.findViewById(R.id.authyIv);
            recommendIcon = (ImageView) convertView
                    .findViewById(R.id.recommendIv);
            tagsLayout = (LinearLayout) convertView
                    .findViewById(R.id.tagsLayout);
        }

        SimpleDraweeView iconView;
        TextView nameView;
        TextView commentView;
        TextView feeView;
        TextView distanceView;
        LinearLayout tagsLayout;
        RatingBar ratingBar;
        ImageView authyIcon;
        ImageView recommendIcon;

    }

}
