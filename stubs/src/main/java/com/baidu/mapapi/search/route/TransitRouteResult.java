// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.TransitRouteResult.
package com.baidu.mapapi.search.route;

public class TransitRouteResult extends RouteResult<TransitRouteLine> {
}
