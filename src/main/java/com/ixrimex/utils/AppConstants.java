/*
 * Static values shared app-wide; any class may change them while running.
 */
package com.ixrimex.utils;

public class AppConstants {
    public static String SPTP = "";
    public static boolean isPayout = false;
}
