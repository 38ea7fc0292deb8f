// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.core.SearchResult (not served by any
// registry): the base of every search answer, with its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        /** 检索结果正常返回 */
        NO_ERROR,
        /** 没有找到检索结果 */
        RESULT_NOT_FOUND
    }
}
