/*
 * Ties the shared camera to the preview surface's lifecycle, working directly on
 * HeartRateFragment's static fields. A created or resized surface opens the camera if none is
 * held. A created surface also binds the camera to the preview display with the frame callback. A
 * destroyed surface stops and releases the camera.
 */
package com.brarevan.heart_rate_monitor;

import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

final class PreviewSurfaceCallback implements SurfaceHolder.Callback {

	@Override
	public void surfaceChanged(SurfaceHolder previewHolder, int format,
			int width, int height) {

		// Stored swapped, with the surface height in previewWidth; startMeasurement swaps them
		// back when bounding the preview size, so a 1080 x 1920 surface gives a bound 1080 wide
		// and 1920 high.
		HeartRateFragment.previewWidth =height;
		HeartRateFragment.previewHeight = width;

		if (HeartRateFragment.camera == null)
			HeartRateFragment.openCamera();

		// make sure ad is open
		if (!MainActivity.isAdLoaded()) {
			MainActivity.loadAd();
		}

		Log.v("Heart Rate", "SurfaceChanged");

	}

	@Override
	public void surfaceCreated(SurfaceHolder previewHolder) {
		Log.v("Heart Rate", "SurfaceCreated");
		try {
			

			if (HeartRateFragment.camera == null)
				HeartRateFragment.openCamera();
			if (HeartRateFragment.previewHolder == null) {
				HeartRateFragment.previewHolder = HeartRateFragment.preview.getHolder();
				if (Build.VERSION.SDK_INT < 11)
					HeartRateFragment.previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
		

			HeartRateFragment.camera.setPreviewDisplay(HeartRateFragment.previewHolder);
			HeartRateFragment.camera.setPreviewCallback(HeartRateFragment.previewCallback);

		} catch (Throwable t) {
				Log.e("PreviewDemo-surfaceCallback",
					"Exception in setPreviewDisplay()", t);

		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder previewHolder) {
		Log.v("Heart Rate", "Destroyed");

		if (HeartRateFragment.camera != null) {
			HeartRateFragment.camera.stopPreview();
			HeartRateFragment.camera.setPreviewCallback(null);
			HeartRateFragment.camera.release();
			HeartRateFragment.camera = null;
		}
	}

}
