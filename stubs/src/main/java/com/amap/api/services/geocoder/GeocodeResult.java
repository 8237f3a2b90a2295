package com.amap.api.services.geocoder;

/** Stand-in for the AMap search SDK's GeocodeResult; the project asks for no forward geocoding, so none is made. */
public class GeocodeResult {
}
