package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** Stand-in for the AMap search SDK's BusRouteResult: the bus paths between two points; parcelled as the points. */
public class BusRouteResult extends RouteResult implements Parcelable {
    public static final Creator<BusRouteResult> CREATOR = new Creator<BusRouteResult>() {
        @Override
        public BusRouteResult createFromParcel(Parcel in) {
            return new BusRouteResult(new RouteSearch.FromAndTo(Path.read(in), Path.read(in)));
        }

        @Override
        public BusRouteResult[] newArray(int size) {
            return new BusRouteResult[size];
        }
    };

    private final List<BusPath> paths;

    BusRouteResult(RouteSearch.FromAndTo fromAndTo) {
        super(fromAndTo);
        paths = RouteSearch.busPaths(fromAndTo.from, fromAndTo.to);
    }

    public List<BusPath> getPaths() {
        return paths;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The SDK parcels the computed paths; this stub writes only the two points, and each read
     * recomputes every path with RouteSearch.busPaths.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        Path.write(out, getStartPos());
        Path.write(out, getTargetPos());
    }
}
