/*
 * Lets a pager scroll without end by wrapping another PagerAdapter. It reports Integer.MAX_VALUE
 * pages and folds each requested position onto the wrapped adapter with a modulo, passing every
 * other lifecycle and state call through unchanged.
 */
package com.alvilix.antonyt.infiniteviewpager;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class InfinitePagerAdapter extends PagerAdapter{
	
	private PagerAdapter adapter;
	
	public InfinitePagerAdapter(PagerAdapter adapter){
		this.adapter = adapter;
	}
	
	public int getRealCount(){
		return adapter.getCount();
	}
	
	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// With 3 real pages, position 7 maps to 7 % 3 = 1, so pages repeat in the order 0, 1, 2,
		// 0, 1, 2.
		int virtualPosition = position % getRealCount();
		return adapter.instantiateItem(view, virtualPosition);
	}
	
	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {
		int virtualPosition = position % getRealCount();
		adapter.destroyItem(view, virtualPosition, object);
	}
	
	@Override
	public void finishUpdate(ViewGroup container) {
		adapter.finishUpdate(container);
	}
	
	@Override
	public int getCount() {
		// This near-unbounded count lets the pager keep moving forward far past the real pages.
		return Integer.MAX_VALUE;
	}
	
	@Override
	public boolean isViewFromObject(View v, Object o) {
		return adapter.isViewFromObject(v, o);
	}
	
	@Override
	public void restoreState(Parcelable bundle, ClassLoader classLoader) {
		adapter.restoreState(bundle, classLoader);
	}
	
	@Override
	public Parcelable saveState() {
		return adapter.saveState();
	}

	@Override
	public void startUpdate(ViewGroup container) {
		adapter.startUpdate(container);
	}


}
