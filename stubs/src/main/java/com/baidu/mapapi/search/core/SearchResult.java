// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.core.SearchResult: a search's answer
// and its error number.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR,
        /** Nothing found; the stand-in also answers this for a node it has no position for. */
        RESULT_NOT_FOUND,
        /** A start or end address is ambiguous; the result then holds suggestions. */
        AMBIGUOUS_ROURE_ADDR
    }
}
