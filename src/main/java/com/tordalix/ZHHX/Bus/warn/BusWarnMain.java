package com.tordalix.ZHHX.Bus.warn;

import com.tordalix.ZHHX.Bus.remind.RemindActivity;

/** The arrival alarms ("到站提醒") opened from a transfer plan: the alarm list of RemindActivity. */
public class BusWarnMain extends RemindActivity {
}
