// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.SuggestAddrInfo: places
// suggested for an ambiguous start or end.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class SuggestAddrInfo {
    private List<PoiInfo> suggestStartNode;
    private List<PoiInfo> suggestEndNode;

    public List<PoiInfo> getSuggestStartNode() {
        return suggestStartNode;
    }

    public List<PoiInfo> getSuggestEndNode() {
        return suggestEndNode;
    }
}
