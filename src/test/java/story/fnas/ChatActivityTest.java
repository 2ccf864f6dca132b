/*
 * Checks ChatActivity's dialogue list for the stored night, its random tip, and the fading
 * hand-off to Am6Activity, including that a rotation or Back during the fade starts nothing. start
 * writes the night before building the activity because the screen reads it during setup. Timer
 * delays are real, so the tests wait on the wall clock through Waiting.until.
 */
package story.fnas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
	
	private ActivityController<ChatActivity> start(String night) {
		RuntimeEnvironment.getApplication().getSharedPreferences("stop", Context.MODE_PRIVATE)
				.edit().putString("night", night).commit();
		// setup runs create, start and resume, so the list is already filled when this returns.
		return Robolectric.buildActivity(ChatActivity.class).setup();
	}
	
	/** A finger's tap, which a disabled view ignores. */
	private static void tap(View view) {
		// Both events share down time 0 and position (1,1), so the up completes a click on any
		// view that accepts touches.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	@Test
	public void listShowsTheStoredNightsDialogue() {
		ListView list = start("2").get().findViewById(R.id.listview1);
		assertEquals(8, list.getCount());
		assertEquals("sarah: hello you there", list.getItemAtPosition(0));
		// Night 2 yields eight lines, while night 8 yields an empty list rather than a crash.
		assertEquals("《someone》they wont learn", list.getItemAtPosition(7));
		ListView empty = start("8").get().findViewById(R.id.listview1);
		assertEquals(0, empty.getCount());
	}
	
	@Test
	public void showsOneTipShortlyAfterStart() throws Exception {
		ChatActivity chat = start("1").get();
		TextView tip = chat.findViewById(R.id.textview2);
		Waiting.until(() -> tip.getText().length() > 0, 2000);
		// The tip list is private, so reflection reads it; the shown tip must be one of its
		// entries.
		Field tips = ChatActivity.class.getDeclaredField("Tips");
		tips.setAccessible(true);
		assertTrue(tip.getText().toString(), ((List<?>) tips.get(chat)).contains(tip.getText().toString()));
	}
	
	@Test
	public void buttonFadesOutThenOpensTheGame() throws Exception {
		ChatActivity chat = start("1").get();
		ListView list = chat.findViewById(R.id.listview1);
		long clicked = System.currentTimeMillis();
		tap(chat.findViewById(R.id.button1));
		// The second tap checks that a repeated click does not start a second hand-off; the final
		// null check confirms that only one activity was started.
		tap(chat.findViewById(R.id.button1));
		Waiting.until(() -> false, 600);
		// At 600 ms the list is still fully opaque, so the fade has not yet begun.
		assertEquals(1f, list.getAlpha(), 0f);
		Waiting.until(chat::isFinishing, 5000);
		assertTrue(System.currentTimeMillis() - clicked >= 1800);
		assertTrue(list.getAlpha() < 0);
		assertTrue(chat.findViewById(R.id.button1).getAlpha() < 0);
		Intent next = shadowOf(chat).getNextStartedActivity();
		assertEquals(Am6Activity.class.getName(), next.getComponent().getClassName());
		assertTrue(chat.isFinishing());
		Waiting.until(() -> false, 400);
		assertNull(shadowOf(chat).getNextStartedActivity());
	}
	
	@Test
	public void rotatingOrBackDuringTheFadeOpensNothing() throws Exception {
		ActivityController<ChatActivity> controller = start("1");
		ChatActivity rotated = controller.get();
		rotated.findViewById(R.id.button1).performClick();
		Waiting.until(() -> false, 1000);
		// Sleeping without idling lets timer threads queue work that only the later idles run,
		// after the old instance has been replaced.
		Thread.sleep(150);
		controller.recreate();
		controller.get().findViewById(R.id.button1).performClick();
		Waiting.until(() -> false, 1000);
		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		Waiting.until(() -> false, 2000);
		// Neither the rotated instance nor the one closed by Back may start the game.
		assertNull(shadowOf(rotated).getNextStartedActivity());
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
	
}
