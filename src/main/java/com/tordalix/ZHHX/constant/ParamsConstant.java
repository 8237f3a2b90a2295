/*
 * Fixed query parameter values for a geometry request: polygon geometry, all output fields, a
 * contains relation, spatial reference codes and pjson format.
 */
package com.tordalix.ZHHX.constant;

public class ParamsConstant {
    public static String geometryType="esriGeometryPolygon";
    public static String outFields="*";
    public static String spatialRel="esriSpatialRelContains";
    public static String bufferSR="3857";
    public static String f="pjson";
    public static String inSR="4326";
    public static String outSR="4326";
}
