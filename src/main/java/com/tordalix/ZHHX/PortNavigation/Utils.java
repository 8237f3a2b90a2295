/*
 * Static helpers that start an activity from a context, which must be an Activity because it is
 * cast, and then apply the fade/hold transition.
 */
package com.tordalix.ZHHX.PortNavigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tordalix.ZHHX.R;

public class Utils {
	
	public static void startResultActivity(Context context,Bundle bundle,Class<?> cls,int requestCode){
		Intent intent=new Intent(context,cls);
		// The request code is also passed to the started screen as the extra "resultCode".
		intent.putExtra("resultCode", requestCode);
		if(bundle!=null){
			intent.putExtras(bundle);
		}
		((Activity)context).startActivityForResult(intent, requestCode);
		((Activity)context).overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	public static void startActivity(Context context,Bundle bundle,Class<?> cls){
		Intent intent=new Intent(context,cls);
		if(bundle!=null){
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	public static void startActivity(Context context,Class<?> cls){
		Intent intent=new Intent(context,cls);
		// Only this overload sets FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	
	
}
