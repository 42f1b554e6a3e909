/*
 * Fragment that inflates the fragment_ad layout and asks to add items to the options menu.
 */
package com.brarevan.heart_rate_monitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MainActivity$PlaceholderFragment extends android.support.v4.app.Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With this set, the host passes options-menu callbacks on to this fragment.
		this.setHasOptionsMenu(true);
		View rootView = inflater.inflate(R.layout.fragment_ad, container,
				false);
		return rootView;
	}
}
