// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.RoutePlanSearch. There is no
// routing service: a search answers, on the main thread, with one route of one step going
// straight from the start node to the end node it was given, with the great-circle distance
// between them in its instructions. A node known only by city and place name has no position here
// (no geocoding), so such a search answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        WalkingRouteResult result = new WalkingRouteResult();
        if (located(result, option.from, option.to)) {
            result.routeLines.add(new WalkingRouteLine(start(option.from), end(option.to), Collections.singletonList(
                    new WalkingRouteLine.WalkingStep(points(option.from, option.to), text(option.from, "步行", option.to)))));
        }
        return answer(result);
    }

    /**
     * The option's city, set through TransitRoutePlanOption.city, is never read here: the answer
     * comes only from the two nodes' positions, whereas the SDK's transit search is made within
     * that city.
     */
    public boolean transitSearch(TransitRoutePlanOption option) {
        TransitRouteResult result = new TransitRouteResult();
        if (located(result, option.from, option.to)) {
            result.routeLines.add(new TransitRouteLine(start(option.from), end(option.to), Collections.singletonList(
                    new TransitRouteLine.TransitStep(points(option.from, option.to), text(option.from, "乘车", option.to)))));
        }
        return answer(result);
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        DrivingRouteResult result = new DrivingRouteResult();
        if (located(result, option.from, option.to)) {
            result.routeLines.add(new DrivingRouteLine(start(option.from), end(option.to), Collections.singletonList(
                    new DrivingRouteLine.DrivingStep(points(option.from, option.to), text(option.from, "驾车", option.to),
                            "从" + start(option.from).getTitle() + "出发"))));
        }
        return answer(result);
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /** Whether both nodes have a position; if not, the result says nothing was found. */
    private static boolean located(SearchResult result, PlanNode from, PlanNode to) {
        boolean located = from != null && to != null && from.getLocation() != null && to.getLocation() != null;
        result.error = located ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
        return located;
    }

    private boolean answer(final SearchResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (result instanceof WalkingRouteResult) {
                    listener.onGetWalkingRouteResult((WalkingRouteResult) result);
                } else if (result instanceof TransitRouteResult) {
                    listener.onGetTransitRouteResult((TransitRouteResult) result);
                } else {
                    listener.onGetDrivingRouteResult((DrivingRouteResult) result);
                }
            }
        });
        return true;
    }

    private static RouteNode start(PlanNode node) {
        return new RouteNode(node.getName() != null ? node.getName() : "起点", node.getLocation());
    }

    private static RouteNode end(PlanNode node) {
        return new RouteNode(node.getName() != null ? node.getName() : "终点", node.getLocation());
    }

    private static List<LatLng> points(PlanNode from, PlanNode to) {
        return Arrays.asList(from.getLocation(), to.getLocation());
    }

    /** E.g. "从起点步行850米，到达终点". */
    private static String text(PlanNode from, String way, PlanNode to) {
        LatLng a = from.getLocation(), b = to.getLocation();
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        long metres = Math.round(2 * 6371008.8 * Math.asin(Math.sqrt(h)));
        String length = metres < 1000 ? metres + "米" : String.format(Locale.CHINA, "%.1f公里", metres / 1000.0);
        return "从" + start(from).getTitle() + way + length + "，到达" + end(to).getTitle();
    }
}
