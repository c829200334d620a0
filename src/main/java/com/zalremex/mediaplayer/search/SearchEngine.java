/*
 * Filters searchable items against text typed into a search field.
 */
package com.zalremex.mediaplayer.search;

import java.util.Iterator;
import java.util.List;

public interface SearchEngine<T extends Searchable> {

    List<T> search(Iterator<T> searchableObjects, String searchFieldContents);
}
