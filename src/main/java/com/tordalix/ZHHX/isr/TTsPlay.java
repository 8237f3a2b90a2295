/*
 * Speaks a given text with the imported speech synthesis library, either through its
 * SynthesizerDialog or silently through a SynthesizerPlayer, depending on a stored preference.
 * Voice, speed, volume and background sound are read from the app's private SharedPreferences on
 * each request, so saved setting changes apply to the next text. In silent mode this object is the
 * player's listener and shows buffering and playing progress in one reused Toast. The owner should
 * call onStop to hide that toast and cancel any silent playback.
 */
package com.tordalix.ZHHX.isr;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.speech.SynthesizerPlayerListener;
import com.iflytek.ui.SynthesizerDialog;
import com.tordalix.ZHHX.R;

public class TTsPlay implements SynthesizerPlayerListener{
	private SynthesizerPlayer mSynthesizerPlayer;
	/**
	 * Latest buffering and playing percentages; each callback updates only one of them, but the
	 * toast always shows both.
	 */
	private int mPercentForBuffering = 0;
	private int mPercentForPlaying = 0;
	Activity conActivity;
	private SharedPreferences mSharedPreferences;
	private Toast mToast;
	private SynthesizerDialog ttsDialog;
	public TTsPlay(Activity conActivity) {
		super();
		this.conActivity = conActivity;
		// The preferences file is named after the app's package, so every setting read here comes
		// from that one file.
		mSharedPreferences = conActivity.getSharedPreferences(conActivity.getPackageName(),Activity.MODE_PRIVATE);
		// One Toast is built here and reused, so progress updates replace its text instead of
		// queueing new toasts.
		mToast = Toast.makeText(this.conActivity,String.format(conActivity.getString(R.string.tts_toast_format), 0, 0), Toast.LENGTH_LONG);
		// The dialog is built once with the app id and reused by every showSynDialog call.
		ttsDialog = new SynthesizerDialog(conActivity, "appid="+conActivity.getString(R.string.isr_app_id));
	}
	protected void onStop() {
		mToast.cancel();
		// The player is created lazily by synthetizeInSilence, so it is still null if only the
		// dialog path has been used.
		if( null != mSynthesizerPlayer ){
			mSynthesizerPlayer.cancel();
		}
	}
	/*id 1是SynthesizerDialog ；2是TtsPreferenceActivity*/
	public void onClick(int id,String str){
		boolean show = true;
		switch (id) {
		case 1:
			// A missing preference counts as true, so the dialog is used until the user turns it
			// off; ids other than 1 and 2 do nothing.
			show = mSharedPreferences.getBoolean(conActivity.getString(R.string.preference_key_tts_show), true);
			if(show){
				showSynDialog(str);
			}else {
				synthetizeInSilence(str);
			}
			break;
		case 2:
			conActivity.startActivity(new Intent(conActivity, TtsPreferenceActivity.class));
			break;
		}
	}
	
	private void synthetizeInSilence(String str) {
        // Created on the first silent request and reused afterwards.
        if( null == mSynthesizerPlayer ){
            mSynthesizerPlayer = SynthesizerPlayer.createSynthesizerPlayer( conActivity, "appid=" + conActivity.getString(R.string.isr_app_id) );
        }
        String voicer = mSharedPreferences.getString( conActivity.getString(R.string.preference_key_tts_role), conActivity.getString(R.string.preference_default_tts_role) );
        mSynthesizerPlayer.setVoiceName( voicer );
        
        // Speed and volume fall back to 50 when no value has been saved.
        int speed = mSharedPreferences.getInt( conActivity.getString(R.string.preference_key_tts_speed), 50 );
        mSynthesizerPlayer.setSpeed( speed );
        
        int volume = mSharedPreferences.getInt( conActivity.getString(R.string.preference_key_tts_volume), 50 );
        mSynthesizerPlayer.setVolume( volume );
        
        String music = mSharedPreferences.getString( conActivity.getString(R.string.preference_key_tts_music), conActivity.getString(R.string.preference_default_tts_music) );
        mSynthesizerPlayer.setBackgroundSound( music );
        
		// Reset before playing so the toast never mixes the previous text's progress with the new
		// one.
		mPercentForBuffering = 0;
		mPercentForPlaying = 0;
		mSynthesizerPlayer.playText( str, null, this);
		
		// Shows 0 and 0 at once; the listener callbacks then overwrite the numbers.
		mToast.setText(String.format( conActivity.getString(R.string.tts_toast_format), 0, 0));
		mToast.show();
	}
	public void showSynDialog(String p) {
		ttsDialog.setText( p, null );
		String voicer = mSharedPreferences.getString( conActivity.getString(R.string.preference_key_tts_role), conActivity.getString(R.string.preference_default_tts_role) );
		ttsDialog.setVoiceName(voicer);
        int speed = mSharedPreferences.getInt( conActivity.getString(R.string.preference_key_tts_speed), 50 );
        ttsDialog.setSpeed(speed);
        int volume = mSharedPreferences.getInt( conActivity.getString(R.string.preference_key_tts_volume), 50 );
        ttsDialog.setVolume(volume);
        String music = mSharedPreferences.getString( conActivity.getString(R.string.preference_key_tts_music), conActivity.getString(R.string.preference_default_tts_music) );
        ttsDialog.setBackgroundSound(music);
		ttsDialog.show();
	}
	@Override
	public void onBufferPercent(int percent, int beginPos, int endPos) {
		// Example: buffering reaches 40 while playing is at 10, so the toast is formatted with 40
		// and 10.
		mPercentForBuffering = percent;
		mToast.setText(String.format(conActivity.getString(R.string.tts_toast_format), mPercentForBuffering, mPercentForPlaying));
		mToast.show();
	}
	@Override
	public void onPlayBegin() {
		
	}
	@Override
	public void onPlayPaused() {
		
	}
	@Override
	public void onPlayPercent(int percent, int beginPos, int endPos) {
		mPercentForPlaying = percent;
		mToast.setText(String.format(conActivity.getString(R.string.tts_toast_format), mPercentForBuffering, mPercentForPlaying));
		mToast.show();
	}
	@Override
	public void onPlayResumed() {
		
	}
	@Override
	public void onEnd(SpeechError error) {
		
	}
}
