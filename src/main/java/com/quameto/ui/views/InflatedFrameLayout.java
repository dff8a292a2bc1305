/*
 * Base FrameLayout that every constructor sets up the same way. When attrs are given, it reads
 * styled attributes through getStyleId and applyStyle. It then inflates the subclass layout into
 * itself and calls initViews so subclasses can bind their child views.
 */
package com.quameto.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class InflatedFrameLayout extends FrameLayout {

	public InflatedFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context, attrs);
	}

	public InflatedFrameLayout(Context context) {
		super(context);
		setup(context, null);
	}

	public InflatedFrameLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setup(context, attrs);
	}

	/**
	 * Runs inside the superclass constructor, before subclass field initializers run. So a value
	 * that applyStyle or initViews sets on a field that also has an initializer is overwritten
	 * afterwards.
	 */
	private void setup(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, getStyleId());

			applyStyle(a);
			a.recycle();
		}
		LayoutInflater.from(context).inflate(getLayoutId(), this, true);
		initViews();
	}

	protected abstract void initViews();

	protected int[] getStyleId() {
		return new int[] {};

	}

	protected abstract int getLayoutId();

	protected void applyStyle(TypedArray a) {
	}

}
