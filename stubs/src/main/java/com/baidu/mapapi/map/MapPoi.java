// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapPoi: a place of the base map, handed to
// OnMapClickListener.onMapPoiClick. The stand-in draws no base map, so it has no places of its own.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    private final String name;
    private final LatLng position;

    MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}
