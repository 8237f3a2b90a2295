package com.amap.mapapi.geocoder;

import android.content.Context;
import android.location.Address;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.CityData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Stand-in for the old AMap "mapapi" Geocoder: the known addresses of the sample city data nearest a point. */
public class Geocoder {
    public Geocoder(Context context) {
    }

    /** Up to max addresses, nearest first. */
    public List<Address> getFromLocation(double latitude, double longitude, int max) {
        JSONObject city = CityData.get();
        List<Address> found = new ArrayList<Address>();
        for (JSONObject a : CityData.nearest("addresses", latitude, longitude)) {
            if (found.size() == max) {
                break;
            }
            Address address = new Address(Locale.CHINA);
            address.setAdminArea(city.getString("province"));
            address.setLocality(city.getString("city"));
            address.setSubLocality(a.getString("district"));
            address.setFeatureName(a.getString("road"));
            address.setLatitude(a.getDoubleValue("lat"));
            address.setLongitude(a.getDoubleValue("lng"));
            found.add(address);
        }
        return found;
    }
}
