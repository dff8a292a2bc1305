/*
 * Lists exam dates with the number of students sitting on each one. getView reuses a holder per
 * row and parses the entity's exam_date with the yyyy-MM-dd pattern. It shows the date in the
 * default locale's long style, falling back to the raw string when parsing fails, and the count
 * line appends a fixed suffix to stus_count. date and dateFormat are fields, but getView resets
 * both on every call, so nothing carries over between rows.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameto.bean.Sprint;
import com.quameto.zgz.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SprintAdapter extends BaseAdapter {

    private List<? extends Sprint.AfterStusCountEntity> entities;
    private Context context;
    private Date date;
    private DateFormat dateFormat;
    private SimpleDateFormat isoFormat;

    public SprintAdapter(Context ctx, List<? extends Sprint.AfterStusCountEntity> entities) {
        context = ctx;
        this.entities = entities;
        // Created once and shared by every getView call.
        isoFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView read the list without that check.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SprintHolder sprintHolder;
        if (convertView == null) {
            sprintHolder = new SprintHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sprint, null);
            sprintHolder.dateView = (TextView) convertView.findViewById(R.id.item_date);
            sprintHolder.countView = (TextView) convertView.findViewById(R.id.item_count);
            convertView.setTag(sprintHolder);

        } else {
            sprintHolder = (SprintHolder) convertView.getTag();
        }
        Sprint.AfterStusCountEntity entity = entities.get(position);
        // Cleared first so a failed parse shows this row's raw string rather than the previous
        // row's date.
        date = null;
        try {
            // On ParseException date stays null, and the raw text is shown below.
            date = isoFormat.parse(entity.getExam_date());
        } catch (ParseException e) {
            // ignore
        }
        // The default locale's LONG style, which spells out the month in most locales.
        dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
        sprintHolder.dateView.setText(date == null ? entity.getExam_date() : dateFormat.format(date));
        sprintHolder.countView.setText(entity.getStus_count() + "人将要考试");
        return convertView;
    }

    class SprintHolder {
        TextView dateView;
        TextView countView;
    }
}
