package com.zalremex.mediaplayer.search;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultSearchEngine<T extends Searchable> implements SearchEngine<T> {


    /**
     * Search determines if the search term matches by splitting up the search text into terms and
     * matching each term as a prefix against the terms of the individual searchable objects. For
     * example, if the searchable objects are
     *
     *      Happy Toy Story
     *      Lego Batman
     *
     * and the search term is
     *
     *      Lego     ba
     *
     * We'd split the search term as
     *
     *      Lego    ba
     *
     * and the first result would not match, whereas the second result would match.
     */
    @Override
    public List<T> search(Iterator<T> searchableObjects, String searchFieldContents) {
        // The results keep the order of the iterator, and the iterator is fully consumed.
        List<T> searchableObjectsThatMatchSearchTerm = new ArrayList<>();
        List<String> searchTerms = SearchUtils.extractSearchTerms(searchFieldContents);
        while (searchableObjects.hasNext()) {
            T searchable = searchableObjects.next();
            String searchableText = searchable.searchText();
            if (textMatchesSearchTerms(searchableText, searchTerms)) {
                searchableObjectsThatMatchSearchTerm.add(searchable);
            }
        }
        return searchableObjectsThatMatchSearchTerm;
    }

    private boolean textMatchesSearchTerms(String textToMatch, List<String> searchTerms) {
        // An empty search matches everything.
        if (searchTerms.isEmpty()) {
            return true;
        }
        List<String> textTerms = SearchUtils.extractSearchTerms(textToMatch);
        // Every search term must match. Two search terms may match the same text term, so "ba bat"
        // matches "Lego Batman".
        for (String searchTerm : searchTerms) {
            if (searchTermDoesntMatchAnyTextTerm(textTerms, searchTerm)) {
                return false;
            }
        }
        return true;
    }

    private boolean searchTermDoesntMatchAnyTextTerm(List<String> textTerms, String searchTerm) {
        for (String textTerm : textTerms) {
            // The prefix test is exact on the terms as extractSearchTerms returns them.
            if (textTerm.startsWith(searchTerm)) {
                return false;
            }
        }
        return true;
    }
}
