/*
 * The saved "night" value picks which lines fill the text list, and one tip is drawn at random a
 * moment after start. initializeLogic fills text through _nightDialogue before the adapter wraps
 * it, and fills Tips before the 50 ms tip task can read it. A click starts a chain on one Timer
 * thread: the first step runs after 800 ms, and each _fade call schedules the next 100 ms later
 * until the list alpha drops below 0. Every step posts back to the UI thread, and the shared task
 * field holds only the most recently created task.
 */
package story.fnas;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Pre-game screen: shows the dialogue for the saved night and one random tip; the button fades the
 * list and button out, then opens Am6Activity.
 */
public class ChatActivity extends Activity {
	
	/**
	 * One timer thread runs the tip task and every fade step; onDestroy cancels it.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear1;
	private ListView listview1;
	private Button button1;
	private TextView textview1;
	private TextView textview2;
	
	/**
	 * Backs the list adapter; _nightDialogue appends to it once, before the adapter is set.
	 */
	private ArrayList<String> text = new ArrayList<>();
	private ArrayList<String> Tips = new ArrayList<>();
	
	private SharedPreferences save;
	private TimerTask task;
	private Intent game = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.chat);
		initialize();
		initializeLogic();
	}
	
	private void initialize() {
		linear1 = findViewById(R.id.linear1);
		listview1 = findViewById(R.id.listview1);
		button1 = findViewById(R.id.button1);
		textview1 = findViewById(R.id.textview1);
		textview2 = findViewById(R.id.textview2);
		// Am6Activity opens the same "stop" file; here only the "night" key is read.
		save = getSharedPreferences("stop", Activity.MODE_PRIVATE);
		// The first click disables the button and schedules the fade chain after an 800 ms pause.
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Disabling first keeps a second click from starting a second chain that would cut
				// the same alpha twice as fast.
				button1.setEnabled(false);
				task = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// This covers a Back press during the 800 ms pause.
								if (isFinishing() || isDestroyed()) return;
								// Each step takes 0.1 off the alpha, and later steps run about 100
								// ms apart. Starting from 1.0, about eleven more steps pass the
								// list below 0, so roughly 1.9 s pass from click to Am6Activity.
								listview1.setAlpha((float)(listview1.getAlpha() - 0.1));
								button1.setAlpha((float)(button1.getAlpha() - 0.1));
								_fade();
							}
						});
					}
				};
				_timer.schedule(task, 800);
			}
		});
	}
	
	private void initializeLogic() {
		// The dialogue must be in text before the adapter is built over it, since nothing later
		// notifies the adapter of changes.
		_nightDialogue();
		listview1.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_list_item_1, text));
		// Ten tips in all; the list is complete before the tip task is even scheduled.
		Tips.add("shocks wont effect the eye or anyone at the door layer");
		Tips.add("stampy from fnas 1 will goto the door then to the office and some others");
		Tips.add("SAVE YOUR POWER!!!");
		Tips.add("??? will check if your temperature is over 65° if it is youll die if not your safe");
		Tips.add("[Secret] ITS ME, WELLOY NAM");
		Tips.add("if the errors are gray or white, please dont reboot it...");
		Tips.add("[Secret] you are the yellow man on the custom night");
		Tips.add("there is a track system when you press search there are numbers the numbers show how far they are...");
		Tips.add("[Secret] if you press on the title in the title screen then it will make the night = 3");
		Tips.add("spark man is ???");
		// Show one random tip shortly after start
		task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Draws from 1 to Tips.size() and subtracts 1 to get a list index, so ten
						// tips give 0 to 9 if the draw includes both ends, as getRandom below
						// does.
						textview2.setText(Tips.get(SketchwareUtil.getRandom(1, Tips.size()) - 1));
					}
				});
			}
		};
		// The runnable is posted to the UI thread, so it runs only after onCreate returns and the
		// views are bound.
		_timer.schedule(task, 50);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A fade step already posted then returns at its isDestroyed check before reaching _fade,
		// so nothing is scheduled on the cancelled timer, which would throw IllegalStateException.
		_timer.cancel();
	}
	
	// Fills the chat with the dialogue of the saved night
	private void _nightDialogue() {
		// Each branch compares the same string with a different digit, so at most one adds lines;
		// a missing key reads as "", and any value outside "1" to "7" leaves the chat empty.
		if (save.getString("night", "").equals("1")) {
			text.add("sarah: hello you there");
			text.add("me: of course i am");
			text.add("sarah: we cant let our mom find out");
			text.add("me: im not the one to say i will do it");
			text.add("sarah: but you have to");
			text.add("me: fine just because im younger then you doesnt mean you can control me");
			text.add("me: but ill do it anyways");
			text.add("《someone》■●□○■●");
		}
		if (save.getString("night", "").equals("2")) {
			text.add("sarah: hello you there");
			text.add("me: yes but why was there movement in the building");
			text.add("sarah: what the building has been abandoned for years");
			text.add("me: but the tracker you fill in for me tonight bye...");
			text.add("sarah: but wait....");
			text.add("sarah: fine ill fill in");
			text.add("《someone》the more the merrier...");
			text.add("《someone》they wont learn");
		}
		if (save.getString("night", "").equals("3")) {
			text.add("sarah: you were right?");
			text.add("me: and why was that a question");
			text.add("《someone》 alright ive had enough of this");
			text.add("someone: ok STOP");
			text.add("sarah: why");
			text.add("someone: this place is haunted dont go in there or else the yellow man will get you");
			text.add("sarah: whos the yellow man");
			text.add("someone: no questons stop now");
		}
		if (save.getString("night", "").equals("4")) {
			text.add("someone: no no no no what have you done");
			text.add("me: wheres Sarah");
			text.add("someone: oh no");
			text.add("someone: he took her");
			text.add("me: why");
			text.add("someone: because he wants to");
			text.add("someone: you need to stop him");
			text.add("me: ok for my sister");
		}
		if (save.getString("night", "").equals("5")) {
			text.add("someone: you fell into my yellow trap");
			text.add("me: wheres Sarah!!!");
			text.add("yellow man: oh no dont worry shes gone forever");
			text.add("Y. man: she will forever be a soul inside this robotics factory");
			text.add("me: youll be killed because of what you have done");
			text.add("Y. man: you cant because the night is already starting");
			text.add("Y. man: shell be invisible...");
			text.add("me: shut up");
		}
		// Night 6 adds 22 lines, the same pair repeated eight times, so the list runs well past
		// one screen.
		if (save.getString("night", "").equals("6")) {
			text.add("25 years ago");
			text.add("yellow man: please no dont do this");
			text.add("bully: dont do what... you suck");
			text.add("bully: you cant do anything");
			text.add("yellow man: I C■N ST•B YO♡ IN TH♧ NE■°");
			text.add("the bully has died because of you");
			text.add("scroll down");
			text.add("the bully has died because of you");
			text.add("scroll down");
			text.add("the bully has died because of you");
			text.add("scroll down");
			text.add("the bully has died because of you");
			text.add("scroll down");
			text.add("the bully has died because of you");
			text.add("scroll down");
			text.add("the bully has died because of you");
			text.add("scroll down");
			text.add("the bully has died because of you");
			text.add("scroll down");
			text.add("the bully has died because of you");
			text.add("scroll down");
			text.add("now you must do the job");
		}
		if (save.getString("night", "").equals("7")) {
			text.add("read your each night tip");
		}
	}
	
	// Fades the list and button out, then opens the game
	private void _fade() {
		task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A step that comes after Back, or after this screen is gone, neither fades nor
						// opens the game.
						if (isFinishing() || isDestroyed()) return;
						// A step continues while alpha is 0 or more, so the hand-off happens on
						// the first step that finds the list below 0; float rounding of the
						// repeated 0.1 subtractions can decide whether one extra step runs.
						if (!(listview1.getAlpha() < 0)) {
							listview1.setAlpha((float)(listview1.getAlpha() - 0.1));
							button1.setAlpha((float)(button1.getAlpha() - 0.1));
							_fade();
						}
						else {
							// The game intent field is reused; finish after startActivity drops
							// this screen, so Back from Am6Activity does not return here.
							game.setClass(getApplicationContext(), Am6Activity.class);
							startActivity(game);
							finish();
						}
					}
				});
			}
		};
		// Each step schedules the next only after it has run, so steps never overlap.
		_timer.schedule(task, 100);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Coordinates are relative to the window, not the screen.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		// Inclusive range: getRandom(3, 5) is nextInt(3) + 3, one of 3, 4 or 5; _max below _min
		// throws.
		return new Random().nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			// Only positions whose flag is true are copied; the array may also hold false entries.
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// For example, 8 dp at density 1.5 gives 12.0 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
