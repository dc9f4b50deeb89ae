/*
 * A ScrollView that passes every scroll change to one optional listener. It also refuses focus
 * requests from ListView descendants.
 */
package com.zenredex.dubai.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class TrackingScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		/**
		 * Receives the view that scrolled, its new left and top offsets, and their previous
		 * values.
		 */
		void onScrollChanged(TrackingScrollView who, int l, int t, int oldl,
				int oldt);
	}

	/**
	 * Constructor used when inflating from XML; it passes a default style attribute of 0.
	 */
	public TrackingScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TrackingScrollView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private OnScrollChangedListener mOnScrollChangedListener;

	/**
	 * Only one listener is held, so a later call replaces it and null removes it.
	 */
	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		mOnScrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass runs first, so its own scroll handling is done before the listener is
		// told.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollChangedListener != null) {
			mOnScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		// keep list views from pulling the scroll position to themselves
		if (focused instanceof ListView) {
			return;
		}

		// All other focus changes keep the normal behaviour of scrolling the focused child into
		// view.
		super.requestChildFocus(child, focused);
	}
}
