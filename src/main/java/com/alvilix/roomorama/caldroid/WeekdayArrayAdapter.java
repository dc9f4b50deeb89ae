package com.alvilix.roomorama.caldroid;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvilix.R;

import java.util.List;

/**
 * Custom week day array adapter for Caldroid
 *
 */
public class WeekdayArrayAdapter extends ArrayAdapter<String> {
	LayoutInflater localInflater;
	Context context;

	public WeekdayArrayAdapter(Context context, int textViewResourceId,
			List<String> objects, int themeResource) {
		super(context, textViewResourceId, objects);
		localInflater = getLayoutInflater(getContext(), themeResource);
		this.context = context;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Together with isEnabled, every weekday header is disabled, so none of them can be
		// selected or clicked.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused. Each call inflates a new view through the themed inflater.
		TextView view = (TextView) localInflater.inflate(R.layout.weekday_textview, null);

		view.setText(getItem(position));

		return view;
	}

	/**
	 * Calling LayoutInflater.from(context) will give default inflater from
	 * context, which is based on Activity theme. Instead, we want to create an
	 * inflater that use themeResource
	 */
	private LayoutInflater getLayoutInflater(Context context, int themeResource) {
		ContextThemeWrapper wrapper = new ContextThemeWrapper(context, themeResource);
		LayoutInflater inflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// cloneInContext ties the inflater to the wrapper, so inflated views take their attributes
		// from themeResource instead of the activity theme.
		return inflater.cloneInContext(wrapper);
	}
}
