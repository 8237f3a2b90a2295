/*
 * Builds its layout in code: a check box, then two labelled seek bars, stacked vertically. Each
 * control writes its key to the preferences as soon as it changes, so there is no save step, and
 * leaving the screen keeps the last values.
 */
package com.tordalix.ZHHX.isr;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tordalix.ZHHX.R;

/**
 * Read-aloud settings, kept in the preferences file TTsPlay reads (named after the package):
 * show the dialog or read silently, speed and volume (0-100, default 50).
 */
public class TtsPreferenceActivity extends Activity {

	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("语音朗读设置");
		prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		final String showKey = getString(R.string.preference_key_tts_show);
		CheckBox show = new CheckBox(this);
		show.setText("朗读时显示对话框");
		// An unset key counts as checked, so the dialog shows until the user turns it off.
		show.setChecked(prefs.getBoolean(showKey, true));
		show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// commit writes synchronously, once for every toggle.
				prefs.edit().putBoolean(showKey, checked).commit();
			}
		});
		root.addView(show);
		addSeek(root, "语速", getString(R.string.preference_key_tts_speed));
		addSeek(root, "音量", getString(R.string.preference_key_tts_volume));
		setContentView(root);
	}

	/**
	 * Adds a label and a seek bar bound to one int preference key.
	 */
	private void addSeek(LinearLayout root, String label, final String key) {
		TextView text = new TextView(this);
		text.setText(label);
		root.addView(text);
		SeekBar bar = new SeekBar(this);
		bar.setMax(100);
		// An unset key starts at 50, the middle of the 0-100 range that setMax gives.
		bar.setProgress(prefs.getInt(key, 50));
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// This fires for every step while dragging, so each intermediate value is
				// committed, not only the final one.
				prefs.edit().putInt(key, progress).commit();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		root.addView(bar);
	}
}
