/*
 * Sizes a ViewPager to its tallest page and makes it ignore touches while it is disabled.
 * onMeasure measures twice: once so the pages are added and get a width, then again with the
 * height fixed to the largest height any page reported.
 */
package com.alvilix.antonyt.infiniteviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the calendar's month grids: as high as its tallest page, and swiped only while
 * enabled.
 */
public class InfiniteViewPager extends ViewPager {

	public InfiniteViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// When the pager is disabled this returns false without asking super, so a swipe is never
		// taken from the pages and a drag never starts.
		return isEnabled() && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns false when disabled, so the pager does not consume touches that reach it
		// directly.
		return isEnabled() && super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The first pass adds the pages; each is then measured with the room it wants.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View page = getChildAt(i);
			// AT_MOST with a huge bound lets each page report its natural height; the shift keeps
			// the size inside the bits a MeasureSpec has for it.
			page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
			height = Math.max(height, page.getMeasuredHeight());
		}
		// For example, pages of 300 and 360 px make the pager exactly 360 px high; with no pages
		// the height is 0.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
