package com.obrivio.osumwalls.others;

/**
 * Daily wallpaper state of the running app: whether the alarm is on, and whether it picks only
 * among the favorites.
 */
public class Utils {
    public static boolean dailyWalls;
    public static boolean useFavs;
}
