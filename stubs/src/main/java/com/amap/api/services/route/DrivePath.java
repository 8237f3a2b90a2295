package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.CityData;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the AMap search SDK's DrivePath: straight drives through the given points; parcelled as the points. */
public class DrivePath extends Path implements Parcelable {
    public static final Creator<DrivePath> CREATOR = new Creator<DrivePath>() {
        @Override
        public DrivePath createFromParcel(Parcel in) {
            List<LatLonPoint> points = new ArrayList<LatLonPoint>();
            for (int n = in.readInt(); n > 0; n--) {
                points.add(read(in));
            }
            return new DrivePath(points);
        }

        @Override
        public DrivePath[] newArray(int size) {
            return new DrivePath[size];
        }
    };

    private final List<LatLonPoint> points;
    private final List<DriveStep> steps = new ArrayList<DriveStep>();

    DrivePath(List<LatLonPoint> points) {
        super(length(points), time(length(points), CityData.DRIVE_SPEED));
        this.points = points;
        for (int i = 1; i < points.size(); i++) {
            steps.add(new DriveStep(points.get(i - 1), points.get(i)));
        }
    }

    public List<DriveStep> getSteps() {
        return steps;
    }

    /** Straight legs are the shortest way. */
    public String getStrategy() {
        // This stub always returns 距离最短, whatever mode the query gave, while the SDK's DrivePath
        // returns the strategy the route service chose for that path.
        return "距离最短";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(points.size());
        for (LatLonPoint p : points) {
            write(out, p);
        }
    }
}
