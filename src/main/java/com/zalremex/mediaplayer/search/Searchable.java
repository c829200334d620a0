/*
 * Items that supply the text a search engine matches against.
 */
package com.zalremex.mediaplayer.search;

public interface Searchable {

    String searchText();
}
