package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AMap location SDK's LocationManagerProxy: one shared instance fed by Android's
 * LocationManager. Provider "lbs" listens to the network provider and, unless turned off with
 * setGpsEnable(false), to GPS; each fix reaches the listener as an AMapLocation.
 */
public class LocationManagerProxy {
    private static LocationManagerProxy instance;

    private final LocationManager manager;
    private final Context app;
    private final Map<AMapLocationListener, List<Relay>> relays = new HashMap<AMapLocationListener, List<Relay>>();
    private boolean gps = true;

    private LocationManagerProxy(Context context) {
        app = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) { // a new application gets its own proxy
            instance = new LocationManagerProxy(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isProviderEnabled(String provider) {
        for (String p : providers(provider)) {
            if (manager.isProviderEnabled(p)) {
                return true;
            }
        }
        return false;
    }

    public void setGpsEnable(boolean enabled) {
        gps = enabled;
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        removeUpdates(listener);
        List<Relay> own = new ArrayList<Relay>();
        for (String p : providers(provider)) {
            Relay relay = new Relay(listener);
            try {
                manager.requestLocationUpdates(p, minTime, minDistance, relay);
                own.add(relay);
            } catch (IllegalArgumentException | SecurityException e) {
                // no such provider, or no location permission: no fixes from it
            }
        }
        relays.put(listener, own);
    }

    public void removeUpdates(AMapLocationListener listener) {
        List<Relay> own = relays.remove(listener);
        if (own != null) {
            for (Relay relay : own) {
                manager.removeUpdates(relay);
            }
        }
    }

    /** Stops every listener; the next getInstance makes a new proxy. */
    public void destory() {
        for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(relays.keySet())) {
            removeUpdates(listener);
        }
        synchronized (LocationManagerProxy.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private List<String> providers(String provider) {
        List<String> list = new ArrayList<String>();
        if ("lbs".equals(provider)) {
            list.add(LocationManager.NETWORK_PROVIDER);
            if (gps) {
                list.add(LocationManager.GPS_PROVIDER);
            }
        } else {
            list.add(provider);
        }
        return list;
    }

    /** Hands Android's fixes on as AMapLocation. */
    private static final class Relay implements LocationListener {
        private final AMapLocationListener target;

        Relay(AMapLocationListener target) {
            this.target = target;
        }

        @Override
        public void onLocationChanged(Location fix) {
            // The fix keeps Android's GPS-frame coordinates, whereas the AMap SDK's fixes in
            // mainland China come in the GCJ-02 frame that AMap maps use.
            target.onLocationChanged(new AMapLocation(fix));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            target.onStatusChanged(provider, status, extras);
        }

        @Override
        public void onProviderEnabled(String provider) {
            target.onProviderEnabled(provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            target.onProviderDisabled(provider);
        }
    }
}
