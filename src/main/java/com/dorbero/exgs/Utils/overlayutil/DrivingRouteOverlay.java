/*
 * Feeds a driving route to the drawing in OverlayManager; setData only stores the line, so
 * addToMap must follow to draw it.
 */
package com.dorbero.exgs.Utils.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * Draws a driving route line on the map.
 */
public class DrivingRouteOverlay extends OverlayManager {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        this.routeLine = line;
    }
}
