package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.CityData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the AMap navigation SDK's AMapNavi. Routes are straight legs through the given
 * points, as the route search stand-in computes them; startNavi follows the GPS fixes of Android's
 * LocationManager and reports the distance and time left, then the arrival, to the listeners.
 * Callbacks arrive on the main thread.
 */
public class AMapNavi {
    private static final float ARRIVED = 30;
    private static AMapNavi instance;

    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private final Follower follower = new Follower();
    private List<NaviLatLng> route;
    private double speed;
    private int next;

    private AMapNavi(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi(context.getApplicationContext());
        }
        return instance;
    }

    /** The engine is ready at once: the listener hears onInitNaviSuccess. */
    public void addAMapNaviListener(final AMapNaviListener listener) {
        listeners.add(listener);
        main.post(listener::onInitNaviSuccess);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * The strategy is ignored here, unlike the SDK, which chooses the route by it.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        List<NaviLatLng> points = new ArrayList<NaviLatLng>();
        points.add(from.get(0));
        if (wayPoints != null) {
            points.addAll(wayPoints);
        }
        points.add(to.get(to.size() - 1));
        return plan(points, CityData.DRIVE_SPEED);
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        return plan(Arrays.asList(from, to), CityData.WALK_SPEED);
    }

    public boolean calculateRideRoute(NaviLatLng from, NaviLatLng to) {
        return plan(Arrays.asList(from, to), CityData.RIDE_SPEED);
    }

    private boolean plan(List<NaviLatLng> points, double speed) {
        route = points;
        this.speed = speed;
        for (final AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) {
            // Always reports route id 1 and never a failure, while the SDK passes the ids of the
            // routes it found and reports failed plans.
            main.post(() -> l.onCalculateRouteSuccess(new int[]{1}));
        }
        return true;
    }

    /** Starts following GPS fixes along the last computed route (only GPS navigation is offered). */
    public boolean startNavi(int type) {
        if (route == null) {
            return false;
        }
        manager.removeUpdates(follower);
        next = 1;
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, follower);
        } catch (IllegalArgumentException | SecurityException e) {
            return false;
        }
        return true;
    }

    private void progress(Location fix) {
        NaviLatLng end = route.get(route.size() - 1);
        while (next < route.size() - 1 && distance(fix, route.get(next)) < ARRIVED) {
            next++;
        }
        double left = distance(fix, route.get(next));
        for (int i = next + 1; i < route.size(); i++) {
            left += CityData.distance(route.get(i - 1).getLatitude(), route.get(i - 1).getLongitude(),
                    route.get(i).getLatitude(), route.get(i).getLongitude());
        }
        // The time left is the straight-line distance over a fixed speed per mode, not the SDK's
        // estimate from road data.
        NaviInfo info = new NaviInfo((int) Math.round(left), (int) Math.round(left / speed));
        boolean arrived = next == route.size() - 1 && distance(fix, end) < ARRIVED;
        if (arrived) {
            manager.removeUpdates(follower);
        }
        for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) {
            l.onNaviInfoUpdate(info);
            if (arrived) {
                l.onArriveDestination();
            }
        }
    }

    private static float distance(Location fix, NaviLatLng p) {
        return CityData.distance(fix.getLatitude(), fix.getLongitude(), p.getLatitude(), p.getLongitude());
    }

    /** Takes the GPS fixes while navigating. */
    private final class Follower implements LocationListener {
        @Override
        public void onLocationChanged(Location fix) {
            progress(fix);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
