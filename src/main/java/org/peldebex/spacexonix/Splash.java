/*
 * Draws an animated splash screen: a background scaled to the view height and centred
 * horizontally, a spinning indicator, a blinking light and, once ready is set, a pulsing start
 * image. onDraw reads the uptime clock each frame and calls invalidate, so it keeps redrawing.
 * Touches are always consumed, and once ready is true a touch hides the view through hide.
 */
package org.peldebex.spacexonix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class Splash extends View implements View.OnTouchListener {
	private Bitmap rotateImage = BitmapFactory.decodeResource(getResources(), R.drawable.load1);
	private Rect rotateImageSize = new Rect(0, 0, rotateImage.getWidth(), rotateImage.getHeight());
	Matrix rotator = new Matrix();
	float rotation = 0.0f;
	private Bitmap blinkImage = BitmapFactory.decodeResource(getResources(), R.drawable.load2);
	private Rect blinkImageSize = new Rect(0, 0, blinkImage.getWidth(), blinkImage.getHeight());
	private Bitmap nextImage = BitmapFactory.decodeResource(getResources(), R.drawable.start);
	private Rect nextImageSize = new Rect(0, 0, nextImage.getWidth(), nextImage.getHeight());
	private Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.load);
	private Rect backgroundSize = new Rect(0, 0, background.getWidth(), background.getHeight());
	private RectF backgroundOnScreen = new RectF();
	private Paint paint = new Paint();
	/**
	 * Overwritten at the start of every onDraw, so animation phase follows uptime rather than time
	 * since creation.
	 */
	private long Time = SystemClock.uptimeMillis();
	public boolean ready = false;
	public boolean visible = true;
	
	public Splash (Activity context) {
		super(context);
		setOnTouchListener(this);
	}
	
	/**
	 * Returns true only on the call that actually hides the view; repeat calls change nothing and
	 * return false.
	 */
	public boolean hide () {
		if (visible) {
			visible = false;
			setVisibility(GONE);
			return true;
		}
		return false;
    }
	
	public boolean onTouch(View v, MotionEvent event) {
		if (ready)
			hide();
		return true;
	}
	
	protected void onDraw (Canvas canvas) {
		super.onDraw(canvas);
		Time = SystemClock.uptimeMillis();
		
		float SplashHeight = getHeight();
		float Scale = SplashHeight / background.getHeight();
		// Maps reference coordinates from a 512 pixel high background, e.g. a 1024 pixel view
		// gives 2, placing the indicator centre at (526 + X, 170).
		float PositionScale = SplashHeight / 512;
		int Width = (int)(background.getWidth() * Scale);
		int Height = (int)(background.getHeight() * Scale);
		int X = (getWidth() - Width) / 2;
		backgroundOnScreen.set (X, 0, X + Width, Height);
		canvas.drawBitmap(background, backgroundSize, backgroundOnScreen, paint);
		
		// Centre of the indicator, given in coordinates of a 512 pixel high background
		int cX = (int)(263 * PositionScale + X);
		int cY = (int)(85 * PositionScale);
		
		Width = rotateImage.getWidth();
		Height = rotateImage.getHeight();
		int halfWidth = Width / 2;
		int halfHeight = Height / 2;
		rotator.reset();
		// Spin while loading, freeze once ready
		if (!ready)
			rotation = (Time % 7200) / 20;
		// Rotate about the bitmap centre, then scale, then translate so that centre lands on (cX,
		// cY).
		rotator.postRotate (rotation, halfWidth, halfHeight);
		rotator.postScale (Scale, Scale);
		rotator.postTranslate (cX - halfWidth * Scale, cY - halfHeight * Scale);
		canvas.drawBitmap(rotateImage, rotator, paint);
		
		// Blink every other second while loading, stay lit once ready
		if ((Time / 1000) % 2 == 0 || ready) {
			Width = blinkImage.getWidth();
			Height = blinkImage.getHeight();
			halfWidth = Width / 2;
			halfHeight = Height / 2;
			rotator.reset();
			rotator.postScale (Scale, Scale);
			rotator.postTranslate (cX - halfWidth * Scale, cY - halfHeight * Scale);
			canvas.drawBitmap(blinkImage, rotator, paint);
		}
		
		if (ready) {
			// Fade the start image in and out over a two second cycle
			float a = (Time % 2000) / 1000f;
			// Folds the second half of the cycle back down, e.g. 1500 ms gives 1.5, which becomes
			// 0.5.
			if (a > 1)
				a = 1 - (a - 1);
			paint.setAlpha ((int)(255 * a));
			// The start image is drawn at its own size, unscaled, centred in the view.
			canvas.drawBitmap(nextImage, (getWidth() - nextImageSize.width()) / 2, (getHeight() - nextImageSize.height()) / 2, paint);
			// Restores full opacity because the same paint draws the other bitmaps on the next
			// frame.
			paint.setAlpha(255);
		}
		
		invalidate();
	}
}
