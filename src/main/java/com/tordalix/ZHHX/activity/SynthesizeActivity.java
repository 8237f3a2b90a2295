/*
 * A bare screen that inflates activity_synthesize with setContentView rather than
 * setBaseContentLayout, and sets no title.
 */
package com.tordalix.ZHHX.activity;

import android.os.Bundle;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;

public class SynthesizeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synthesize);
    }
}
