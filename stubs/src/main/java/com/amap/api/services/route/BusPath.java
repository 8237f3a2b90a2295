package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.CityData;
import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's BusPath: walk to a stop, ride one line, walk off. Parcelled as
 * the ends, the line id and the stops, from which it is computed again.
 */
public class BusPath extends Path implements Parcelable {
    public static final Creator<BusPath> CREATOR = new Creator<BusPath>() {
        @Override
        public BusPath createFromParcel(Parcel in) {
            LatLonPoint from = read(in);
            LatLonPoint to = read(in);
            String id = in.readString();
            int on = in.readInt();
            int off = in.readInt();
            for (JSONObject line : CityData.list("lines").toJavaList(JSONObject.class)) {
                if (line.getString("id").equals(id)) {
                    return of(from, line, on, off, to);
                }
            }
            throw new IllegalStateException("no bus line " + id);
        }

        @Override
        public BusPath[] newArray(int size) {
            return new BusPath[size];
        }
    };

    private final List<BusStep> steps;
    private final float walkDistance;

    private BusPath(RouteBusWalkItem in, RouteBusLineItem bus, RouteBusWalkItem out) {
        super(in.getDistance() + length(bus.getPolyline()) + out.getDistance(),
                in.getDuration() + time(length(bus.getPolyline()), CityData.BUS_SPEED) + out.getDuration());
        steps = Arrays.asList(new BusStep(in, bus), new BusStep(out, null));
        walkDistance = in.getDistance() + out.getDistance();
    }

    /** From a point by the line's stops on and off (indexes) to a point. */
    static BusPath of(LatLonPoint from, JSONObject line, int on, int off, LatLonPoint to) {
        RouteBusLineItem bus = new RouteBusLineItem(line, on, off);
        return new BusPath(new RouteBusWalkItem(from, bus.getDepartureBusStation().getLatLonPoint()), bus,
                new RouteBusWalkItem(bus.getArrivalBusStation().getLatLonPoint(), to));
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

    @Override
    public void writeToParcel(Parcel out, int flags) {
        RouteBusLineItem bus = steps.get(0).getBusLine();
        write(out, steps.get(0).getWalk().getOrigin());
        write(out, steps.get(1).getWalk().getDestination());
        out.writeString(bus.getBusLineId());
        out.writeInt(bus.on);
        out.writeInt(bus.off);
    }
}
