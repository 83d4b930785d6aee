/*
 * Tests the Splash view that MainActivity installs, under Robolectric with native graphics. Each
 * test moves the shadow clock to a chosen uptime, draws the view into a bitmap and samples pixel
 * colours. Setup maps points from a 600 by 512 design frame onto the view, scaling by view height
 * and centring horizontally. The tests check the blinking light, the turning indicator, the fading
 * start prompt, and how touches and hide depend on the ready flag.
 */
package org.peldebex.spacexonix;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashTest {
	/**
	 * Expected fully opaque ARGB colours of the sampled pixels.
	 */
	static final int BACKGROUND = 0xFF102040, INDICATOR = 0xFFFF8000, LIGHT = 0xFF40FF40, START = 0xFFFFFFFF;
	Splash splash;
	int cX, cY, arm;
	
	@Before
	public void start () {
		ViewGroup content = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(android.R.id.content);
		splash = (Splash)content.getChildAt(0);
		float scale = splash.getHeight() / 512f;
		// Centres the 600-wide frame: a 1024 by 512 view gives scale 1 and offset (1024 - 600) / 2
		// = 212, so cX = 263 + 212 = 475.
		cX = (int)(263 * scale + (splash.getWidth() - (int)(600 * scale)) / 2);
		cY = (int)(85 * scale);
		// Past the light, within the indicator's length
		arm = (int)(40 * scale);
	}
	
	Bitmap drawAt (long time) {
		// Time is an absolute uptime in milliseconds, reached by advancing only the difference
		// from now.
		ShadowSystemClock.advanceBy(Duration.ofMillis(time - SystemClock.uptimeMillis()));
		Bitmap bitmap = Bitmap.createBitmap(splash.getWidth(), splash.getHeight(), Bitmap.Config.ARGB_8888);
		splash.draw(new Canvas(bitmap));
		return bitmap;
	}
	
	int centre (Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}
	
	@Test
	public void startShowsLoadingSplash () {
		Bitmap bitmap = drawAt(7200 * 2);
		assertEquals(BACKGROUND, bitmap.getPixel(0, 0));
		assertEquals(BACKGROUND, centre(bitmap));
		assertEquals(LIGHT, bitmap.getPixel(cX, cY));
		assertEquals(INDICATOR, bitmap.getPixel(cX + arm, cY));
	}
	
	@Test
	public void lightBlinksBySecondWhileLoading () {
		assertEquals(INDICATOR, drawAt(1000).getPixel(cX, cY));
		assertEquals(LIGHT, drawAt(2000).getPixel(cX, cY));
	}
	
	@Test
	public void indicatorTurnsWithTimeAndStopsOnceReady () {
		// At 7200 + 1800 the indicator has turned from right of the centre to below it.
		Bitmap bitmap = drawAt(7200 + 1800);
		assertEquals(BACKGROUND, bitmap.getPixel(cX + arm, cY));
		assertEquals(INDICATOR, bitmap.getPixel(cX, cY + arm));
		splash.ready = true;
		// After ready, a later time still finds it below, so turning has stopped.
		assertEquals(INDICATOR, drawAt(7200 + 3600).getPixel(cX, cY + arm));
	}
	
	@Test
	public void readyKeepsLightAndShowsStart () {
		splash.ready = true;
		Bitmap bitmap = drawAt(1000);
		assertEquals(LIGHT, bitmap.getPixel(cX, cY));
		assertEquals(START, centre(bitmap));
	}
	
	@Test
	public void startFadesOverTwoSeconds () {
		splash.ready = true;
		// Halfway through the fade, the red channel lies midway between background 0x10 and start
		// 0xFF, within 2.
		assertEquals((0x10 + 0xFF) / 2, Color.red(centre(drawAt(1500))), 2);
		assertEquals(BACKGROUND, centre(drawAt(2000)));
		// The faded draws leave the others at full opacity
		assertEquals(BACKGROUND, drawAt(4000).getPixel(0, 0));
	}
	
	@Test
	public void touchHidesOnlyOnceReady () {
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		// The touch is consumed even before ready, but the view stays visible.
		assertTrue(splash.dispatchTouchEvent(touch));
		assertEquals(View.VISIBLE, splash.getVisibility());
		splash.ready = true;
		assertTrue(splash.dispatchTouchEvent(touch));
		assertEquals(View.GONE, splash.getVisibility());
		assertFalse(splash.visible);
	}
	
	@Test
	public void hideAnswersOnlyTheFirstTime () {
		assertTrue(splash.hide());
		assertEquals(View.GONE, splash.getVisibility());
		assertFalse(splash.hide());
	}
}
