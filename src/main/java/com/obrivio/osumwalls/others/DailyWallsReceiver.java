package com.obrivio.osumwalls.others;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.obrivio.osumwalls.R;
import com.obrivio.osumwalls.database.DBController;

import org.json.JSONArray;

import java.io.InputStream;
import java.net.URL;
import java.util.Random;
import java.util.Scanner;

/**
 * Fired by the daily alarm: sets a wallpaper picked at random, among the favorites when the user
 * chose them only, else out of the whole catalog. With nothing to pick, the wallpaper stays.
 */
public class DailyWallsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final Context app = context.getApplicationContext();
        final PendingResult result = goAsync();
        new Thread(new Runnable() {
            public void run() {
                try {
                    String url = pickWallUrl(app);
                    if (url != null) {
                        try (InputStream in = new URL(url).openStream()) {
                            WallpaperManager.getInstance(app).setStream(in);
                        }
                    }
                } catch (Exception e) {
                    Log.d("DailyWallsReceiver", "onReceive: " + e);
                } finally {
                    result.finish();
                }
            }
        }).start();
    }

    /** The wallurl of a random favorite or catalog wallpaper, or null when there is none. */
    static String pickWallUrl(Context context) throws Exception {
        Random random = new Random();
        if (new Preferences(context).useFavs()) {
            try (Cursor cursor = new DBController(context).getData()) {
                if (cursor.getCount() == 0) {
                    return null;
                }
                cursor.moveToPosition(random.nextInt(cursor.getCount()));
                return cursor.getString(cursor.getColumnIndex("wallurl"));
            }
        }
        try (InputStream in = new URL(context.getString(R.string.catalog_url)).openStream()) {
            JSONArray walls = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            return walls.length() == 0 ? null : walls.getJSONObject(random.nextInt(walls.length())).getString("wallurl");
        }
    }
}
