/*
 * A Caldroid calendar fragment that builds each month's grid with CaldroidSampleCustomAdapter,
 * passing on the month, year, calendar data and extraData.
 */
package com.zenredex.dubai.activities;

import com.alvilix.roomorama.caldroid.CaldroidFragment;
import com.alvilix.roomorama.caldroid.CaldroidGridAdapter;
import com.zenredex.dubai.adapters.CaldroidSampleCustomAdapter;

public class CaldroidSampleCustomFragment extends CaldroidFragment {

	@Override
	public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
		return new CaldroidSampleCustomAdapter(getActivity(), month, year,
				getCaldroidData(), extraData);
	}

}
