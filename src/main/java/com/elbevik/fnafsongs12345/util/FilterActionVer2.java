package com.elbevik.fnafsongs12345.util;

import java.util.List;

/**
 * Callback the list adapter uses to report search results.
 */
public interface FilterActionVer2 {

    /* for filter current_listcontent */
    void setCurrentListContent(List<Object> currentListContent);
    /*
     * request filter action on search from the listing ui
     * mode refer to : Constant.MODE_FILTER_ANYQUERY and Constant.MODE_FILTER_NOQUERY
     */
    void doFilter(int mode);
}
