/*
 * Draws the picture itself instead of calling the ImageView drawing, so scale type, image matrix
 * and padding have no effect. The circle's diameter is the shorter side, centered in the view. A
 * bitmap drawable's bitmap is used directly; any other drawable is first rendered into a bitmap.
 */
package com.soltavex.huiju.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像控件：图片按短边铺满后居中裁成圆形显示
 *
 */
public class RoundImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused on every draw.
	 */
	private final Matrix matrix = new Matrix();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		// A drawable that is not a bitmap is rendered into a new bitmap on every draw.
		Bitmap bitmap = toBitmap(drawable);
		if (bitmap == null) {
			return;
		}
		// Clamping only matters outside the bitmap, and the covering scale keeps that area out of
		// the circle.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// 缩放到能盖住整个控件，再移到中间
		float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
		// For a 100x100 view and a 200x100 bitmap, the scale is max(0.5, 1.0) = 1.0, and x moves
		// by (100 - 200) / 2 = -50, so the middle 100 columns show.
		matrix.setScale(scale, scale);
		matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f,
				(height - bitmap.getHeight() * scale) / 2f);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no size of its own, such as a color, is drawn at the view's size.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
