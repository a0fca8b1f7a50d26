/*
 * Holds shared keys, modes and settings; the var entries are mutable globals, so HTML_TYPE and
 * ADS_TYPE can be changed at runtime to switch content source and ad format.
 */
package com.elbevik.fnafsongs12345.util

object Constant {
    var MAX_ITEM_SHOW_LISTNATIVE = 5
    //Untuk Category / kategori yang di dapat dari key title category
    var KEY_TITLE_CATEGORY = "title_category"

    //Untuk mendapatkan all content
    var KEY_LIST_ALLCONTENT = "list_allcontent"

    //Isi content
    var KEY_CONTENT_TITLE = "content_title"
    var KEY_CONTENT_PATH = "content_path"
    var KEY_CONTENT_TYPE = "content_type"
    var KEY_CONTENT_CATEGORY = "content_category"

    /**
     * The list adapter passes these to FilterAction.doFilter: 2 when a search query is present, 1
     * when it is empty.
     */
    var MODE_FILTER_ANYQUERY = 2
    var MODE_FILTER_NOQUERY = 1

    var CONTENTTYPE_ARTICLE = "article"
    var CONTENTTYPE_MP3 = "mp3"

    val PATH_ASSET = "file:///android_asset/"
    val HTML_OFFLINE = 2
    val HTML_ONLINE = 1
    var HTML_TYPE = HTML_ONLINE
    var FILE_JSON_NAME = "yourwebview.json"
    val HTML_URL_HOSTING = "http://songs-host.example/"
    /**
     * Built once at init from FILE_JSON_NAME, so later changes to that var don't alter this URL.
     */
    val HTML_URL_ONLINE = HTML_URL_HOSTING+ FILE_JSON_NAME
    var JSONARRAY_NAME="alllistcontent"
    var JSONARRAY_CONTENTNAME="content_title"
    var JSONARRAY_CONTENTCATEGORY="content_category"
    var JSONARRAY_CONTENTTYPE="content_type"
    var JSONARRAY_CONTENTPATH="content_url"
    var JSONARRAY_CONTENTPATHMP3="content_pathmp3"

    val ADS_BANNER = 1
    val ADS_NATIVE = 2
    var ADS_TYPE = ADS_BANNER

    val NATIVE_EXPRESS_AD_HEIGHT = 80

    val ITEMS_PER_AD = 8

}
