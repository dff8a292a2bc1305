/*
 * Shows AdDownloadItem tools in rows of four. The constructor pads the caller's list with null
 * entries up to a multiple of four and reads the screen width. bindView renders null entries as
 * invisible placeholders and real ones with a title, an icon, and new and red-point flags taken
 * from their tips. The padding changes the passed list itself, so the list must accept add and the
 * caller sees the added nulls.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bean.AdDownloadItem;
import com.quameto.zgz.R;

import java.util.List;

public class ToolAdapter extends BaseAdapter {

    private List<AdDownloadItem> items;
    private final Context context;
    private final int screenWidth;

    public ToolAdapter(Context cx, List<AdDownloadItem> items) {
        context = cx;
        this.items = items;
        // Pads up to the next multiple of four. 6 items give delta 2, so two nulls make 8; 8 items
        // give delta 0 and nothing is added.
        int delta = this.items.size() % 4;
        if (delta > 0) {
            for (int i = 0; i < 4 - delta; i++) {
                this.items.add(null);
            }
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Width in pixels, used only for the cell height in bindView.
        screenWidth = wm.getDefaultDisplay().getWidth();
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

        return bindView(position, convertView);
    }

    private View bindView(int position, View convertView) {
        ToolHolder holder;
        // A recycled view without a tag is treated like a missing one and inflated fresh.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(context, R.layout.tool_item, null);
            // Masks the UI mode type bits from the system configuration. Only when they equal 14
            // does the cell get a fixed height.
            int mode = Resources.getSystem().getConfiguration().uiMode & 0xf;
            if (mode == 14) {
                // Height is a quarter of the screen width plus 10 px, so a 1080 px wide screen
                // gives 280 px.
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 10 + screenWidth / 4));
            }
            holder = new ToolHolder();
            holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.tool_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tool_name);
            holder.newFlag = (TextView) convertView.findViewById(R.id.new_flag);
            holder.redPoint = (ImageView) convertView.findViewById(R.id.red_point);
            convertView.setTag(holder);
        } else {
            holder = (ToolHolder) convertView.getTag();
        }

        // Padding cells keep their slot but hide the icon and name with INVISIBLE, so the row
        // keeps its four-cell shape.
        if (getItem(position) == null) {
            holder.icon.setVisibility(View.INVISIBLE);
            holder.nameView.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);
            AdDownloadItem item = (AdDownloadItem) getItem(position);
            holder.nameView.setText(item.getTitle());
            // The icon URI is set only when a URL is present.
            if (!TextUtils.isEmpty(item.getIconurl())) {
                Uri uri = Uri.parse(item.getIconurl());
                holder.icon.setImageURI(uri);
            }

            // Tips may be null, and then both the new flag and the red point are hidden.
            if (item.getTips() != null && item.getTips().isNewflag()) {
                holder.newFlag.setVisibility(View.VISIBLE);
            } else {
                holder.newFlag.setVisibility(View.INVISIBLE);
            }

            if (item.getTips() != null && item.getTips().isRedpoint()) {
                holder.redPoint.setVisibility(View.VISIBLE);
            } else {
                holder.redPoint.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    class ToolHolder {
        SimpleDraweeView icon;

        TextView nameView;

        TextView newFlag;

        ImageView redPoint;
    }

}
