// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.core.RouteStep: one step of a route
// line, with the points it passes and what to do.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteStep {
    private final List<LatLng> wayPoints;
    private final String instructions;

    protected RouteStep(List<LatLng> wayPoints, String instructions) {
        this.wayPoints = wayPoints;
        this.instructions = instructions;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }

    public String getInstructions() {
        return instructions;
    }
}
