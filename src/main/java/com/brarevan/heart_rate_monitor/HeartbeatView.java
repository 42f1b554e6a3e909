/*
 * Custom view that draws one of two heart bitmaps centred in its area: heart_none while
 * HeartRateFragment reports the GREEN zone, and heart otherwise. The bitmaps, the measured size,
 * the matrix and the paint are all static, so every instance shares them, and each constructor
 * reloads both bitmaps. onMeasure must run before onDraw so the centring uses the real view size.
 */
package com.brarevan.heart_rate_monitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class HeartbeatView extends View {

	private static final Matrix matrix = new Matrix();
	private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Null until a constructor has run; onDraw reads them without a check.
	 */
	private static Bitmap heartNoneBitmap = null;
	private static Bitmap heartBitmap = null;

	/**
	 * Zero until onMeasure runs; until then the bitmap is offset by minus half its own size.
	 */
	private static int viewWidth = 0;
	private static int viewHeight = 0;

	public HeartbeatView(Context context) {
		super(context);
		HeartbeatView.heartNoneBitmap = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.heart_none);
		HeartbeatView.heartBitmap = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.heart);
	}

	public HeartbeatView(Context context, AttributeSet attributes) {
		super(context, attributes);
		HeartbeatView.heartNoneBitmap = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.heart_none);
		HeartbeatView.heartBitmap = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.heart);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (canvas == null) {
			throw new NullPointerException();
		}

		// The zone is read on every draw, so a change only appears after the view is redrawn.
		Bitmap beat = (HeartRateFragment.getPreviousZone() == BeatColor.GREEN ? HeartbeatView.heartNoneBitmap
				: HeartbeatView.heartBitmap);
		// Integer division runs before the float conversion, so an odd width of 101 gives 50, not
		// 50.5; the same holds for the other three halves.
		float halfBeatWidth = beat.getWidth() / 2;
		float halfBeatHeight = beat.getHeight() / 2;
		float halfDisplayWidth = HeartbeatView.viewWidth / 2;
		float halfDisplayHeight = HeartbeatView.viewHeight / 2;

		// The matrix is shared and static, so it must be reset each frame or translations from
		// earlier draws would add up.
		HeartbeatView.matrix.reset();
		// Center the bitmap in the middle of the canvas
		HeartbeatView.matrix.postTranslate(halfDisplayWidth - halfBeatWidth,
				halfDisplayHeight - halfBeatHeight);

		canvas.drawBitmap(beat, HeartbeatView.matrix, HeartbeatView.paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The spec size is taken whatever the spec mode is, so the view claims the whole size it
		// is offered.
		HeartbeatView.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		HeartbeatView.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		this.setMeasuredDimension(HeartbeatView.viewWidth,
				HeartbeatView.viewHeight);
	}
}
