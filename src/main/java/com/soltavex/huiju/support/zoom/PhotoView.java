/*
 * Three matrices work together: baseMatrix fits the picture centered in the view, suppMatrix holds
 * the user's zoom and pan, and drawMatrix is base followed by supp, the one actually applied.
 * Every gesture posts onto suppMatrix and then calls updateMatrix, which pulls the picture back
 * inside the view. A new picture or a new view size rebuilds baseMatrix.
 */
package com.soltavex.huiju.support.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片控件：图片先居中完整显示，双指缩放（1 到 3 倍）、双击放大或还原，放大后可拖动，
 * 拖动范围不超出图片边缘。
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 3f;

	/** 居中完整显示图片的矩阵 */
	private final Matrix baseMatrix = new Matrix();
	/** 用户缩放与拖动 */
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				// Clamps the factor so the total zoom stays within 1 to 3: at 2.5, a factor of 1.5
				// becomes 3/2.5 = 1.2, reaching 3; at 1.2, a factor of 0.5 becomes 1/1.2, bringing
				// it back to 1.
				float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				updateMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Scroll distances are the old position minus the new one, so they are negated to
				// move the picture with the finger.
				suppMatrix.postTranslate(-distanceX, -distanceY);
				updateMatrix();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// At exactly 1, a tap zooms to 2 around the tapped point; any zoom above 1 returns
				// to the fitted view.
				if (getScale() > 1f) {
					suppMatrix.reset();
				} else {
					suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
				}
				updateMatrix();
				return true;
			}
		});
	}

	/**
	 * 当前相对完整显示的缩放倍数
	 */
	public float getScale() {
		// Only uniform scales and translations are ever posted, so the x scale alone is the zoom.
		float[] values = new float[9];
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 放大时由本控件处理拖动，不让外层（如 ViewPager）翻页
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Always consumes the event, so the view keeps receiving the rest of each gesture.
		return true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 父类构造时也会调用，此时成员尚未初始化
		if (suppMatrix != null) {
			suppMatrix.reset();
			updateBaseMatrix();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	private void updateBaseMatrix() {
		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		updateMatrix();
	}

	/**
	 * 合成显示矩阵，并把图片拉回可视范围：比控件小的一边居中，比控件大的一边不留空白
	 */
	private void updateMatrix() {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			// The draw matrix is built once to measure where the picture lands, the correction
			// goes into suppMatrix, and then the matrix is rebuilt below.
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			suppMatrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
	}

	private static float offset(float start, float end, int size) {
		if (end - start <= size) {
			// The smaller side is centered: a 600 px wide picture starting at 200 in a 1080 px
			// view moves by 240 - 200 = 40.
			return (size - (end - start)) / 2 - start;
		}
		// For the larger side, a gap at the start is closed (start 50 gives -50), and so is a gap
		// at the end (-700..900 in 1080 gives +180).
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}
}
