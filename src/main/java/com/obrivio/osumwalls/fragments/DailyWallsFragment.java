/*
 * Builds the daily wallpapers screen: a toolbar installed as the host MainActivity's action bar,
 * and a floating button that turns the daily wallpaper schedule on or off. The schedule state is
 * kept in two places at once: boolean keys in the private APP_PREFERENCES store, and the static
 * Utils.dailyWalls and Utils.useFavs flags. Every branch that writes a key also sets the matching
 * flag. Turning the schedule on saves the flag, starts the alarm through DailyWallsUtils and then
 * asks whether only favorites should be used. Turning it off saves the flag and cancels the alarm.
 */
package com.obrivio.osumwalls.fragments;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrivio.osumwalls.MainActivity;
import com.obrivio.osumwalls.R;
import com.obrivio.osumwalls.adapter.FavAdapter;
import com.obrivio.osumwalls.others.DailyWallsUtils;
import com.obrivio.osumwalls.others.Utils;

public class DailyWallsFragment extends Fragment {
    /**
     * Preference key for the favorites-only choice; the schedule itself is stored under the
     * literal key "daily_wall" in the same store.
     */
    private static final String PREF_USE_FAVS = "use_favs";
    private static final String PREFS_NAME = "APP_PREFERENCES";
    Cursor cursor;
    Cursor cursor2;
    public Context context;
    FloatingActionButton fab;
    FavAdapter favAdapter;
    public boolean isTheme;
    SharedPreferences mPref;
    Toolbar mToolbar;
    private View mainView;
    private RecyclerView wallpaperLayout;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.mainView = inflater.inflate(R.layout.fragment_dailywalls, container, false);
        // The context comes from the inflated view, and it must be set before the preference
        // lookup below and before the click handlers, which all read it.
        this.context = this.mainView.getContext();
        this.mPref = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Reload the static flags from APP_PREFERENCES, where the button saves them, every time
        // the view is built, so the button icon matches the stored state.
        Utils.dailyWalls = this.mPref.getBoolean("daily_wall", false);
        Utils.useFavs = this.mPref.getBoolean(PREF_USE_FAVS, false);
        // init runs only after mainView is inflated, because it looks up the toolbar inside that
        // view.
        init();
        this.fab = this.mainView.findViewById(R.id.fab);
        // The icon shows the action the button will take: stop while the schedule is on, start
        // while it is off.
        if (Utils.dailyWalls) {
            this.fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_stop));
        } else {
            this.fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_start));
        }
        this.fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stop path: the return keeps the start code below from running after the schedule
                // has been switched off.
                if (Utils.dailyWalls) {
                    SharedPreferences.Editor editor = DailyWallsFragment.this.context.getSharedPreferences(DailyWallsFragment.PREFS_NAME, Context.MODE_PRIVATE).edit();
                    editor.putBoolean("daily_wall", false);
                    editor.apply();
                    Utils.dailyWalls = false;
                    // Cancelling happens after the flag is saved and cleared, so both the store
                    // and Utils already read off when the alarm is removed.
                    DailyWallsUtils.cancelAlarm(DailyWallsFragment.this.context);
                    DailyWallsFragment.this.fab.setImageDrawable(DailyWallsFragment.this.getResources().getDrawable(R.drawable.ic_start));
                    return;
                }
                // Start path: the schedule flag is saved and the alarm started before the
                // favorites question is asked.
                SharedPreferences.Editor editor = DailyWallsFragment.this.context.getSharedPreferences(DailyWallsFragment.PREFS_NAME, Context.MODE_PRIVATE).edit();
                editor.putBoolean("daily_wall", true);
                editor.apply();
                Utils.dailyWalls = true;
                DailyWallsUtils.startAlarm(DailyWallsFragment.this.context);
                // The dialog does not block, so show returns at once and the icon switches to stop
                // before the user answers. If the dialog is dismissed without pressing a button,
                // neither listener runs and use_favs keeps its earlier value.
                AlertDialog.Builder alert = new AlertDialog.Builder(DailyWallsFragment.this.context);
                alert.setTitle("Do you want the app to only use favorites?");
                alert.setMessage("Do you want the app to only pick a random wallpaper in your favorites instead of one out of all the categories");
                // Yes stores use_favs as true, both in APP_PREFERENCES and in Utils.useFavs.
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SharedPreferences.Editor editor = DailyWallsFragment.this.context.getSharedPreferences(DailyWallsFragment.PREFS_NAME, Context.MODE_PRIVATE).edit();
                        editor.putBoolean(DailyWallsFragment.PREF_USE_FAVS, true);
                        editor.apply();
                        Utils.useFavs = true;
                    }
                });
                // No stores use_favs as false in both places, so an earlier Yes is undone.
                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SharedPreferences.Editor editor = DailyWallsFragment.this.context.getSharedPreferences(DailyWallsFragment.PREFS_NAME, Context.MODE_PRIVATE).edit();
                        editor.putBoolean(DailyWallsFragment.PREF_USE_FAVS, false);
                        editor.apply();
                        Utils.useFavs = false;
                    }
                });
                alert.show();
                DailyWallsFragment.this.fab.setImageDrawable(DailyWallsFragment.this.getResources().getDrawable(R.drawable.ic_stop));
            }
        });
        return this.mainView;
    }

    /**
     * Installs this fragment's toolbar as the support action bar of the host activity, which must
     * be a MainActivity or the casts below throw ClassCastException.
     */
    private void init() {
        setHasOptionsMenu(true);
        Toolbar toolbar = this.mainView.findViewById(R.id.toolbar);
        setActionBar(toolbar);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle("Daily wallpapers");
        // ActivityManager.TaskDescription exists only from API 21, so older devices skip setting
        // the recents label, icon and color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().setTaskDescription(new ActivityManager.TaskDescription(getResources().getString(R.string.app_name), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_pro), ContextCompat.getColor(getContext(), R.color.colorPrimary)));
        }
        // The same toolbar is handed to the host activity's setNav after it has been made the
        // action bar.
        getHomeActivity().setNav(toolbar);
    }

    private MainActivity getHomeActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * This returns the bar built from the toolbar only after setActionBar has run, which init does
     * first.
     */
    private ActionBar getActionBar() {
        return ((MainActivity) getActivity()).getSupportActionBar();
    }

    private void setActionBar(Toolbar toolbar) {
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
    }

    /**
     * A null title falls back to the app_name string resource.
     */
    private void setActionBarTitle(String title) {
        if (title != null) {
            getActionBar().setTitle(title);
        } else {
            getActionBar().setTitle(R.string.app_name);
        }
    }
}
