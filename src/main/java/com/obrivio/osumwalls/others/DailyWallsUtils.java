package com.obrivio.osumwalls.others;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Starts and cancels the daily alarm that fires DailyWallsReceiver.
 */
public class DailyWallsUtils {

    public static void startAlarm(Context context) {
        getAlarmManager(context).setRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, getIntent(context));
    }

    public static void cancelAlarm(Context context) {
        getAlarmManager(context).cancel(getIntent(context));
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent getIntent(Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, DailyWallsReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
