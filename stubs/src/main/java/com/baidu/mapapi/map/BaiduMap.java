// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap: the map held by a
// TextureMapView. It keeps the overlays added until they are removed or the map is cleared, the map
// status, the info window shown and the user's location; the view draws them and hands its taps
// and drags here, which call the app's listeners as the real map does. There is no base map (no
// tiles, no places), so onMapPoiClick is never called.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    private final View view;
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private final UiSettings uiSettings = new UiSettings();
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap(View view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        redraw();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlay.map = null;
            redraw();
        }
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
        redraw();
    }

    /** The overlays on the map in the order added; the view draws the lines from this. */
    List<Overlay> getOverlays() {
        return overlays;
    }

    /** The markers on the map in the order added; the view draws and hit-tests them from this. */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /** Moves the map at once; the status-change listener hears the start, the change and the end. */
    public void setMapStatus(MapStatusUpdate update) {
        MapStatus to = update.status;
        statusChangeStart();
        statusChange(to.target != null ? to.target : status.target, to.zoom);
        statusChangeFinish();
    }

    void statusChangeStart() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
        }
    }

    void statusChange(LatLng target, float zoom) {
        status = new MapStatus(target, Math.max(3, Math.min(21, zoom)));
        redraw();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status);
        }
    }

    void statusChangeFinish() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    /**
     * What a tap on the map view at (x, y) does, as the view's touch handling calls it: the topmost
     * marker drawn within 20 dp of the point goes to the marker-click listener; if there is none,
     * the position there goes to the map-click listener. Returns whether a marker was hit.
     */
    public boolean tap(float x, float y) {
        Projection projection = getProjection();
        double reach = 20 * view.getResources().getDisplayMetrics().density;
        List<Marker> markers = getMarkers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            double[] p = projection.toScreen(markers.get(i).getPosition());
            if (Math.hypot(p[0] - x, p[1] - y) <= reach) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(markers.get(i));
                }
                return true;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreen(x, y));
        }
        return false;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        redraw();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        redraw();
    }

    /** The info window shown, if any (one at a time). */
    public List<InfoWindow> getAllInfoWindows() {
        return infoWindow == null ? Collections.<InfoWindow>emptyList() : Collections.singletonList(infoWindow);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        redraw();
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    /**
     * Does nothing in this stub, whereas the Baidu SDK's map turns its live traffic layer on or
     * off.
     */
    public void setTrafficEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(view, status);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    InfoWindow getInfoWindow() {
        return infoWindow;
    }

    void redraw() {
        view.invalidate();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng position);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
