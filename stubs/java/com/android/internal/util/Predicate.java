package com.android.internal.util;

/**
 * Stand-in for the Android framework's internal Predicate interface, which ACRA 4.9.1 calls when it
 * reads the process name and which the Android 15 framework that the app runs on here no longer ships.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
