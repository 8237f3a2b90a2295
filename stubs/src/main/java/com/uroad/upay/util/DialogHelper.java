// Replaces the outside library com.uroad.upay (not served); written from the project's calls.
package com.uroad.upay.util;

import android.content.Context;
import android.widget.Toast;

public class DialogHelper {

    public static void showTost(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
