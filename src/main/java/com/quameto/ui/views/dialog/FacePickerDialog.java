/*
 * Shows a dialog with a grid of face images listed in the face_array resource, plus a button that
 * opens a photo picker. The grid and its adapter are created in onCreate. An item click listener
 * may be set before or after that point: setItemClickListener applies it at once if the grid
 * exists, and otherwise onCreate applies it. The photo picker is started by the owning Activity
 * with request code 1, so its result arrives in that Activity's onActivityResult.
 */
package com.quameto.ui.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quameto.ui.activitys.examgroup.photo.PhotoSelectActivity;
import com.quameto.ui.views.NoScrollGridView;
import com.quameto.zgz.R;

public class FacePickerDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private NoScrollGridView gridView;
    private AdapterView.OnItemClickListener itemClickListener;

    public FacePickerDialog(Activity context) {
        super(context, R.style.dialog_choice_face);
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_choice_face);
        gridView = (NoScrollGridView) findViewById(R.id.photo_grid);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_photo_choice).setOnClickListener(this);

        // The adapter uses resource ids copied from this array. An entry that is not a
        // resource yields 0.
        final TypedArray as = activity.getResources().obtainTypedArray(R.array.face_array);
        final int[] ids = new int[as.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = as.getResourceId(i, 0);
        }
        // The TypedArray is recycled right after its ids are copied; the adapter only uses the
        // local ids array.
        as.recycle();
        setCanceledOnTouchOutside(false);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return ids.length;
            }

            @Override
            public Object getItem(int position) {
                // The item is the drawable resource id, so a click listener can read it with
                // getItemAtPosition.
                return ids[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Recycled rows are reused as is. The cast below requires the choice_face_img
                    // layout root to be an ImageView.
                    convertView = View.inflate(activity, R.layout.choice_face_img, null);
                }
                ImageView iv = (ImageView) convertView;
                iv.setImageResource(ids[position]);
                return convertView;
            }
        });
        // Covers a listener that was set before the dialog was first shown.
        if (itemClickListener != null) {
            gridView.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_photo_choice:
                Intent intent = new Intent(activity, PhotoSelectActivity.class);
                intent.putExtra("from", 65536);
                // Started from the Activity rather than the dialog, so the result is delivered to
                // the Activity.
                activity.startActivityForResult(intent, 1);
                dismiss();
                break;
        }
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
        // gridView stays null until onCreate runs; in that case onCreate picks up the stored
        // listener.
        if (gridView != null) {
            gridView.setOnItemClickListener(itemClickListener);
        }
    }
}
