/*
 * Listens for incoming-SMS broadcasts and, on each one, registers a content observer on the SMS
 * provider in place of any observer an earlier broadcast registered. When the provider reports a
 * change, the observer reads the body of the newest inbox message. If the body contains a fixed
 * greeting phrase, it goes to setContent. setContent cuts out the six characters after the
 * full-width colon and writes them into the current activity's login password field if that screen
 * has one, otherwise into its verification-code field.
 */
package com.tordalix.ZHHX.SMSReceiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.ScreenManager;

public class SMSReceiver extends BroadcastReceiver {
	private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * Each receiver instance builds its own observer, which reads m_Context from that instance;
	 * onReceive sets m_Context before registering the observer, so the context is in place before
	 * any change can arrive.
	 */
	private SmsContentObserver m_Smsobserver = new SmsContentObserver(new Handler());
	// the observer registered by the latest broadcast; only one is kept registered
	private static SmsContentObserver s_RegisteredObserver;
	private Context m_Context;
	@Override
	public void onReceive(Context context, Intent intent) {
		m_Context = context;
		if ( intent.getAction().equals(SMS_RECEIVED) )
		{
			ContentResolver cr = context.getContentResolver();
			// The field is static, so a broadcast handled by another receiver instance can still
			// unregister the previous observer instead of piling up one observer per SMS.
			if (s_RegisteredObserver != null)
			{
				cr.unregisterContentObserver(s_RegisteredObserver);
			}
			s_RegisteredObserver = m_Smsobserver;
			cr.registerContentObserver(Uri.parse("content://sms/"), true, m_Smsobserver);
		}
	}
	private class SmsContentObserver extends ContentObserver {
        public SmsContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
        	
            super.onChange(selfChange);
            Cursor cursor = null;
            try {
            	// Sorting by date descending makes the first row the newest message.
            	cursor = m_Context.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, "date desc");             
				String body = "";
				if (cursor !=null) {
					while(cursor.moveToNext())
				    {
						// only the newest message is read
						if ( cursor.moveToFirst() )
						{
						    body = cursor.getString(cursor.getColumnIndex("body"));
						    break;
						}
				     }
				}
				
				// Bodies without the phrase are ignored; body stays empty when the cursor is null
				// or has no rows, so nothing is filled in.
				if(body.indexOf("欢迎您使用珠海好行~") != -1)
				{
					setContent(body);
				}
				
				
            } 
            catch (Exception e) 
            {
            	// Any failure in the query or in setContent, such as a body too short for the
            	// six-character cut, is printed here and dropped.
            	e.printStackTrace();
            } finally {
            	if (cursor != null)
            	{
            		cursor.close();
            	}
            }
        }
    }

	private void setContent(String m_sms)
	{

		// the six characters after the full-width colon
		int start = m_sms.indexOf("：") + 1;
		// For a body ending in "：123456", start points just past the colon and pwd is "123456".
		// Without a colon, indexOf gives -1, so start is 0 and the first six characters are taken;
		// fewer than six characters from start throws.
		String pwd = m_sms.substring(start, start + 6);
		if(ScreenManager.getScreenManager().currentActivity().findViewById(R.id.edit_pwdLOGIN) != null)
		{
			EditText pwdEdit = (EditText) ScreenManager.getScreenManager().currentActivity().findViewById(R.id.edit_pwdLOGIN);
			pwdEdit.setText(pwd);
		}
		else if(ScreenManager.getScreenManager().currentActivity().findViewById(R.id.edit_codeYZM) != null)
		{
			EditText codeEdit = (EditText) ScreenManager.getScreenManager().currentActivity().findViewById(R.id.edit_codeYZM);
			codeEdit.setText(pwd);
		}
		
	}
}
