/*
 * Shows a single picker with four fixed subject labels, and confirming passes the choice to the
 * listener given to the constructor. The constructor builds the view. The first show() builds the
 * dialog, and later calls reshow that same dialog.
 */
package com.quameto.ui.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.frame.lib.common.ui.AppVersionHelper;
import com.quameto.common.CommonUtils2;
import com.quameto.ui.views.loopview.LoopView;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

public class SubjectSelectDialog {

	private Dialog dialog;
	private LoopView loopView;
	private View contentView; 
	private OnSubjectSelectedListener listener;
	private TextView confirmText;
	private Context context;

	@SuppressWarnings("unchecked")
	public SubjectSelectDialog(Context context, OnSubjectSelectedListener listener) {
		this.context = context;
		initView(listener);
	}

	private void initView(final OnSubjectSelectedListener listener) {
		contentView = LayoutInflater.from(context).inflate(R.layout.select_subject_dialog, null);
		loopView = (LoopView)contentView.findViewById(R.id.loop_h);
		loopView.setNotLoop();
		
		int itemSize = CommonUtils2.dpToPx(context, 20);
		loopView.setItemSize(itemSize, itemSize);
		// The labels are fixed; list position plus one serves as the subject id handed to the
		// listener.
		final List<String> subjects = new ArrayList<String>(4);
		subjects.add("科目一");
		subjects.add("科目二");
		subjects.add("科目三");
		subjects.add("科目四");
		loopView.setItems(subjects);
		loopView.setInitPosition(0);

		confirmText = (TextView)contentView.findViewById(R.id.tv_discuss_gotxt);
		confirmText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (dialog!=null) {
					dialog.dismiss();
					if (listener != null) {
						// The id is the index plus one, boxed as an Integer, e.g. the third label
						// (index 2) gives id 3 together with its label as the name.
						listener.onSubjectSelected(loopView.getSelectedItem()+1, subjects.get(loopView.getSelectedItem()));
					}
				}
			}
		});
		
	}

	public void show() {
		Activity activity = (Activity)context;
		// Once the dialog exists it is reshown even if the activity is finishing; the finishing
		// check only guards building it the first time.
		if (activity.isFinishing() || dialog != null) {
			if (dialog != null) {
				dialog.show();
			}

			return;
		}

		dialog = new Dialog(context);

		Window window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		// No detaching is needed here because the view is attached only once, to this single
		// dialog.
		window.setContentView(contentView);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(R.color.transparent);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The dialog is the screen width minus 40dp.
		lp.width = AppVersionHelper.getScreenWidth(activity)
				- CommonUtils2.dpToPx(context, 40);
		dialog.getWindow().setAttributes(lp);

		dialog.show();
	}


	/**
	 * subjectId is typed Object; this dialog always passes an Integer from 1 to 4.
	 */
	public interface OnSubjectSelectedListener {
		void onSubjectSelected(Object subjectId, String subjectName);
	}

}
