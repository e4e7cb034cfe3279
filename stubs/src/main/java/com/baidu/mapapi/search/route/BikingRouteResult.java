// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.BikingRouteResult (the stand-in
// does no biking searches; the type is needed by OnGetRoutePlanResultListener).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
