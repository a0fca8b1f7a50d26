/*
 * Contract for code that filters content by an integer mode and takes the list to filter.
 */
package com.elbevik.fnafsongs12345.util

import com.elbevik.fnafsongs12345.entity.ContentEntity

interface FilterAction {

    fun doFilter(modeFilter: Int)
    fun setCurrentListContent(currentListContent: java.util.ArrayList<ContentEntity>)

}
