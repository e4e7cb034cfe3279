// Part of the stand-in for the Baidu search SDK: what the walking, transit and driving results share.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

abstract class RouteResult<L> extends SearchResult {
    final List<L> routeLines = new ArrayList<>();

    public List<L> getRouteLines() {
        return routeLines;
    }

    /** Suggestions for an ambiguous address; the stand-in, with no place search, has none. */
    public SuggestAddrInfo getSuggestAddrInfo() {
        return null;
    }
}
