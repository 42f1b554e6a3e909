package com.brarevan.heart_rate_monitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * Shows a native express ad from fragment_ad. Lifecycle calls in onResume, onPause and onDestroy are forwarded to the
 * ad view.
 */
public class MainActivity$AdFragment extends android.support.v4.app.Fragment {
	private static InterstitialAd interstitialAd;
	private NativeExpressAdView adView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_ad, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		interstitialAd = new InterstitialAd(getActivity());
		interstitialAd
				.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		adView = (NativeExpressAdView) getView().findViewById(
				R.id.adView2);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);
	}

	@Override
	public void onResume() {
		super.onResume();
		// adView stays null until onActivityCreated() has run, hence the guards.
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		// In onPause and onDestroy the ad view is called before super; in onResume it is called after.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
