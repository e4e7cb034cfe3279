// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Marker: a point on the map with an icon.
// The map view draws its icon at its position; a tap there reaches the marker-click listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private LatLng position;
    private final BitmapDescriptor icon;

    Marker(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        if (map != null) {
            map.redraw();
        }
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
