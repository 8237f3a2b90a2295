/*
 * Parcels only the first step's two ends, so unparcelling recomputes distance, road and
 * instruction through CityData, where the SDK's parcel carries those values.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.CityData;

import java.util.Collections;
import java.util.List;

/** Stand-in for the AMap search SDK's WalkPath: a straight walk between two points; parcelled as its ends. */
public class WalkPath extends Path implements Parcelable {
    public static final Creator<WalkPath> CREATOR = new Creator<WalkPath>() {
        @Override
        public WalkPath createFromParcel(Parcel in) {
            return new WalkPath(new WalkStep(read(in), read(in)));
        }

        @Override
        public WalkPath[] newArray(int size) {
            return new WalkPath[size];
        }
    };

    private final List<WalkStep> steps;

    WalkPath(WalkStep step) {
        super(step.getDistance(), time(step.getDistance(), CityData.WALK_SPEED));
        steps = Collections.singletonList(step);
    }

    public List<WalkStep> getSteps() {
        return steps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        write(out, steps.get(0).getPolyline().get(0));
        write(out, steps.get(0).getPolyline().get(1));
    }
}
