/*
 * Info tab fragment that inflates the targethr layout and keeps its inflater and ScrollView as
 * fields. setUserVisibleHint only passes the call to the superclass.
 */
package com.brarevan.heart_rate_monitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class TargetHeartRateFragment extends android.support.v4.app.Fragment {

	private ScrollView infoScroll;
	LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.targethr, container, false);
		// The cast requires mainLayoutInfo to be a ScrollView in targethr, or a ClassCastException
		// is thrown.
		this.infoScroll = (ScrollView) v.findViewById(R.id.mainLayoutInfo);
		return v;
	}

	@Override
	public void setUserVisibleHint(boolean b) {
		super.setUserVisibleHint(b);
	}
}
