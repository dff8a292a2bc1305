/*
 * Builds one page view per SchoolHdItem ahead of time for a ViewPager, choosing a data-binding
 * layout by the item's type 1 to 4; instantiateItem then hands out these prebuilt views. setData
 * rebuilds every view, and getItemPosition returns POSITION_NONE, so the pager drops and re-adds
 * its pages after each notifyDataSetChanged. Clicking a page logs an event and navigates with the
 * item's action, after its extparam has been replaced by a new DetailRequest. Type-1 pages also
 * run a countdown into a bound TimeShow, which ticks only while the page is attached.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.frame.lib.common.ui.DownloadLog;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.Action;
import com.quameto.bean.school.SchoolHdItem;
import com.quameto.common.ActionRouter;
import com.quameto.common.request.DetailRequest;
import com.quameto.mvp.model.bean.TimeShow;
import com.quameto.zgz.binding.ItemTypeFreeStudyBinding;
import com.quameto.zgz.binding.ItemTypeGroupBuyBinding;
import com.quameto.zgz.binding.ItemTypePrizeBinding;
import com.quameto.zgz.binding.ItemTypeRestrictBinding;

import java.util.ArrayList;
import java.util.List;

public class SchoolHdAdapter extends PagerAdapter {
	LayoutInflater mLayoutInflater;
	private List<SchoolHdItem> items;
	/**
	 * Index-aligned with items; an entry is null when its item's type is not 1 to 4.
	 */
	private ArrayList<View> viewList = new ArrayList<View>();
	private Context ct;
	private final static int TYPE_ONE = 1; // 限时抢购
	private final static int TYPE_TWO = 2; // 团购
	private final static int TYPE_THREE = 3; // 天天有奖
	private final static int TYPE_FOUR = 4; // 免费练车

	/**
	 * Millisecond lengths of a day, an hour and a minute, used to split the remaining countdown
	 * time.
	 */
	public final static long MILDAY = 86400000;
	public final static long MILHOUR = 3600000;
	public final static long MILMINUTE = 60000;

	public SchoolHdAdapter(Context ct) {
		this.ct = ct;
		mLayoutInflater = LayoutInflater.from(ct);
	}

	public void setData(List<SchoolHdItem> items) {
		this.items = items;
		// Views are rebuilt before notifying, because getCount reads the size of viewList.
		inflateView();
		notifyDataSetChanged();
	}

	private void inflateView() {
		viewList.clear();
		for (int i = 0; i < items.size(); i++) {
			viewList.add(getView(i));
		}
	}

	/**
	 * Returns null for any type other than the four constants.
	 */
	private View getView(int position) {
		View v = null;
		switch (items.get(position).type) {
		case TYPE_ONE:
			v = getRestrictView(position);
			break;
		case TYPE_TWO:
			v = getGroupBuyView(position);
			break;
		case TYPE_THREE:
			v = getPrizeView(position);
			break;
		case TYPE_FOUR:
			v = getFreeStudyView(position);
			break;
		}
		return v;
	}

	private void setOnclick(final int position, ViewDataBinding binding) {
		binding.getRoot().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsLogger.logEventByKey("JiaXiaoDetail_Activity");

				Action action = getAction(position);
				ActionRouter.navigate(ct, action);

			}
		});
		// Passes the item to the layout under variable id 5 and flushes it at once, so the page
		// shows its data before its first layout.
		binding.setVariable(5, items.get(position));
		binding.executePendingBindings();
	}

	/**
	 * Copies jxid and infoid from the item's current extparam, which must be a DetailRequest, into
	 * a new request with detail type "jx" and isFromBanner set. This new request replaces the
	 * extparam on the item's own action, so a second click reads the request written by the first.
	 */
	private Action getAction(int position){

		Action action = items.get(position).action;
		DetailRequest request = new DetailRequest();
		request.detailType= "jx";
		request.jxid = ((DetailRequest)action.extparam).jxid;
		request.infoid = ((DetailRequest)action.extparam).infoid;

		request.isFromBanner = true;

		action.setExtparam(request);

		return action;
	}

	private View getPrizeView(int position) {
		ItemTypePrizeBinding view = ItemTypePrizeBinding.inflate(mLayoutInflater);
		setOnclick(position,view);
		return view.getRoot();
	}

	private View getFreeStudyView(int position) {
		ItemTypeFreeStudyBinding view = ItemTypeFreeStudyBinding.inflate(mLayoutInflater);
		setOnclick(position,view);
		return view.getRoot();
	}

	private View getGroupBuyView(int position) {

		ItemTypeGroupBuyBinding view = ItemTypeGroupBuyBinding.inflate(mLayoutInflater);
		setOnclick(position,view);
		// setFlags replaces the whole flag set of the paint, rather than adding strike-through to
		// the flags already there.
		view.tvNormalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		return view.getRoot();
	}

	private View getRestrictView(int position) {
		ItemTypeRestrictBinding view = ItemTypeRestrictBinding.inflate(mLayoutInflater);
		setOnclick(position,view);

		SchoolHdItem item = items.get(position);

		view.diffPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		startTimeShow(view, item.showtime);

		return view.getRoot();
	}

	private void startTimeShow(final ItemTypeRestrictBinding view, String time) {
		// time is a count of seconds; if it is unparsable, zero or negative, all fields stay "00"
		// and no timer is started.
		long start = 0;
		try {
			start = Long.valueOf(time);
		} catch (Exception e) {
			e.printStackTrace();
		}

		DownloadLog.debug("-----startTimeShow");
		final TimeShow timeShow = new TimeShow();
		timeShow.setDay("00");
		timeShow.setHour("00");
		timeShow.setMinute("00");
		timeShow.setSecond("00");
		view.setTimeShow(timeShow);
		view.executePendingBindings();
		if (start > 0) {
			// For example, "90" gives an end 90000 ms after now. The end is fixed once, so each
			// re-attach starts a timer for only the time still left.
			final long end = SystemClock.elapsedRealtime() + start * 1000;
			// The countdown runs only while the page is attached and resumes from the time left.
			view.getRoot().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			private CountDownTimer timer;

			@Override
			public void onViewAttachedToWindow(View v) {
			timer = new CountDownTimer(end - SystemClock.elapsedRealtime(), 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Example: 90061000 ms gives 1 day, then 3661000 ms left gives 1 hour, 61000
					// ms gives 1 minute and 1000 ms gives 1 second, shown as "01" each; 99 days or
					// more show "99".
					long day = millisUntilFinished / MILDAY;
					if (day >= 99) {
						timeShow.setDay("99");
					} else if (day > 9 && day <= 99) {
						timeShow.setDay(String.valueOf(day));
					} else if (day <= 9) {
						timeShow.setDay("0" + String.valueOf(day));
					}
					long hour = (millisUntilFinished - day * MILDAY) / MILHOUR;
					if (hour > 9) {
						timeShow.setHour(String.valueOf(hour));
					} else {
						timeShow.setHour("0" + String.valueOf(hour));
					}

					long minute = (millisUntilFinished - day * MILDAY - hour
							* MILHOUR)
							/ MILMINUTE;
					if (minute > 9) {
						timeShow.setMinute(String.valueOf(minute));
					} else {
						timeShow.setMinute("0" + String.valueOf(minute));
					}

					long second = (millisUntilFinished - day * MILDAY - hour
							* MILHOUR - minute * MILMINUTE)
							/ 1000;
					if (second > 9) {
						timeShow.setSecond(String.valueOf(second));
					} else {
						timeShow.setSecond("0" + String.valueOf(second));
					}
				}

				@Override
				public void onFinish() {
					// The last tick can land above zero, so the fields are reset to all zeros
					// here.
					timeShow.setDay("00");
					timeShow.setHour("00");
					timeShow.setMinute("00");
					timeShow.setSecond("00");
				}
			}.start();
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// Stops ticking while the page is off screen; a new timer is created on the next
				// attach.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
			}
			});
		}

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in viewList and is added again when the page returns.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Returns the same View object every time, which is why isViewFromObject can compare by
		// identity.
		View v = viewList.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
