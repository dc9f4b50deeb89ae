/*
 * Keeps a cell square by measuring and sizing it from its width alone.
 */
package com.alvilix.roomorama.caldroid;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Custom textview that always keep a square shape
 *
 */
public class SquareTextView extends CellView {

	public SquareTextView(Context context) {
		super(context);
	}

	public SquareTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	     // Passing the width spec as both specs makes the measured height follow the width.
	     super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The new width is also passed as the height, so size-change handling sees a w-by-w cell.
		super.onSizeChanged(w, w, oldw, oldh);
	}

}
