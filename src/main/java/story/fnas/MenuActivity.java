/*
 * Shows the title screen, seeds the saved night in the "stop" preferences file, and hands off to
 * ChatActivity. onCreate must inflate the layout before initialize looks up views, and initialize
 * must run before initializeLogic, which reads the preferences object that initialize assigns.
 */
package story.fnas;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Title screen and launcher: stores the first night when none is saved; the title sets the night
 * to 3, and the button opens ChatActivity.
 */
public class MenuActivity extends Activity {
	
	private TextView textview1;
	private Button button1;
	
	private SharedPreferences save;
	private Intent play = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.menu);
		initialize();
		initializeLogic();
	}
	
	private void initialize() {
		textview1 = findViewById(R.id.textview1);
		button1 = findViewById(R.id.button1);
		save = getSharedPreferences("stop", Activity.MODE_PRIVATE);
		textview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// commit writes synchronously and overwrites whatever night was saved before.
				save.edit().putString("night", "3").commit();
			}
		});
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				play.setClass(getApplicationContext(), ChatActivity.class);
				startActivity(play);
				// Finishing takes the menu off the back stack, so Back from the chat does not
				// return here.
				finish();
			}
		});
	}
	
	private void initializeLogic() {
		// Only a missing or empty night is replaced, so a saved value such as "5" survives a
		// relaunch.
		if (save.getString("night", "").equals("")) {
			save.edit().putString("night", "1").commit();
		}
	}
	
}
