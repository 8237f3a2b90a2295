/*
 * Rotates TITLE values from a list of maps through a TextSwitcher: load starts imageThread, which
 * posts to imageHandler so playImage updates the view on the handler's thread, then sleeps and
 * advances index until onDestroy sets blnIsOut.
 */
package com.tordalix.ZHHX;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextSwitcher;

import java.util.HashMap;
import java.util.List;

public class Banner {
    static SysApplication sysApplication;

    int index = 0;
    TextSwitcher textView;
    Context context;
    List<HashMap<String, String>> eventList;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the Banner.
     */
    Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            playImage();
        }
    };

    Thread imageThread = new Thread() {
        @Override
        public void run() {
            while (!blnIsOut) {
                int second;
                if (eventList.size() > 0) {
                    second = 15;
                } else {
                    second = 2;
                }

                // With three titles, index runs 0, 1, 2, and then 3 is reset here to 0.
                if (index >= eventList.size()) {
                    index = 0;
                }
                Message msg = new Message();
                imageHandler.sendMessage(msg);
                try {
                    Thread.sleep(second * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                index++;
            }
        }
    };

    boolean blnIsOut = false;

    /**
     * Thread.start throws IllegalThreadStateException if load is called a second time on the same
     * Banner.
     */
    public void load(Activity act, TextSwitcher txt, List<HashMap<String, String>> lst) {
        sysApplication = (SysApplication) act.getApplication();
        context = act;
        textView = txt;
        eventList = lst;
        imageThread.start();
    }

    public void playImage() {
        if (eventList.size() > 0) {
            try {
                textView.setTag(eventList.get(index).get("TITLE"));
                textView.setText((eventList.get(index).get("TITLE")));
            } catch (Exception ex) {
                index = 0;
            }
        }
    }

    public void onDestroy() {
        // The loop checks this flag only between passes, so the thread stops after its current
        // sleep.
        blnIsOut = true;
    }
}
