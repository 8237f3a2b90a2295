package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.CityData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the AMap search SDK's RidePath: a straight bicycle ride between two points; parcelled as its ends. */
public class RidePath extends Path implements Parcelable {
    public static final Creator<RidePath> CREATOR = new Creator<RidePath>() {
        @Override
        public RidePath createFromParcel(Parcel in) {
            return in.readInt() == 0 ? new RidePath() : new RidePath(new RideStep(read(in), read(in)));
        }

        @Override
        public RidePath[] newArray(int size) {
            return new RidePath[size];
        }
    };

    private final List<RideStep> steps;

    /** An empty path. */
    public RidePath() {
        super(0, 0);
        steps = new ArrayList<RideStep>();
    }

    RidePath(RideStep step) {
        super(step.getDistance(), time(step.getDistance(), CityData.RIDE_SPEED));
        steps = Collections.singletonList(step);
    }

    public List<RideStep> getSteps() {
        return steps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The SDK parcels its steps in full; this stub writes a count of 0 or 1 and the single step's
     * two ends, and the reader recomputes that step.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(steps.size());
        if (!steps.isEmpty()) {
            write(out, steps.get(0).getPolyline().get(0));
            write(out, steps.get(0).getPolyline().get(1));
        }
    }
}
