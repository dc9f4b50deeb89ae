/*
 * Adds no behaviour to TextView; it only has the three usual view constructors, so a cell can be
 * built in code or inflated from a layout with attributes and a style.
 */
package com.alvilix.roomorama.caldroid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view a day cell of the calendar is drawn with.
 */
public class CellView extends TextView {

	public CellView(Context context) {
		super(context);
	}

	public CellView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CellView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
