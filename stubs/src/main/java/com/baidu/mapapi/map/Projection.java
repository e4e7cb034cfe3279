// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Projection: converts between points on the
// map view (pixels) and positions, in a Mercator projection around the map status's centre where
// the whole world is 256 dp wide at zoom 0 and doubles with each zoom level.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final View view;
    private final MapStatus status;

    Projection(View view, MapStatus status) {
        this.view = view;
        this.status = status;
    }

    public Point toScreenLocation(LatLng position) {
        double[] xy = toScreen(position);
        return new Point((int) Math.round(xy[0]), (int) Math.round(xy[1]));
    }

    double[] toScreen(LatLng position) {
        double size = worldSize();
        double[] c = world(status.target), p = world(position);
        return new double[]{(p[0] - c[0]) * size + view.getWidth() / 2.0,
                (p[1] - c[1]) * size + view.getHeight() / 2.0};
    }

    LatLng fromScreen(double x, double y) {
        double size = worldSize();
        double[] c = world(status.target);
        double wx = c[0] + (x - view.getWidth() / 2.0) / size;
        double wy = c[1] + (y - view.getHeight() / 2.0) / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(lat, wx * 360 - 180);
    }

    /** Pixels per metre at the map's centre. */
    double pixelsPerMetre() {
        return worldSize() / (40075016.686 * Math.cos(Math.toRadians(status.target.latitude)));
    }

    private double worldSize() {
        return 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, status.zoom);
    }

    /** The position as a fraction of the world's width, from the top-left corner. */
    private static double[] world(LatLng p) {
        double lat = Math.toRadians(Math.max(-85, Math.min(85, p.latitude)));
        return new double[]{(p.longitude + 180) / 360,
                (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2};
    }
}
