/*
 * Speaks a text string through the iFlytek speech SDK, either in a SynthesizerDialog built once in
 * the constructor or silently through a SynthesizerPlayer created on first use, chosen by a
 * boolean preference. Both paths read voice name, speed, volume and background sound from the
 * app's private SharedPreferences before speaking. In silent mode this object is the player's
 * listener: buffering and playing percentages arrive through the callbacks, are kept in two
 * fields, and are shown together in one reused Toast. onStop cancels the toast and any player.
 */
package com.talvirio.android.hightway.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.speech.SynthesizerPlayerListener;
import com.iflytek.ui.SynthesizerDialog;
import com.talvirio.android.hightway.R;

public class TTsPlay implements SynthesizerPlayerListener {

	/**
	 * Created once in the constructor; every progress callback only replaces its text and shows it
	 * again.
	 */
	private Toast mToast;
	private SharedPreferences mSharedPreferences;
	
	// 合成对象.
		private SynthesizerPlayer mSynthesizerPlayer;
		
		// 缓冲进度
		private int mPercentForBuffering = 0;
		// 播放进度
		private int mPercentForPlaying = 0;
	
	Activity conActivity;
	public TTsPlay(Activity context){
		this.conActivity = context;
		// The preferences file is named after the package, so both speaking paths read the same
		// settings the app stores there.
		mSharedPreferences = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
		
		mToast = Toast.makeText(this.conActivity, String.format(context
				.getString(R.string.tts_toast_format), 0, 0), Toast.LENGTH_LONG);
	
		// Built once per instance with the app id from resources; showSynDialog reconfigures and
		// reshows this same dialog on each call.
		ttsDialog = new SynthesizerDialog(context, "appid="
				+ context.getString(R.string.isr_app_id));
	
	}
	
	public void onStop() {
		mToast.cancel();
		// 退出时释放连接
		if (null != mSynthesizerPlayer) {
			// The player exists only after a silent play, so this is skipped when only the dialog
			// was used.
			mSynthesizerPlayer.cancel();
		}
	}
	
	
	/**
	 * Only viewId 1 is handled; any other id does nothing. The preference defaults to true, so the
	 * dialog is used unless the setting was turned off.
	 */
	public void onClick(int viewId,String strSpeek) {
		switch (viewId) {
		
		case 1:
			boolean show = mSharedPreferences.getBoolean(conActivity.getString(R.string.preference_key_tts_show), true);
			if(show){
				showSynDialog(strSpeek);
			}else{
				synthetizeInSilence(strSpeek);
			}
			
			break;
		default:
			break;
		}
	}
	

	
	
	
	
	/**
	 * 不显示对话框，直接合成并播放文本
	 * @param strText 要播放的文本
	 */
	private void synthetizeInSilence(String strText) {
		
		// Created on the first silent play and reused afterwards; all settings below are applied
		// again on every call, so preference changes take effect on the next play.
		if (null == mSynthesizerPlayer) {
			// 创建语音合成播放对象
			mSynthesizerPlayer = SynthesizerPlayer.createSynthesizerPlayer(
					conActivity, "appid=" + conActivity.getString(R.string.isr_app_id));
		}

		// 设置发音人
		String role = mSharedPreferences.getString(conActivity.getString(R.string.preference_key_tts_role), conActivity.getString(R.string.preference_default_tts_role));
		mSynthesizerPlayer.setVoiceName(role);

		// 设置语速
		int speed = mSharedPreferences.getInt(conActivity.getString(R.string.preference_key_tts_speed), 50);
		mSynthesizerPlayer.setSpeed(speed);

		// 设置音量
		int volume = mSharedPreferences.getInt(conActivity.getString(R.string.preference_key_tts_volume), 50);
		mSynthesizerPlayer.setVolume(volume);

		// 设置背景音
		String music = mSharedPreferences.getString(conActivity.getString(R.string.preference_key_tts_music), conActivity.getString(R.string.preference_default_tts_music));
		mSynthesizerPlayer.setBackgroundSound(music);

		// Reset before each play so the toast does not start from the previous text's percentages.
		mPercentForBuffering = 0;
		mPercentForPlaying = 0;
		// Passing this registers the callbacks below, which drive the progress toast.
		mSynthesizerPlayer.playText(strText, null, this);

		mToast.setText(String.format(conActivity.getString(R.string.tts_toast_format), 0, 0));
		mToast.show();
	}
	
	private SynthesizerDialog ttsDialog;

	/* 显示合成UI对话框 */
	public void showSynDialog(String sourceClick) {
		ttsDialog.setText(sourceClick, null);

		// 设置发音人
		String role = mSharedPreferences.getString(conActivity.getString(R.string.preference_key_tts_role), conActivity.getString(R.string.preference_default_tts_role));
		ttsDialog.setVoiceName(role);

		// 设置语速
		int speed = mSharedPreferences.getInt(conActivity.getString(R.string.preference_key_tts_speed), 50);
		ttsDialog.setSpeed(speed);

		// 设置音量
		int volume = mSharedPreferences.getInt(conActivity.getString(R.string.preference_key_tts_volume), 50);
		ttsDialog.setVolume(volume);

		// 设置背景音
		String music = mSharedPreferences.getString(conActivity.getString(R.string.preference_key_tts_music), conActivity.getString(R.string.preference_default_tts_music));
		ttsDialog.setBackgroundSound(music);

		ttsDialog.show();
	}

	@Override
	public void onBufferPercent(int percentForBuffering, int beginPos, int endPos) {
		// Both percentages are stored because each callback formats the pair, e.g. buffering 60
		// after playing 20 shows (60, 20).
		mPercentForBuffering = percentForBuffering;
		mToast.setText(String.format(conActivity.getString(R.string.tts_toast_format), mPercentForBuffering, mPercentForPlaying));
		mToast.show();
	}

	/**
	 * Synthesis end, with or without an error, triggers nothing here; the last toast stays until
	 * it times out.
	 */
	@Override
	public void onEnd(SpeechError error) {
		
	}

	@Override
	public void onPlayBegin() {
	}

	@Override
	public void onPlayPaused() {
		mSynthesizerPlayer.pause();
	}

	@Override
	public void onPlayPercent(int percentForPlaying, int beginPos, int endPos) {
		mPercentForPlaying = percentForPlaying;
		mToast.setText(String.format(conActivity.getString(R.string.tts_toast_format), mPercentForBuffering, mPercentForPlaying));
		mToast.show();
	}

	@Override
	public void onPlayResumed() {
		mSynthesizerPlayer.resume();
	}

}
