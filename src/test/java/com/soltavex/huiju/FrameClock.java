package com.soltavex.huiju;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.Scroller;

import java.time.Duration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * On a device a frame passes between two steps of a scroll; Robolectric's paused clock stands still,
 * so a scroll that re-posts itself (the banner gallery's) would never end. Each step here takes a frame.
 */
@Implements(Scroller.class)
public class FrameClock {
	/**
	 * The Scroller this shadow stands beside.
	 */
	@RealObject
	private Scroller scroller;

	@Implementation
	protected boolean computeScrollOffset() {
		// 16 ms is about one 60 Hz frame. Advancing before each step lets a scroll that re-posts
		// itself reach its end.
		ShadowSystemClock.advanceBy(Duration.ofMillis(16));
		// @Direct calls the real Scroller method rather than this shadow again.
		return reflector(ScrollerReflector.class, scroller).computeScrollOffset();
	}

	@ForType(Scroller.class)
	interface ScrollerReflector {
		@Direct
		boolean computeScrollOffset();
	}
}
