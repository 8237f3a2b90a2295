// Stand-in for the UnionPay payment plugin: the plugin is never there, so nothing is paid.
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {

    /** Returns -1, which the caller reads as "plugin not installed". */
    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        return -1;
    }
}
