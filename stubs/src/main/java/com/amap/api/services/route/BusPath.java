package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.CityData;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's BusPath: walk to a stop, ride one line (or two, changing
 * at a stop they share), walk off. Parcelled as the ends and each ride's line id and
 * stops, from which it is computed again.
 */
public class BusPath extends Path implements Parcelable {
    public static final Creator<BusPath> CREATOR = new Creator<BusPath>() {
        @Override
        public BusPath createFromParcel(Parcel in) {
            LatLonPoint from = read(in);
            LatLonPoint to = read(in);
            List<RouteBusLineItem> rides = new ArrayList<RouteBusLineItem>();
            for (int n = in.readInt(); n > 0; n--) {
                rides.add(new RouteBusLineItem(line(in.readString()), in.readInt(), in.readInt()));
            }
            return of(from, rides, to);
        }

        @Override
        public BusPath[] newArray(int size) {
            return new BusPath[size];
        }
    };

    private final List<BusStep> steps;
    private final float walkDistance;

    private BusPath(float distance, long duration, List<BusStep> steps, float walkDistance) {
        super(distance, duration);
        this.steps = steps;
        this.walkDistance = walkDistance;
    }

    /** From a point by rides (lines between their stops on and off) to a point, walking to and off each. */
    static BusPath of(LatLonPoint from, List<RouteBusLineItem> rides, LatLonPoint to) {
        List<BusStep> steps = new ArrayList<BusStep>();
        LatLonPoint at = from;
        float distance = 0;
        long duration = 0;
        for (RouteBusLineItem bus : rides) {
            steps.add(new BusStep(new RouteBusWalkItem(at, bus.getDepartureBusStation().getLatLonPoint()), bus));
            distance += length(bus.getPolyline());
            duration += time(length(bus.getPolyline()), CityData.BUS_SPEED);
            at = bus.getArrivalBusStation().getLatLonPoint();
        }
        steps.add(new BusStep(new RouteBusWalkItem(at, to), null));
        float walked = 0;
        for (BusStep step : steps) {
            walked += step.getWalk().getDistance();
            duration += step.getWalk().getDuration();
        }
        return new BusPath(distance + walked, duration, steps, walked);
    }

    private static JSONObject line(String id) {
        for (JSONObject line : CityData.list("lines").toJavaList(JSONObject.class)) {
            if (line.getString("id").equals(id)) {
                return line;
            }
        }
        throw new IllegalStateException("no bus line " + id);
    }

    public List<BusStep> getSteps() {
        return steps;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The SDK parcels the computed steps in full; this stub writes only the ends and the rides,
     * and the reader rebuilds every step, distance and time from the current city data, throwing
     * IllegalStateException if a written line id is not found there.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        write(out, steps.get(0).getWalk().getOrigin());
        write(out, steps.get(steps.size() - 1).getWalk().getDestination());
        out.writeInt(steps.size() - 1);
        for (BusStep step : steps.subList(0, steps.size() - 1)) {
            out.writeString(step.getBusLine().getBusLineId());
            out.writeInt(step.getBusLine().on);
            out.writeInt(step.getBusLine().off);
        }
    }
}
