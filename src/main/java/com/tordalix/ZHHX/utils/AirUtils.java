package com.tordalix.ZHHX.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/** Shared dialogs, screen size and the bus-arrival reminder of the old screens. */
public class AirUtils {
	public static int MAX_WIDTH;
	public static int MAX_HEIGHT;
	/** The dialog last shown by showBuilder; its buttons' listeners close it themselves. */
	public static Dialog alertDialog;

	public static Dialog showBuilder(Context context, String msg, View.OnClickListener ok,
			View.OnClickListener cancel) {
		return showBuilder(context, msg, ok, "确定", cancel, "取消");
	}

	/** A message with an OK button and, when cancel is given, a cancel button; an OK without listener closes. */
	public static Dialog showBuilder(Context context, String msg, View.OnClickListener ok,
			String okText, View.OnClickListener cancel, String cancelText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg)
				.setCancelable(false).setPositiveButton(okText, (DialogInterface.OnClickListener) null);
		if (cancel != null) {
			builder.setNegativeButton(cancelText, (DialogInterface.OnClickListener) null);
		}
		AlertDialog dialog = builder.create();
		alertDialog = dialog;
		dialog.show();
		if (ok != null) {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(ok);
		}
		if (cancel != null) {
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(cancel);
		}
		return dialog;
	}

	/** Starts the service that watches the distance to the stations to be reminded of. */
	public static void startRemindService(Context context) {
		context.startService(new Intent().setClassName(context,
				"com.tordalix.ZHHX.Bus.select.RemindLocationService"));
	}

	/** Identity document types of a ticket holder: value (code sent) and name (label). */
	public static ArrayList<HashMap<String, String>> initCodeType() {
		String[][] types = { { "1", "身份证" }, { "2", "护照" }, { "3", "军官证" }, { "4", "港澳通行证" }, { "5", "其他" } };
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (String[] t : types) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("value", t[0]);
			map.put("name", t[1]);
			list.add(map);
		}
		return list;
	}
}
