/*
 * Presents cities grouped under header keys as a sectioned list for SectionedBaseAdapter. Section
 * n is the nth entry of the LinkedHashMap in insertion order: its key is the header text and its
 * city list supplies the rows. Each lookup walks the entries from the start until the counter
 * reaches the section, so a call takes time proportional to the section index.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quameto.bean.City;
import com.quameto.zgz.R;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CityIndexAdapter extends SectionedBaseAdapter {
    /**
     * The insertion order of this map fixes the section numbering, so reordering the entries
     * renumbers every section.
     */
    private LinkedHashMap<String, List<City>> sections;
    private Context context;

    public CityIndexAdapter(Context context, LinkedHashMap<String, List<City>> sections) {
        this.sections = sections;
        this.context = context;
    }

    @Override
    public Object getChildItem(int section, int position) {
        // Stays -1 (boxed as an Integer) when section is beyond the last entry, so the caller gets
        // -1 instead of a City in that case.
        Object object = -1;
        int i = 0;
        Iterator k = sections.entrySet().iterator();
        while (k.hasNext()) {
            Map.Entry<String, List<City>> entry = (Map.Entry<String, List<City>>) k.next();
            if (i == section) {
                object = entry.getValue().get(position);
                break;
            }
            i++;
        }
        return object;
    }

    @Override
    public long getChildItemId(int section, int position) {
        long item = -1;
        int i = 0;
        Iterator k = sections.entrySet().iterator();
        while (k.hasNext()) {
            Map.Entry<String, List<City>> entry = (Map.Entry<String, List<City>>) k.next();
            position += entry.getValue().size() + 1;
            if (i == section) {
                item = position;
                break;
            }
            i++;
        }
        return item;
    }

    @Override
    public int computeSectionCount() {
        return sections.size();
    }

    @Override
    public int computeSectionSize(int section) {
        // Stays -1 when section is out of range; otherwise it becomes the size of that section's
        // city list. For example, with entries A→3 cities and B→2 cities, section 1 gives 2.
        int size = -1;
        int i = 0;
        Iterator k = sections.entrySet().iterator();
        while (k.hasNext()) {
            Map.Entry<String, List<City>> entry = (Map.Entry<String, List<City>>) k.next();
            if (i == section) {
                size = entry.getValue().size();
                break;
            }
            i++;
        }
        return size;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        View view = convertView;

        IndexViewHolder holder = null;
        // Rows inflate school_item and headers inflate item_pinner_header, and each view keeps its
        // own IndexViewHolder in its tag.
        if (view == null){
            holder = new IndexViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.school_item, null);
            holder.label = (TextView) view.findViewById(R.id.tvoninfo);
            view.setTag(holder);
        } else {
            holder = (IndexViewHolder) view.getTag();
        }

        // If section matches no entry, the label keeps the text of the recycled view.
        int i = 0;
        Iterator k = sections.entrySet().iterator();
        while (k.hasNext()) {
            Map.Entry<String, List<City>> entry = (Map.Entry<String, List<City>>) k.next();
            if (i == section) {
                holder.label.setText(entry.getValue().get(position).getName());
                break;
            }
            i++;
        }
        return view;
    }

    @Override
    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        View view = convertView;

        IndexViewHolder holder = null;
        if (view == null) {
            holder = new IndexViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_pinner_header, null);
            holder.label = (TextView) view.findViewById(R.id.sort_letter);
            view.setTag(holder);
        } else {
            holder = (IndexViewHolder) view.getTag();
        }

        int i = 0;
        Iterator k = sections.entrySet().iterator();
        while (k.hasNext()) {
            Map.Entry<String, List<City>> entry = (Map.Entry<String, List<City>>) k.next();
            if (i == section) {
                // The header text is the map key of the section.
                holder.label.setText(entry.getKey());
                break;
            }
            i++;
        }

        return view;
    }

    final class IndexViewHolder {
        TextView label;
    }
}
