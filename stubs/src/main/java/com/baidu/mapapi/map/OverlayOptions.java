// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.OverlayOptions: what BaiduMap.addOverlay
// builds an overlay from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
