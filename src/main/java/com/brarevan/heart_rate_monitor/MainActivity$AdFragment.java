package com.brarevan.heart_rate_monitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.d_2;

/**
 * Shows a native express ad from fragment_ad. Lifecycle calls in v, w and x are forwarded to the
 * ad view.
 */
public class MainActivity$AdFragment extends android.support.v4.app.ac {
	private static com.google.android.gms.ads.k interstitialAd;
	private NativeExpressAdView adView;

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_ad, container,
				false);
		return rootView;
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		interstitialAd = new com.google.android.gms.ads.k(i());
		interstitialAd
				.a("ca-app-pub-0000000000000000/0000000000");

		adView = (NativeExpressAdView) u().findViewById(
				R.id.adView2);
		d_2 adRequest = new com.google.android.gms.ads.f()
				.a();
		adView.a(adRequest);
	}

	@Override
	public void v() {
		super.v();
		// adView stays null until d() has run, hence the guards.
		if (adView != null) {
			adView.a();
		}
	}

	@Override
	public void w() {
		// In w and x the ad view is called before super; in v it is called after.
		if (adView != null) {
			adView.b();
		}
		super.w();
	}

	@Override
	public void x() {
		if (adView != null) {
			adView.c();
		}
		super.x();
	}
}
