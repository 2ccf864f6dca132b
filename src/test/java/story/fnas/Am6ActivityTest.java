/*
 * Checks Am6Activity's running count, the high score it stores and shows, the pause while the
 * stored points equal the count, the end of the night, and that leaving stops the count. Each test
 * builds the activity with Robolectric and then lets real time pass through Waiting.until. This
 * lets the activity's timer threads post work to the main looper. All tests share the app's "stop"
 * preferences file.
 */
package story.fnas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Am6ActivityTest {
	
	private final SharedPreferences save = RuntimeEnvironment.getApplication()
			.getSharedPreferences("stop", Context.MODE_PRIVATE);
	
	private static int count(Am6Activity play) {
		// Reads the count from its text view and throws NumberFormatException if that text is not
		// a whole number.
		return Integer.parseInt(((TextView) play.findViewById(R.id.textview3)).getText().toString());
	}
	
	private static String shownHighScore(Am6Activity play) {
		return ((TextView) play.findViewById(R.id.textview5)).getText().toString();
	}
	
	@Test
	public void countRisesAndHighScoreFollowsIt() throws Exception {
		long started = System.currentTimeMillis();
		Am6Activity play = Robolectric.buildActivity(Am6Activity.class).setup().get();
		Waiting.until(() -> count(play) >= 5, 3000);
		// Reaching 5 must take at least 5 × 80 = 400 ms, so a step faster than 80 ms fails the
		// test.
		assertTrue(System.currentTimeMillis() - started >= 5 * 80);
		assertEquals(String.valueOf(count(play)), save.getString("high score", ""));
		assertEquals(String.valueOf(count(play)), shownHighScore(play));
		
		// A stored high score above any count reachable in 3 s must be kept and shown, not lowered
		// to the new count.
		save.edit().putString("high score", "1000").commit();
		Am6Activity next = Robolectric.buildActivity(Am6Activity.class).setup().get();
		Waiting.until(() -> count(next) >= 5, 3000);
		assertEquals("1000", save.getString("high score", ""));
		assertEquals("1000", shownHighScore(next));
	}
	
	@Test
	public void countHoldsWhileStoredPointsEqualIt() throws Exception {
		save.edit().putString("points", "3").commit();
		Am6Activity play = Robolectric.buildActivity(Am6Activity.class).setup().get();
		Waiting.until(() -> false, 800);
		assertEquals(3, count(play));
	}
	
	@Test
	public void nightEndsAfter25SecondsAndOpensMenu() throws Exception {
		long started = System.currentTimeMillis();
		Am6Activity play = Robolectric.buildActivity(Am6Activity.class).setup().get();
		Waiting.until(play::isFinishing, 30000);
		assertTrue(System.currentTimeMillis() - started >= 25000);
		assertEquals(MenuActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
		// Once the night has ended, the count must stand still; the first 200 ms lets work already
		// posted drain before the count is sampled.
		Waiting.until(() -> false, 200);
		int last = count(play);
		Waiting.until(() -> false, 400);
		assertEquals(last, count(play));
	}
	
	@Test
	public void leavingStopsTheCount() throws Exception {
		ActivityController<Am6Activity> controller = Robolectric.buildActivity(Am6Activity.class).setup();
		Waiting.until(() -> count(controller.get()) >= 3, 3000);
		controller.get().finish();
		controller.pause().stop().destroy();
		// The short wait lets updates that were already posted land before the stored value is
		// sampled.
		Waiting.until(() -> false, 100);
		String stored = save.getString("high score", "");
		Waiting.until(() -> false, 400);
		assertEquals(stored, save.getString("high score", ""));
	}
	
}
