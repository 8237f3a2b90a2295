package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.CityData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap map SDK's AMap: keeps the markers, the camera, the settings and the
 * listeners of a stand-in MapView in Java objects and draws nothing. Taps on the view click the
 * marker, or else the POI of the sample city data, under the finger (or the map there); an info
 * window is the adapter's view placed in the MapView. Camera changes are reported on the main
 * thread after the move.
 */
public final class AMap {
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 19;

    /** Supplies the views of info windows. */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** Told when an animated camera move ends. */
    public interface CancelableCallback {
        void onFinish();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private boolean traffic;
    private boolean myLocation;
    private boolean locating;
    private boolean located;
    private LocationSource locationSource;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraListener;
    private OnInfoWindowClickListener infoWindowClick;
    private OnMapClickListener mapClick;
    private OnMapLongClickListener mapLongClick;
    private OnMarkerClickListener markerClick;
    private OnPOIClickListener poiClick;
    private Marker infoMarker;
    private View infoView;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, markers, options);
        markers.add(marker);
        return marker;
    }

    /** The markers on the map. */
    public List<Marker> getMapScreenMarkers() {
        // Copies every marker in the list, whether or not it lies inside the view, unlike the AMap
        // SDK, which returns only the markers within the current screen.
        return new ArrayList<Marker>(markers);
    }

    public Polyline addPolyline(PolylineOptions options) {
        // The map keeps no reference to the polyline, so nothing draws it and clear() leaves it
        // alone, unlike the AMap SDK, which adds it to the map and removes it on clear.
        return new Polyline(options);
    }

    public void clear() {
        if (infoMarker != null) {
            infoMarker.hideInfoWindow();
        }
        markers.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition to = update.move.apply(camera, view.getWidth(), view.getHeight());
        camera = new CameraPosition(to.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, to.zoom)), to.tilt, to.bearing);
        final CameraPosition now = camera;
        final OnCameraChangeListener l = cameraListener;
        if (l != null) {
            main.post(() -> {
                l.onCameraChange(now);
                l.onCameraChangeFinish(now);
            });
        }
    }

    /** Moves at once; there is no animation. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        // onFinish runs before this method returns and before the posted camera listeners, whereas
        // the AMap SDK calls it when the animation ends.
        if (callback != null) {
            callback.onFinish();
        }
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isTrafficEnabled() {
        return traffic;
    }

    public void setTrafficEnabled(boolean enabled) {
        traffic = enabled;
    }

    public void setLocationSource(LocationSource source) {
        boolean on = myLocation;
        setMyLocationEnabled(false);
        locationSource = source;
        setMyLocationEnabled(on);
    }

    /** While on, the location source is active; the first fix moves the camera there. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocation = enabled;
        if (enabled && !locating && locationSource != null) {
            locating = true;
            located = false;
            locationSource.activate(this::onLocation);
        } else if (!enabled && locating) {
            locating = false;
            locationSource.deactivate();
        }
    }

    private void onLocation(Location fix) {
        if (locating && !located && fix != null) {
            located = true;
            moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(fix.getLatitude(), fix.getLongitude()), camera.zoom));
        }
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClick = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClick = listener;
    }

    /** The stand-in map is loaded at once; the listener hears it on the main thread. */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        if (listener != null) {
            main.post(listener::onMapLoaded);
        }
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClick = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClick = listener;
    }

    public void setOnPOIClickListener(OnPOIClickListener listener) {
        poiClick = listener;
    }

    /** Stand-in wiring for Marker: shows the marker's info window in the view, or hides it (null). */
    public void showInfoWindow(Marker marker) {
        Marker shown = infoMarker;
        infoMarker = null;
        if (infoView != null) {
            view.removeView(infoView);
            infoView = null;
        }
        if (shown != null && shown != marker) {
            shown.hideInfoWindow();
        }
        if (marker == null) {
            return;
        }
        infoMarker = marker;
        View v = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (v == null && infoWindowAdapter != null) {
            v = infoWindowAdapter.getInfoContents(marker);
        }
        if (v == null) {
            TextView text = new TextView(view.getContext());
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            v = text;
        }
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        if (infoWindowClick != null) { // otherwise the window keeps the click listener its adapter set
            v.setOnClickListener(x -> infoWindowClick.onInfoWindowClick(marker));
        }
        Point at = getProjection().toScreenLocation(marker.getPosition());
        // The window's top-left corner is placed at the marker's screen point, not above the
        // marker as in the AMap SDK.
        v.setTranslationX(at.x);
        v.setTranslationY(at.y);
        infoView = v;
        view.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    void tap(float x, float y) {
        float reach = 24 * view.getResources().getDisplayMetrics().density;
        Projection projection = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            if (m.isVisible() && near(projection.toScreenLocation(m.getPosition()), x, y, reach)) {
                if (markerClick == null || !markerClick.onMarkerClick(m)) {
                    m.showInfoWindow();
                }
                return;
            }
        }
        if (poiClick != null) {
            for (JSONObject p : CityData.list("pois").toJavaList(JSONObject.class)) {
                LatLng at = new LatLng(p.getDoubleValue("lat"), p.getDoubleValue("lng"));
                if (near(projection.toScreenLocation(at), x, y, reach)) {
                    poiClick.onPOIClick(new Poi(p.getString("name"), at, p.getString("id")));
                    return;
                }
            }
        }
        if (mapClick != null) {
            mapClick.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    void longPress(float x, float y) {
        if (mapLongClick != null) {
            mapLongClick.onMapLongClick(getProjection().fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    private static boolean near(Point p, float x, float y, float reach) {
        return Math.hypot(p.x - x, p.y - y) <= reach;
    }
}
