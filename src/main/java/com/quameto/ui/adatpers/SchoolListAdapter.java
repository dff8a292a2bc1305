/*
 * Fills a list with school-like entries of the kind chosen by type. getView caches the row's views
 * in a SchoolViewHolder. It sets the fields common to all kinds: name, attention count, price,
 * rating, verification badge and picture. It then adds one field specific to the kind: distance
 * for type 0, or the recommend badge for types 1 and 2. setPrice styles the price text, and
 * setData swaps in a new list by reference.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bean.school.BaseSchoolItem;
import com.quameto.bean.school.CoachItem;
import com.quameto.bean.school.PeilianItem;
import com.quameto.bean.school.SchoolItem;
import com.quameto.common.CommonUtils2;
import com.quameto.zgz.R;

import java.util.List;

public class SchoolListAdapter extends BaseAdapter {

    private List<? extends BaseSchoolItem> items;

    private Context context;

    /**
     * 0 expects SchoolItem, 1 CoachItem and 2 PeilianItem. If the list holds a different kind than
     * type names, getView throws ClassCastException.
     */
    private int type;

    public SchoolListAdapter(Context context, List<? extends BaseSchoolItem> items, int type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    public void setData(List<? extends BaseSchoolItem> items) {
        this.items = items;
        notifyDataSetChanged();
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
        SchoolViewHolder holder = null;
        if (convertView == null) {
            holder = new SchoolViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_school, null);

            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.iv_school);
            holder.name = (TextView) convertView.findViewById(R.id.tv_school);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_description);
            holder.price = (TextView) convertView.findViewById(R.id.tv_school_item_price);
            holder.distance = (TextView) convertView.findViewById(R.id.tv_school_item_distance);

            holder.rating = (RatingBar) convertView.findViewById(R.id.rb_score);

            holder.authBadge = (ImageView) convertView.findViewById(R.id.iv_authy);
            holder.recommendBadge = (ImageView) convertView.findViewById(R.id.iv_recommend);

            convertView.setTag(holder);
        } else {
            holder = (SchoolViewHolder) convertView.getTag();
        }

        BaseSchoolItem item = items.get(position);

        // Each case touches only its own view. Type 0 never sets the recommend badge, and types 1
        // and 2 never set the distance, so those views keep the visibility given by item_school or
        // left by the recycled row.
        switch (type) {
            case 0:
                SchoolItem school = (SchoolItem)items.get(position);
                holder.distance.setVisibility(View.VISIBLE);
                holder.distance.setText(school.getDistance());
                break;
            case 1:
                CoachItem coach = (CoachItem)items.get(position);
                holder.recommendBadge.setVisibility(coach.istop() ? View.VISIBLE : View.GONE);
                break;
            case 2:
                PeilianItem peilian = (PeilianItem)items.get(position);
                holder.recommendBadge.setVisibility(peilian.istop() ? View.VISIBLE : View.GONE);
                break;
        }

        holder.authBadge.setVisibility(item.isIfauthen() ? View.VISIBLE : View.GONE);

        holder.name.setText(item.getName());
        holder.desc.setText(item.getAttentionnum());
        setPrice(holder.price, item.getAmount());
        // The score passes through CommonUtils2.roundHalfUp before it reaches the RatingBar.
        holder.rating.setRating(CommonUtils2.roundHalfUp(item.getScore()));
        // Without a picture URL, the row falls back to the bundled school_coach_default drawable,
        // so a recycled row does not keep the previous picture.
        if (!TextUtils.isEmpty(item.getPicurl())) {
            holder.image.setImageURI(Uri.parse(item.getPicurl()));
        } else {
            holder.image.setImageURI(CommonUtils2.buildResUri(context, R.drawable.school_coach_default));
        }

        return convertView;
    }

    /**
     * Shrinks part of the price to 12 dp, where the true flag makes the size device-independent.
     * If the unit character is found, the span runs from its first occurrence to the end;
     * otherwise it covers the whole text. For a 5-character price with the unit at index 3,
     * characters 3 and 4 are shrunk while 0 to 2 keep the TextView's size. A null or empty price
     * sets empty text, which clears a recycled row.
     */
    private void setPrice(TextView view, String price) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        if (price != null && price.length() > 0) {
            int pos = price.indexOf("元");
            style.append(price);
            if (pos >= 0) {
                style.setSpan(new AbsoluteSizeSpan(12, true), pos, price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                style.setSpan(new AbsoluteSizeSpan(12, true), 0, price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(style);
    }

    class SchoolViewHolder {
        SimpleDraweeView image;
        TextView name;
        TextView desc;
        TextView price;
        TextView distance;

        RatingBar rating;

        ImageView authBadge;
        ImageView recommendBadge;
    }
}
