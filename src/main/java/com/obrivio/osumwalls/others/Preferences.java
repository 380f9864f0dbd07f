package com.obrivio.osumwalls.others;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preference file, APP_PREFERENCES, where the daily wallpaper settings are saved.
 */
public class Preferences {
    private final SharedPreferences prefs;

    public Preferences(Context context) {
        prefs = context.getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE);
    }

    public boolean useFavs() {
        return prefs.getBoolean("use_favs", false);
    }
}
