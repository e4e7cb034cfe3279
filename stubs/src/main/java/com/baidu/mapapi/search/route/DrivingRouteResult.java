// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.DrivingRouteResult.
package com.baidu.mapapi.search.route;

public class DrivingRouteResult extends RouteResult<DrivingRouteLine> {
}
