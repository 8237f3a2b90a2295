// Stand-in for the Baidu map SDK: an overlay of markers, kept in a list. Nothing is drawn, so no
// tap reaches it; subclasses override the tap methods.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
    }

    public void addItem(List<Item> newItems) {
        items.addAll(newItems);
    }

    public Item getItem(int index) {
        return items.get(index);
    }

    /** Items are held by reference, so a changed item needs no copying. */
    public void updateItem(Item item) {
    }

    protected boolean onTap(int index) {
        return false;
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
