// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.DrivingRouteLine and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    DrivingRouteLine(RouteNode starting, RouteNode terminal, List<DrivingStep> steps) {
        super(starting, terminal, steps);
    }

    public static class DrivingStep extends RouteStep {
        private final String entranceInstructions;

        DrivingStep(List<LatLng> wayPoints, String instructions, String entranceInstructions) {
            super(wayPoints, instructions);
            this.entranceInstructions = entranceInstructions;
        }

        public String getEntranceInstructions() {
            return entranceInstructions;
        }
    }
}
