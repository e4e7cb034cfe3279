// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.WalkingRouteResult.
package com.baidu.mapapi.search.route;

public class WalkingRouteResult extends RouteResult<WalkingRouteLine> {
}
