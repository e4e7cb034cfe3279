/*
 * Builds overlay options from routeLine and tracks the overlays it adds, so the route can be
 * redrawn or removed as a unit. getOverlayOptions also fills the points list, and zoomToSpan reads
 * that list. The route must therefore be drawn, or its options built, before zooming; zooming
 * first finds no points and does nothing. addToMap removes earlier overlays before adding new
 * ones, so two calls leave one copy.
 */
package com.dorbero.exgs.Utils.overlayutil;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.dorbero.exgs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one route line on a map: the line through every step's points, a marker at the start, at
 * each step and at the end. Passed to setOnMarkerClickListener, it answers taps on its own markers.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    protected final BaiduMap baiduMap;
    /**
     * Overlays this manager put on the map; removeFromMap empties it and onMarkerClick checks
     * against it.
     */
    private final List<Overlay> overlays = new ArrayList<>();
    /**
     * All way points of the last built route, in step order; rebuilt on each getOverlayOptions.
     */
    private final List<LatLng> points = new ArrayList<>();
    protected RouteLine<? extends RouteStep> routeLine;

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /** The options for the route: its line first, then the markers. */
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        // Cleared first so that a new or null route never keeps the previous route's points for
        // zoomToSpan.
        points.clear();
        if (routeLine == null) {
            return options;
        }
        List<OverlayOptions> markers = new ArrayList<>();
        if (routeLine.getStarting() != null && routeLine.getStarting().getLocation() != null) {
            markers.add(new MarkerOptions().position(routeLine.getStarting().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.location)));
        }
        List<? extends RouteStep> steps = routeLine.getAllStep();
        // Steps without way points add neither points nor a marker; each other step gets a marker
        // at its first point.
        for (int i = 0; steps != null && i < steps.size(); i++) {
            List<LatLng> way = steps.get(i).getWayPoints();
            if (way == null || way.isEmpty()) {
                continue;
            }
            points.addAll(way);
            markers.add(new MarkerOptions().position(way.get(0)).icon(BitmapDescriptorFactory.fromResource(R.drawable.location)));
        }
        if (routeLine.getTerminal() != null && routeLine.getTerminal().getLocation() != null) {
            markers.add(new MarkerOptions().position(routeLine.getTerminal().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.location)));
        }
        // A polyline needs two points, so a one-point route shows only markers. The copy gives the
        // options their own list, unaffected by the next clear of points.
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(new ArrayList<>(points)).color(0xFF3F51B5).width(10));
        }
        options.addAll(markers);
        return options;
    }

    public final void addToMap() {
        if (baiduMap == null) {
            return;
        }
        removeFromMap();
        for (OverlayOptions option : getOverlayOptions()) {
            overlays.add(baiduMap.addOverlay(option));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /** Centres the map on the route and zooms so the whole of it fits the map view. */
    public void zoomToSpan() {
        if (baiduMap == null || points.isEmpty()) {
            return;
        }
        // Start at the opposite extremes so the first point sets all four bounds.
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng p : points) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        MapStatus status = baiduMap.getMapStatus();
        // Kept unchanged when the span cannot be measured, though the map is still re-centred.
        float zoom = status.zoom;
        // The map's centre sits at the middle of the view, which gives the view's size.
        Point centre = baiduMap.getProjection().toScreenLocation(status.target);
        Point a = baiduMap.getProjection().toScreenLocation(new LatLng(minLat, minLng));
        Point b = baiduMap.getProjection().toScreenLocation(new LatLng(maxLat, maxLng));
        double spanX = Math.abs(b.x - a.x), spanY = Math.abs(b.y - a.y);
        // Skipped when the view has no size yet or all points fall on one pixel.
        if (centre.x > 0 && centre.y > 0 && (spanX > 0 || spanY > 0)) {
            // fit is how many times the span fits in the view, one zoom level per doubling.
            // Example: centre (540, 960) means a 1080x1920 view. A span of 270x480 then gives fit
            // min(4, 4) = 4. With a 10% margin, log2(3.6) ≈ 1.85, so zoom 12 becomes floor(13.85)
            // = 13.
            double fit = Math.min(spanX > 0 ? 2.0 * centre.x / spanX : Double.MAX_VALUE,
                    spanY > 0 ? 2.0 * centre.y / spanY : Double.MAX_VALUE);
            zoom = (float) Math.floor(zoom + Math.log(fit * 0.9) / Math.log(2));
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)).zoom(zoom).build()));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // True only for this manager's markers, claiming the tap; any other marker gets false and
        // is left unhandled here.
        return overlays.contains(marker);
    }
}
