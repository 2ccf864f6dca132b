/*
 * Polls a condition every 20 ms until it holds or the time runs out, idling the main looper after
 * each sleep.
 */
package story.fnas;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Lets real time pass for the screens' Timer threads, running what they post to the main looper. */
final class Waiting {
	
	static void until(BooleanSupplier done, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// Returns silently on timeout, so callers assert afterwards; until(() -> false, ms) is
		// simply a wait of ms.
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
	
}
