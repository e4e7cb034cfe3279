// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.UiSettings. The stand-in's map view pans
// and zooms only; it has no overlooking or rotating gestures to switch.
package com.baidu.mapapi.map;

public final class UiSettings {
    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
