/*
 * Binds student records to rows showing car type, ID code, real name and the keywords value in the
 * school field. A select icon is visible only when the record's iseffective flag is 1. Child views
 * are cached in a holder stored as the row's tag, so recycled rows skip the lookups.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameto.bean.api.ApiSaiboStudentInfo;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

public class SaiboStudentInfoAdapter extends BaseAdapter {

    /**
     * The initial empty list is replaced by the constructor argument; a null argument makes
     * getCount return 0.
     */
    private List<ApiSaiboStudentInfo> students = new ArrayList<ApiSaiboStudentInfo>();
    private LayoutInflater inflater;

    public SaiboStudentInfoAdapter(Context context,
            List<ApiSaiboStudentInfo> students) {
        this.inflater = LayoutInflater.from(context);
        this.students = students;
    }

    @Override
    public int getCount() {
        return students == null ? 0 : students.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or empty; otherwise the entry at position.
        return (students == null || students.size() == 0) ? null : students
                .get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The entry is read before the view is prepared, so the position must be within the list.
        ApiSaiboStudentInfo studentInfo = students.get(position);
        StudentInfoViewHolder v;
        if (convertView == null) {
            v = new StudentInfoViewHolder();
            convertView = (View) inflater.inflate(R.layout.saibo_userinfo_item,
                    null);
            v.selectIcon = (ImageView) convertView
                    .findViewById(R.id.iv_select);
            v.carTypeView = (TextView) convertView
                    .findViewById(R.id.tv_cartype);
            v.idCodeView = (TextView) convertView.findViewById(R.id.tv_idcode);
            v.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            v.schoolView = (TextView) convertView.findViewById(R.id.tv_school);

            convertView.setTag(v);

        } else {
            v = (StudentInfoViewHolder) convertView.getTag();
        }

        // All text fields are set on every bind, so recycled rows show only the current student.
        v.carTypeView.setText(studentInfo.getCartype());
        v.idCodeView.setText(studentInfo.getIdcard());
        v.nameView.setText(studentInfo.getRealname());
        v.schoolView.setText(studentInfo.getKeywords());

        // Only the exact value 1 shows the icon; any other value, including 2 or -1, hides it.
        if (studentInfo.getIseffective() == 1) {
            v.selectIcon.setVisibility(View.VISIBLE);
        } else {
            v.selectIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Cached child views of one student row.
     */
    class StudentInfoViewHolder {
        ImageView selectIcon;
        TextView carTypeView;
        TextView idCodeView;
        TextView nameView;
        TextView schoolView;

    }

}
