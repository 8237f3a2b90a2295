// Stand-in for the Baidu map SDK: a popup shown as a child view of the map (not placed at the
// point, since no map is drawn). A click on it reports part 0.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {

    private final MapView mapView;
    private final PopupClickListener listener;
    private View shown;

    public PopupOverlay(MapView mapView, PopupClickListener listener) {
        this.mapView = mapView;
        this.listener = listener;
    }

    public void showPopup(View view, GeoPoint point, int yOffset) {
        hidePop();
        if (view.getParent() == null) {
            mapView.addView(view);
        }
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(v -> listener.onClickedPopup(0));
        shown = view;
    }

    public void hidePop() {
        if (shown != null) {
            shown.setVisibility(View.GONE);
            shown = null;
        }
    }
}
