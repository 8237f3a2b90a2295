/*
 * Registers two GPS location listeners and a GPS status listener on the given LocationManager, all
 * delivering on the context's main looper, and removes them again in b(). One listener uses the
 * caller's interval and distance; the other uses a fixed 5000 ms, 0 m request. A SecurityException
 * during registration becomes an AMapLocation carrying an AMapLocException, sent with what 100 to
 * the handler given to the constructor. Status events update the shared fix-state object e: a
 * timestamp when at least three satellites are in the fix, or b(false) when GPS stops.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.amap.api.location.core.AMapLocException;

import java.util.Iterator;

public class d {
	private final GpsStatus.Listener g;
	LocationListener b;
	a e;
	a.a_2 d;
	LocationListener c;
	Context f;
	public LocationManager a;

	d(Context context, LocationManager locationManager,
			a.a_2 messageHandler, a fixState) {
		this.b = new e(this);
		this.c = new f(this);
		this.g = new g(this);
		this.a = null;
		this.f = context;
		this.a = locationManager;
		this.e = fixState;
		this.d = messageHandler;
	}

	void a(long updateInterval, float updateDistance) {
		try {
			Looper looper = f.getMainLooper();
			// Looper.prepare is only called when this thread has no looper yet, because preparing
			// a second looper on one thread throws.
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			
			a.addGpsStatusListener(this.g);
			a.requestLocationUpdates("gps", updateInterval,
					updateDistance, this.c,
					looper);
			
			a.requestLocationUpdates("gps", 5000L, 0.0F,
					this.b, looper);
		} catch (SecurityException e) {
			Message message = new Message();
			AMapLocation amapLocation = new AMapLocation("");
		    amapLocation.setAMapException(new AMapLocException("获取基站/WiFi信息为空或失败"));
		    amapLocation.setProvider("gps");
		    message.obj = amapLocation;
		    message.what = 100;
		    // With a null handler the error location is dropped silently.
		    if (this.d != null) {
		      this.d.sendMessage(message);
		    }
		}catch (Throwable e) {
			e.printStackTrace();
		}
	}

	void b() {
		if (this.c != null) {
			this.a.removeUpdates(this.c);
		}
		if (this.g != null) {
			this.a.removeGpsStatusListener(this.g);
		}
		if (this.b != null) {
			this.a.removeUpdates(this.b);
		}
	}

	void a() {
	}

	// event 4: satellite status update, event 2: GPS stopped
	private void a(int event, GpsStatus status) {
		int usedInFixCount = 0;
		if (event == 4) {
			int maxSatellites = status.getMaxSatellites();
			Iterator<GpsSatellite> it = status.getSatellites().iterator();
			// Counting stops once the count passes getMaxSatellites, so at most max+1 used
			// satellites are counted.
			while (it.hasNext() && usedInFixCount <= maxSatellites) {
				GpsSatellite satellite = (GpsSatellite) it.next();
				if (satellite.usedInFix()) {
					usedInFixCount++;
				}
			}
			// Example: 3 of 8 satellites used in the fix stores the current elapsedRealtime in
			// e.i; 2 used leaves it unchanged.
			if (usedInFixCount >= 3) {
				this.e.i = SystemClock.elapsedRealtime();
			}
		} else if (event != 1 && event == 2) {
			this.e.b(false);
		}
	}
}
