/*
 * Converts between Date and nullable epoch milliseconds so dates can be stored in Long columns. It
 * also builds SQL ORDER BY fragments.
 */
package com.zalremex.mediaplayer.database;

import java.util.Date;

public class DatabaseUtils {

    public static final String CASE_INSENSITIVE_SORT = "COLLATE NOCASE";

    public static Long msOrNull(Date date) {
        if (date != null) {
            return Long.valueOf(date.getTime());
        } else {
            return null;
        }
    }

    public static Date dateOrNull(Long ms) {
        if (ms == null) {
            return null;
        } else {
            return new Date(ms.longValue());
        }
    }

    /**
     * For example, caseInsensitiveSort("title", true) gives "title COLLATE NOCASE ASC" and
     * caseSensitiveSort("title", false) gives "title DESC".
     */
    public static String caseInsensitiveSort(String columnName, boolean sortAscending) {
        return columnName + " " + CASE_INSENSITIVE_SORT + " " + sortDirection(sortAscending);
    }

    public static String caseSensitiveSort(String columnName, boolean sortAscending) {
        return columnName + " "  + sortDirection(sortAscending);
    }

    private static String sortDirection(boolean sortAscending) {
        if (sortAscending) {
            return "ASC";
        } else {
            return "DESC";
        }
    }

}
