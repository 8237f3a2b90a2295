// Stand-in for the Baidu map SDK: something laid on the map.
package com.baidu.mapapi.map;

public class Overlay {
}
