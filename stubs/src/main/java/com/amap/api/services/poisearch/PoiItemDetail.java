package com.amap.api.services.poisearch;

/** Stand-in for the older AMap search SDK's PoiItemDetail; kept for old listeners, never delivered. */
public class PoiItemDetail {
}
