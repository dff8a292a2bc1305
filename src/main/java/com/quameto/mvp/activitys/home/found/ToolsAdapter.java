/*
 * Feeds a tool grid and pads its list with null entries so that the last row is full. A null
 * position draws a white placeholder with every child hidden. A real entry binds an icon, a title,
 * an optional description and three markers taken from the item's Tips. Layouts without a
 * description view can share this adapter, since that view is checked for null.
 */
package com.quameto.mvp.activitys.home.found;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bean.AdDownloadItem;
import com.quameto.bean.Tips;
import com.quameto.zgz.R;

import java.util.List;

public class ToolsAdapter extends BaseAdapter {

    private final Context context;
    private final int layoutRes;
    private final int columns;
    /**
     * The caller's list, not a copy; the constructor appends the padding nulls to it.
     */
    private List<AdDownloadItem> items;

    public ToolsAdapter(Context context, List<AdDownloadItem> items, int layoutRes, int col) {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
        this.columns = col;
        // Example with four columns: 5 items give 5 % 4 = 1 and remain 3, so 8 cells. 8 items give
        // remain 4, which equals columns and is reset to 0. An empty list also gets no padding.
        // col must not be zero, or the modulo throws ArithmeticException.
        int remain = columns - items.size() % columns;
        if (remain == columns) {
            remain = 0;
        }
        if (remain > 0) {
            for (int i = 0; i < remain; i++) {
                items.add(null);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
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
        // Placeholders ignore convertView and inflate afresh on every call.
        if (getItem(position) != null) {
            return bindView(position, convertView, parent);
        }
        return createEmptyView(parent);
    }

    private View createEmptyView(ViewGroup parent) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(layoutRes, parent, false);
        if (root != null) {
            root.setVisibility(View.VISIBLE);
            // The white background fills the padding cell's area, while its invisible children
            // still take up their space.
            root.setBackgroundColor(Color.WHITE);
            for (int i = 0; i < root.getChildCount(); i++) {
                View view = root.getChildAt(i);
                view.setVisibility(View.INVISIBLE);
            }
        }
        return root;
    }

    private View bindView(int position, View convertView, ViewGroup parent) {
        ToolViewHolder holder;
        // Placeholders carry no tag, so a recycled placeholder is never mistaken for a bound cell
        // and is replaced by a fresh inflate.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            holder = new ToolViewHolder();
            holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.sdv_tool_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_tool_name);
            holder.newFlag = (TextView) convertView.findViewById(R.id.tv_new_flag);
            holder.redFlag = (ImageView) convertView.findViewById(R.id.iv_red_flag);
            holder.adFlag = (TextView) convertView.findViewById(R.id.tv_ad_flag);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_tool_desc);
            convertView.setTag(holder);
        } else {
            holder = (ToolViewHolder) convertView.getTag();
        }

        AdDownloadItem item = (AdDownloadItem) getItem(position);
        holder.title.setText(item.getTitle());
        // An empty URL clears the image so that a recycled cell does not keep the previous tool's
        // icon.
        if (!TextUtils.isEmpty(item.getIconurl())) {
            holder.icon.setImageURI(Uri.parse(item.getIconurl()));
        } else {
            holder.icon.setImageURI((Uri) null);
        }
        // findViewById returns null when the layout has no description view, and such a layout
        // skips this block.
        if (holder.desc != null) {
            if (item.getDesc() != null && !item.getDesc().isEmpty()) {
                holder.desc.setText(item.getDesc());
                holder.desc.setVisibility(View.VISIBLE);
            } else {
                holder.desc.setVisibility(View.INVISIBLE);
            }
        }

        Tips tips = item.getTips();
        if (tips != null) {
            // Each marker shows only for the exact string "true" and is hidden otherwise, so a
            // recycled cell does not keep markers from an earlier item.
            if (tips.getNewflag1() != null && tips.getNewflag1().equals("true")) {
                holder.newFlag.setVisibility(View.VISIBLE);
            } else {
                holder.newFlag.setVisibility(View.INVISIBLE);
            }

            if (tips.getRedpoint1() != null && tips.getRedpoint1().equals("true")) {
                holder.redFlag.setVisibility(View.VISIBLE);
            } else {
                holder.redFlag.setVisibility(View.INVISIBLE);
            }

            if (tips.getAd() != null && tips.getAd().equals("true")) {
                holder.adFlag.setVisibility(View.VISIBLE);
            } else {
                holder.adFlag.setVisibility(View.INVISIBLE);
            }
        } else {
            // Without Tips, all three markers are hidden for the same reason.
            holder.newFlag.setVisibility(View.INVISIBLE);
            holder.redFlag.setVisibility(View.INVISIBLE);
            holder.adFlag.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ToolViewHolder {
        SimpleDraweeView icon;
        TextView title;
        TextView desc;
        TextView newFlag;
        ImageView redFlag;
        TextView adFlag;
    }
}
