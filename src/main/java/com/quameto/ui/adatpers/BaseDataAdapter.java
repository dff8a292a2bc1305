/*
 * Backs a list widget with items of type T, each shown in a view of type V that is both a View and
 * accepts a T through onReceiveData. Subclasses supply only createItemView; getView reuses a
 * recycled view when given one and otherwise creates one. It then hides the view for a null item,
 * or shows it and pushes the item into it.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameto.ui.views.DataReceiver;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataAdapter<T,V extends View & DataReceiver<T>> extends BaseAdapter{

	private final Context context;
	private List<T> items = new ArrayList<>();

	public BaseDataAdapter(Context context) {
		this.context = context;
	}

	public BaseDataAdapter(Context context, List<T> data) {
		this.context = context;
		setData(data);
	}

	public void setData(List<T> data) {
		// A null list is ignored, so the adapter keeps its previous items and no change is
		// notified.
		if (data != null) {
			items = data;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView != null) {
			view = convertView;
		} else {
			view = createItemView(context,position);
		}
		T item = getItem(position);

		// Visibility is set in both branches because a recycled view may still carry the state of
		// the item it last showed.
		if(item!=null) {
			view.setVisibility(View.VISIBLE);
			((V) view).onReceiveData(item);
		} else {
			view.setVisibility(View.GONE);
		}

		return view;
	}


	//creates the item view for the given position when no view can be reused
	protected abstract V createItemView(Context context, int currentPosition);

}
