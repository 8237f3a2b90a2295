/*
 * Reads text aloud through an iFlytek speech synthesizer. The one-argument constructor applies a
 * default voice, speed, volume and cloud engine, but only after initialization reports success.
 * The five-argument constructor sets caller-given parameters at once, without an init callback.
 * playText speaks through the held synthesizer. After cancel has released it, playText builds a
 * new one with the defaults and speaks once its init succeeds. cancel stops speech, destroys the
 * synthesizer and nulls the field.
 */
package com.tordalix.ZHHX.utils;

import android.content.Context;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

public class VoiceRead {

    // 语音合成对象
    SpeechSynthesizer mTts = null;
    int textIndex;
    Context mContext;

    public VoiceRead(Context context){
        mContext = context;
        // 初始化合成对象
        mTts = SpeechSynthesizer.createSynthesizer(mContext, new InitListener() {
            @Override
            public void onInit(int code) {
                // Defaults are applied only on success; for any other code no parameters are set
                // here.
                if (code == ErrorCode.SUCCESS) {
                    initSpeechSynthesizer();
                }
            }
        });
    }

    public VoiceRead(Context context, String voiceName, String speed, String volume, String engine_type){
        mContext = context;
        // 初始化合成对象
        mTts = SpeechSynthesizer.createSynthesizer(mContext, null);
        mTts.setParameter(SpeechConstant.VOICE_NAME, voiceName);
        mTts.setParameter(SpeechConstant.SPEED, speed);
        mTts.setParameter(SpeechConstant.VOLUME, volume);
        mTts.setParameter(SpeechConstant.ENGINE_TYPE, engine_type);
    }

    /**
     * 配置初始化
     */
    private void initSpeechSynthesizer(){
        mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");// 设置发音人
        mTts.setParameter(SpeechConstant.SPEED, "50");// 设置语速
        mTts.setParameter(SpeechConstant.VOLUME, "80");// 设置音量
        mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD); //设置云端
    }

    public void playText(final String content, final SynthesizerListener listener){
        if(content==null||listener==null){
            return;
        }
        if(mTts==null){
            // Speaking starts inside the callback because the new synthesizer is not ready until
            // it reports success. On failure the text is not spoken.
            mTts = SpeechSynthesizer.createSynthesizer(mContext, new InitListener() {
                @Override
                public void onInit(int code) {
                    if (code == ErrorCode.SUCCESS) {
                        initSpeechSynthesizer();
                        mTts.startSpeaking(content, listener);
                    }
                }
            });
        }else{
            mTts.startSpeaking(content, listener);
        }
    }

    public void cancel(){
        if(mTts!=null){
            // Speech is stopped before destroy. Nulling the field makes the next playText create a
            // fresh synthesizer.
            mTts.stopSpeaking();
            mTts.destroy();
            mTts = null;
        }
    }


}
