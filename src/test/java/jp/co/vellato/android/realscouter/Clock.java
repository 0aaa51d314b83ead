/*
 * Advances the paused main looper in 100 ms steps and rounds millis up to the next 100, so
 * runFor(150) moves 200 ms and runFor(0) moves nothing.
 */
package jp.co.vellato.android.realscouter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

/**
 * Moves the main looper's clock on in 100 ms steps, so that runnables posted on the way run too.
 */
public class Clock {
	public static void runFor(long millis) {
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
