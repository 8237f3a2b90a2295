package com.amap.api.maps;

/** Stand-in for the AMap map SDK's MapsInitializer: where offline maps would be stored. */
public final class MapsInitializer {
    public static String sdcardDir;

    private MapsInitializer() {
    }
}
