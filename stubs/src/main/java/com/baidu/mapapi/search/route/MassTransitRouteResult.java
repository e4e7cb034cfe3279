// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.MassTransitRouteResult (the stand-in
// does no mass-transit searches; the type is needed by OnGetRoutePlanResultListener).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
