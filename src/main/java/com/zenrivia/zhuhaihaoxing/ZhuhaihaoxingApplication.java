/*
 * Application subclass that inherits everything from BaseApplication and adds no members.
 */
package com.zenrivia.zhuhaihaoxing;

import com.zenrivia.framework.app.BaseApplication;

public class ZhuhaihaoxingApplication extends BaseApplication {
}
