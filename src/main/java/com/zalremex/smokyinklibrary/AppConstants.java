package com.zalremex.smokyinklibrary;

/**
 * Holds the library's package name, which AppUtils.qualify uses to prefix names.
 */
public class AppConstants {
    /**
     * Used to qualify names from the library.  It should match the package name.
     */
    public static final String LIBRARY_PACKAGE_NAME = "com.zalremex.smokyinklibrary";
}
