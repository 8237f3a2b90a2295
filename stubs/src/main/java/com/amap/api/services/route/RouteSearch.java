package com.amap.api.services.route;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.CityData;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's RouteSearch. Walk, ride and drive routes are straight legs
 * between the given points; a bus route walks to the stop of a line nearest the start, rides that
 * line (of the sample city data) to its stop nearest the target and walks off, one path per line
 * that serves both ends, fastest first; after them come plans with one change, where a line from
 * the start meets, at a stop, a line to the target. Distances and times come from the coordinates; results
 * arrive on the main thread.
 */
public class RouteSearch {
    /** Default modes; the stand-in computes the same route whatever the mode. */
    public static final int BusDefault = 0;
    public static final int DrivingDefault = 0;
    public static final int WalkDefault = 0;

    private static final float MAX_WALK = 2000;

    /** Receives computed routes; old listeners without the ride callback still compile. */
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        default void onRideRouteSearched(RideRouteResult result, int rCode) {
        }
    }

    /** Start and target of a route. */
    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    /** A bus route; mode, city and night flag do not change the stand-in's answer. */
    public static class BusRouteQuery {
        final FromAndTo fromAndTo;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }
    }

    /** A drive through the optional passed-by points; mode and avoid areas are not used. */
    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final List<LatLonPoint> passedBy;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedBy = passedBy;
        }
    }

    /** A walk. */
    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }

    /** A bicycle ride. */
    public static class RideRouteQuery {
        final FromAndTo fromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        final BusRouteResult result = new BusRouteResult(query.fromAndTo);
        final OnRouteSearchListener l = listener;
        if (l != null) {
            CityData.post(() -> l.onBusRouteSearched(result, AMapException.CODE_AMAP_SUCCESS));
        }
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        List<LatLonPoint> points = new ArrayList<LatLonPoint>();
        points.add(query.fromAndTo.from);
        if (query.passedBy != null) {
            points.addAll(query.passedBy);
        }
        points.add(query.fromAndTo.to);
        DrivePath path = new DrivePath(points);
        final DriveRouteResult result = new DriveRouteResult(query.fromAndTo, Collections.singletonList(path));
        final OnRouteSearchListener l = listener;
        if (l != null) {
            CityData.post(() -> l.onDriveRouteSearched(result, AMapException.CODE_AMAP_SUCCESS));
        }
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        WalkPath path = new WalkPath(new WalkStep(query.fromAndTo.from, query.fromAndTo.to));
        final WalkRouteResult result = new WalkRouteResult(query.fromAndTo, Collections.singletonList(path));
        final OnRouteSearchListener l = listener;
        if (l != null) {
            CityData.post(() -> l.onWalkRouteSearched(result, AMapException.CODE_AMAP_SUCCESS));
        }
    }

    public void calculateRideRouteAsyn(RideRouteQuery query) {
        RidePath path = new RidePath(new RideStep(query.fromAndTo.from, query.fromAndTo.to));
        final RideRouteResult result = new RideRouteResult(query.fromAndTo, Collections.singletonList(path));
        final OnRouteSearchListener l = listener;
        if (l != null) {
            CityData.post(() -> l.onRideRouteSearched(result, AMapException.CODE_AMAP_SUCCESS));
        }
    }

    /**
     * One path per line serving both ends, fastest first; then, of the other lines, one path per
     * pair that meets at a stop: the first line to that stop, the second on from it, fastest first.
     */
    static List<BusPath> busPaths(LatLonPoint from, LatLonPoint to) {
        List<BusPath> paths = new ArrayList<BusPath>();
        List<JSONObject> others = new ArrayList<JSONObject>();
        for (JSONObject line : CityData.list("lines").toJavaList(JSONObject.class)) {
            RouteBusLineItem ride = ride(line, from, 0, to);
            if (ride != null) {
                paths.add(BusPath.of(from, Collections.singletonList(ride), to));
            } else {
                others.add(line);
            }
        }
        List<BusPath> changes = new ArrayList<BusPath>();
        for (JSONObject first : others) {
            JSONArray ids = first.getJSONArray("stations");
            List<LatLonPoint> stops = new BusLineItem(first).getDirectionsCoordinates();
            int on = nearest(stops, from, 0, stops.size() - 1);
            if (CityData.distance(from, stops.get(on)) > MAX_WALK) {
                continue;
            }
            for (JSONObject second : others) {
                if (second == first) {
                    continue;
                }
                JSONArray changeIds = second.getJSONArray("stations");
                BusPath best = null;
                for (int k = on + 1; k < ids.size(); k++) {
                    int change = changeIds.indexOf(ids.get(k));
                    RouteBusLineItem ride = change < 0 || change == changeIds.size() - 1 ? null
                            : ride(second, stops.get(k), change, to);
                    BusPath path = ride == null ? null
                            : BusPath.of(from, Arrays.asList(new RouteBusLineItem(first, on, k), ride), to);
                    if (path != null && (best == null || path.getDuration() < best.getDuration())) {
                        best = path;
                    }
                }
                if (best != null) {
                    changes.add(best);
                }
            }
        }
        Collections.sort(paths, (a, b) -> Long.compare(a.getDuration(), b.getDuration()));
        Collections.sort(changes, (a, b) -> Long.compare(a.getDuration(), b.getDuration()));
        paths.addAll(changes);
        return paths;
    }

    /**
     * The ride on a line from its stop nearest from (at index start or later) to its later stop
     * nearest to; null when either stop is beyond a walk.
     */
    private static RouteBusLineItem ride(JSONObject line, LatLonPoint from, int start, LatLonPoint to) {
        List<LatLonPoint> stops = new BusLineItem(line).getDirectionsCoordinates();
        int on = nearest(stops, from, start, stops.size() - 1);
        int off = nearest(stops, to, on + 1, stops.size());
        return CityData.distance(from, stops.get(on)) <= MAX_WALK && CityData.distance(stops.get(off), to) <= MAX_WALK
                ? new RouteBusLineItem(line, on, off) : null;
    }

    /** Index in [from, to) of the point nearest p. */
    private static int nearest(List<LatLonPoint> points, LatLonPoint p, int from, int to) {
        int best = from;
        for (int i = from; i < to; i++) {
            if (CityData.distance(points.get(i), p) < CityData.distance(points.get(best), p)) {
                best = i;
            }
        }
        return best;
    }
}
