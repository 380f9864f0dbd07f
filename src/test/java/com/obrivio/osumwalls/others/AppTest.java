package com.obrivio.osumwalls.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrivio.osumwalls.MainActivity;
import com.obrivio.osumwalls.R;
import com.obrivio.osumwalls.database.DBController;
import com.obrivio.osumwalls.dialogs.PreviewDialog;
import com.obrivio.osumwalls.fragments.DailyWallsFragment;
import com.obrivio.osumwalls.fragments.FavFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final String STUBS = "http://127.0.0.1:8765/";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));

    private void addFavorite(String name, String url) {
        new DBController(app).getWritableDatabase().execSQL(
                "INSERT INTO favorites VALUES (?, ?, ?, ?)", new Object[]{name, "", url, url});
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass, then draws a frame. */
    private static MainActivity settle(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        idle();
        return activity;
    }

    private static MainActivity pick(MainActivity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return settle(activity);
    }

    private static View cell(MainActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.fav_recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int icon(MainActivity activity) {
        return shadowOf(((FloatingActionButton) activity.findViewById(R.id.fab)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startsOnFavoritesAndTheDrawerSwitchesScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof FavFragment);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The navigation button, which the drawer toggle sets up
        ((Toolbar) activity.findViewById(R.id.toolbar)).getChildAt(1).performClick();
        settle(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        pick(activity, R.id.nav_dailywalls);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof DailyWallsFragment);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void favoritesShowNewestFirstWithAPlaceholderWhenEmptyAndPullToRefreshReadsThemAgain() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fav_nofavImage).getVisibility());
        addFavorite("Old", STUBS + "red.png");
        addFavorite("New", STUBS + "blue.png");
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipeContainerr))).onRefresh();
        settle(activity);
        assertEquals("New", ((TextView) cell(activity, 0).findViewById(R.id.fav_name)).getText());
        assertEquals("Old", ((TextView) cell(activity, 1).findViewById(R.id.fav_name)).getText());
        assertEquals(View.GONE, activity.findViewById(R.id.fav_nofavImage).getVisibility());
        Field cursor = FavFragment.class.getDeclaredField("cursor");
        cursor.setAccessible(true);
        assertNull(cursor.get(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder)));
    }

    @Test
    public void tappingAFavoritePreviewsItsThumbnail() throws Exception {
        addFavorite("Red", STUBS + "red.png");
        MainActivity activity = settle(Robolectric.setupActivity(MainActivity.class));
        ImageView thumb = cell(activity, 0).findViewById(R.id.fav_thumb);
        for (int i = 0; i < 100 && thumb.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        Bitmap shown = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
        cell(activity, 0).performClick();
        PreviewDialog dialog = (PreviewDialog) ShadowDialog.getLatestDialog();
        assertSame(shown, ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.preview_image)).getDrawable()).getBitmap());
    }

    @Test
    public void startSetsTheDailyAlarmThatARebuiltScreenStops() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = pick(controller.get(), R.id.nav_dailywalls);
        assertEquals(R.drawable.ic_start, icon(activity));
        activity.findViewById(R.id.fab).performClick();
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.getNextScheduledAlarm().getIntervalMs());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(new Preferences(app).useFavs());

        activity = controller.recreate().get();
        assertEquals(R.drawable.ic_stop, icon(activity));
        activity.findViewById(R.id.fab).performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(R.drawable.ic_start, icon(activity));
    }

    @Test
    public void theAlarmSetsAWallpaperFromTheCatalogOrOnlyFromTheFavorites() throws Exception {
        DailyWallsUtils.startAlarm(app);
        alarms.getNextScheduledAlarm().operation.send();
        idle();
        ParcelFileDescriptor wallpaper = null;
        for (int i = 0; i < 100 && wallpaper == null; i++) {
            Thread.sleep(50);
            wallpaper = WallpaperManager.getInstance(app).getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
        }
        assertEquals(96, BitmapFactory.decodeFileDescriptor(wallpaper.getFileDescriptor()).getHeight());

        app.getSharedPreferences("APP_PREFERENCES", Application.MODE_PRIVATE).edit().putBoolean("use_favs", true).apply();
        assertNull(DailyWallsReceiver.pickWallUrl(app));
        addFavorite("Fav", STUBS + "fav.png");
        assertEquals(STUBS + "fav.png", DailyWallsReceiver.pickWallUrl(app));
    }
}
