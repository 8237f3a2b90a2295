/*
 * Callback-detail screen whose onCreate only defers to M1Activity, adding no views or state of its
 * own.
 */
package com.tordalix.ZHHX.callback;

import android.os.Bundle;

import com.tordalix.ZHHX.M1Activity;

/**
 * 回调详情
 */
public class CallbackDetailActivity extends M1Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
