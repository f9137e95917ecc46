/*
 * Keeps its own Matrix and a zoom factor measured against the fitted size. fit resets the matrix
 * to centre the drawable and contain it in the view, with scale 1. The scale detector then
 * multiplies steps onto that matrix around the fingers' focus point.
 */
package com.eltario.unite.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片: 图片先居中适应视图, 缩放在 1 到 4 倍之间; 放大时不让 ViewPager 翻页
 */
public class ZoomImageView extends ImageView {
	private final Matrix matrix = new Matrix();
	private float scale = 1f;
	private final ScaleGestureDetector detector;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		detector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector d) {
						// The new total is clamped to 1..4 and divided by the old total to get the
						// step; scale 3 with a gesture factor of 2 gives min(4, 6) = 4, so the
						// step is 4/3.
						float factor = Math.max(1f, Math.min(4f, scale * d.getScaleFactor())) / scale;
						scale *= factor;
						matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
						// Back at 1, the matrix is rebuilt by fit, which drops any offset that
						// scaling around the focus point left behind.
						if (scale == 1f) {
							fit();
						}
						setImageMatrix(matrix);
						return true;
					}
				});
	}

	/** 图片居中并等比适应视图 */
	private void fit() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		float s = Math.min((float) getWidth() / d.getIntrinsicWidth(),
				(float) getHeight() / d.getIntrinsicHeight());
		matrix.setScale(s, s);
		matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * s) / 2,
				(getHeight() - d.getIntrinsicHeight() * s) / 2);
		scale = 1f;
		setImageMatrix(matrix);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// The parent may page only while the image is unzoomed and a single finger is down.
		getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
		return true;
	}
}
