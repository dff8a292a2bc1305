/*
 * Lists School entries with their name and a "go" marker that is shown only for the entry whose id
 * is "0". It also implements SectionIndexer using the first character of each school's pinyin,
 * with the character's code as the section number. getSections returns null, so no section labels
 * are provided. setSchools swaps the list and triggers a redraw.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quameto.bean.School;
import com.quameto.zgz.R;

import java.util.List;

public class SchoolIndexAdapter extends BaseAdapter implements SectionIndexer {

    private List<School> schools = null;
    private Context context;

    public SchoolIndexAdapter(Context context, List<School> schools) {
        super();
        this.context = context;
        this.schools = schools;
    }

    /**
     * Replaces the whole list and tells the attached view to rebind.
     */
    public void setSchools(List<School> schools) {
        this.schools = schools;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No null check here, so the list must be non-null whenever the adapter is attached.
        return schools.size();
    }

    @Override
    public Object getItem(int position) {
        return schools.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SchoolIndexViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new SchoolIndexViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.school_item, null);

            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.tvoninfo);
            viewHolder.goView = (TextView) convertView.findViewById(R.id.tv_go);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SchoolIndexViewHolder) convertView.getTag();
        }

        School school = schools.get(position);

        // A null entry skips binding, and the row keeps whatever text and marker visibility it
        // showed before.
        if (school != null) {
            // Only the id string "0" shows the go marker; every other id hides it.
            viewHolder.goView.setVisibility((school.getId().equals("0") ? View.VISIBLE
                    : View.GONE));
            viewHolder.nameView.setText(school.getName());
        }

        return convertView;
    }

    @Override
    public int getSectionForPosition(int position) {
        School school = schools.get(position);
        // The first pinyin character is returned as its char code without case change: "beijing"
        // gives 98 ('b').
        return school.getPinyin().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan that returns the first school whose upper-cased pinyin initial equals the
        // section code. Section 66 ('B') matches "beijing" because 'b' becomes 'B'. If nothing
        // matches, it returns -1.
        for (int i = 0; i < getCount(); i++) {
            School school = schools.get(i);
            if (school.getPinyin().toUpperCase().charAt(0) == section)
                return i;
        }
        return -1;
    }

    /**
     * Cached name and go-marker views of one school row.
     */
    static final class SchoolIndexViewHolder {
        TextView nameView;
        TextView goView;
    }

    @Override
    public Object[] getSections() {
        // No section objects are supplied to the indexer.
        return null;
    }

}
