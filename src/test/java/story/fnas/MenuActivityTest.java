/*
 * Checks that the launcher entry resolves to MenuActivity, that the first night is stored only
 * when none is saved, that a click on the title sets night 3, and that the button opens
 * ChatActivity and closes the menu. launch resolves the manifest's MAIN/LAUNCHER intent within the
 * story.fnas package, so these tests fail if another activity becomes the launcher.
 */
package story.fnas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
	
	private final SharedPreferences save = RuntimeEnvironment.getApplication()
			.getSharedPreferences("stop", Context.MODE_PRIVATE);
	
	/** Starts the activity that the manifest's launcher intent resolves to, as a launcher does. */
	@SuppressWarnings("unchecked")
	private Activity launch() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("story.fnas");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		// The resolved name is loaded by reflection under an unchecked cast; if no launcher
		// activity exists, resolveActivity returns null and this line throws NullPointerException.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		return Robolectric.buildActivity(type, intent).setup().get();
	}
	
	@Test
	public void launcherStartsMenuAndStoresFirstNight() throws Exception {
		Activity menu = launch();
		TextView title = menu.findViewById(R.id.textview1);
		TextView play = menu.findViewById(R.id.button1);
		// Prints what the launcher opened for anyone reading the test log; no assertion depends on
		// it.
		System.out.println("Running " + menu.getClass().getSimpleName() + ": title \"" + title.getText()
				+ "\", button \"" + play.getText() + "\", night " + save.getString("night", ""));
		assertTrue(menu instanceof MenuActivity);
		assertEquals("1", save.getString("night", ""));
	}
	
	@Test
	public void storedNightIsKept() throws Exception {
		// Stored before launch so that initializeLogic finds a night that is not empty.
		save.edit().putString("night", "5").commit();
		launch();
		assertEquals("5", save.getString("night", ""));
	}
	
	@Test
	public void titleClickStoresNightThree() throws Exception {
		launch().findViewById(R.id.textview1).performClick();
		assertEquals("3", save.getString("night", ""));
	}
	
	@Test
	public void playOpensChatAndFinishesMenu() throws Exception {
		Activity menu = launch();
		menu.findViewById(R.id.button1).performClick();
		assertEquals(ChatActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertTrue(menu.isFinishing());
	}
	
}
