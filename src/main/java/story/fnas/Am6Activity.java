/*
 * Runs a 25-second count-up: a chain of timer tasks adds one to count about every 80 ms until it
 * matches the saved points value, storing each new best as the high score, while a separate task
 * ends the screen and opens MenuActivity. All tasks share one Timer thread and post their work to
 * the UI thread, where count, stop and the views are changed. Setting stop ends the tick chain.
 */
package story.fnas;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Am6Activity extends Activity {
	
	private Timer _timer = new Timer();
	
	private LinearLayout linear1;
	private TextView textview1;
	private TextView textview2;
	private TextView textview3;
	private TextView textview4;
	private TextView textview5;
	
	private SharedPreferences save;
	/**
	 * 0 lets the tick chain reschedule itself; 1 ends it.
	 */
	private double stop = 0;
	private double count = 0;
	private TimerTask task;
	private Intent menu = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.am6);
		initialize();
		initializeLogic();
	}
	
	private void initialize() {
		textview1 = findViewById(R.id.textview1);
		linear1 = findViewById(R.id.linear1);
		textview2 = findViewById(R.id.textview2);
		textview3 = findViewById(R.id.textview3);
		textview4 = findViewById(R.id.textview4);
		textview5 = findViewById(R.id.textview5);
		save = getSharedPreferences("stop", Activity.MODE_PRIVATE);
	}
	
	private void initializeLogic() {
		// This only schedules the first tick; its body is posted to the UI thread, which is busy
		// until onCreate returns, so the "0" default below is stored before parseDouble first
		// reads the high score.
		_tick();
		// A missing key reads as "", which parseDouble would reject, so a first run stores "0".
		if (save.getString("high score", "").equals("")) {
			save.edit().putString("high score", "0").commit();
		}
		textview5.setText(save.getString("high score", ""));
		// After 25 seconds stop the counter and go back to the menu
		task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						stop = 1;
						menu.setClass(getApplicationContext(), MenuActivity.class);
						startActivity(menu);
						finish();
					}
				});
			}
		};
		_timer.schedule(task, 25000);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A tick already posted sees stop and schedules no other on the cancelled timer.
		stop = 1;
		_timer.cancel();
	}
	
	// Counts up every 80 ms, storing a new high score when passed, until stop is set
	private void _tick() {
		task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Compared as text: with points "5" the count goes 1 to 5 and then holds
						// while ticks continue. A missing, non-numeric or "5.0" value never
						// matches, so counting runs until the 25 s task stops it.
						if (!save.getString("points", "").equals(String.valueOf((long)(count)))) {
							count = count + 1;
							textview3.setText(String.valueOf((long)(count)));
							// Compared after the increment, so the stored high score equals the
							// best count shown.
							if (Double.parseDouble(save.getString("high score", "")) < count) {
								save.edit().putString("high score", String.valueOf((long)(count))).commit();
								textview5.setText(save.getString("high score", ""));
							}
						}
						// Each tick schedules the next only after its own work, so ticks never
						// overlap.
						if (stop == 0) {
							_tick();
						}
					}
				});
			}
		};
		_timer.schedule(task, 80);
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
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
		// Inclusive at both ends: getRandom(1, 10) is nextInt(10) + 1, giving 1 to 10; _max below
		// _min makes the bound non-positive and nextInt throws.
		return new Random().nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			// The array can hold false entries for unchecked rows; only true ones are copied.
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// For example, 10 dp at density 2.0 gives 20.0 px.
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
