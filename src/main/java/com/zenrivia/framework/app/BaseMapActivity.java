package com.zenrivia.framework.app;

/**
 * Base of the screens that hold a Baidu MapView; the map stand-in needs no engine set-up.
 */
public abstract class BaseMapActivity extends BaseActivity {
}
