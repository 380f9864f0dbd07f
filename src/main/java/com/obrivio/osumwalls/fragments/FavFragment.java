/*
 * Shows the user's favorite wallpapers in a two-column grid. getDatawall reads every row from a
 * DBController query, turns each row into a WallpaperItem and returns the items in reverse cursor
 * order; onCreateView calls it several times, and each call runs a fresh query. Pulling to refresh
 * swaps this fragment in fragment_holder for a new FavFragment, whose onCreateView rebuilds the
 * list from the database. A placeholder image appears when the list is empty.
 */
package com.obrivio.osumwalls.fragments;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obrivio.osumwalls.MainActivity;
import com.obrivio.osumwalls.R;
import com.obrivio.osumwalls.adapter.FavAdapter;
import com.obrivio.osumwalls.database.DBController;
import com.obrivio.osumwalls.items.WallpaperItem;
import com.obrivio.osumwalls.others.Preferences;

import java.util.ArrayList;

public class FavFragment extends Fragment {
    private static final String TAG = FavFragment.class.getSimpleName();
    Cursor cursor;
    Cursor cursor2;
    public Context context;
    /**
     * Created in onCreateView; getDatawall reads through it.
     */
    DBController controller;
    FavAdapter favAdapter;
    public boolean isTheme;
    SharedPreferences mPref;
    Toolbar mToolbar;
    private View mainView;
    private RecyclerView wallpaperLayout;
    private SwipeRefreshLayout swipeContainer;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.favfragment, container, false);
        context = mainView.getContext();
        init();
        // The controller must exist before getDatawall runs. Its use sits inside getDatawall's
        // try, so a missing controller would only be logged and would give an empty list.
        controller = new DBController(getContext());
        getDatawall();
        mPref = PreferenceManager.getDefaultSharedPreferences(context);
        wallpaperLayout = mainView.findViewById(R.id.fav_recycler_view);
        new Preferences(context);
        swipeContainer = mainView.findViewById(R.id.swipeContainerr);
        // Refresh does not reload the adapter in place. It commits a replacement fragment, so the
        // list, the adapter and the empty-state image are all rebuilt from a new query.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction tr = fragmentManager.beginTransaction();
                // replace assumes this fragment is hosted in the fragment_holder container of the
                // activity's layout.
                tr.replace(R.id.fragment_holder, new FavFragment());
                tr.commit();
            }
        });
        swipeContainer.setColorSchemeResources(R.color.primary);
        // The adapter gets its own list from a fresh query, separate from the lists built for
        // logging and the emptiness check.
        favAdapter = new FavAdapter(getContext(), getDatawall());
        Log.d(TAG, "onCreateView: " + getDatawall());
        wallpaperLayout.setHasFixedSize(true);
        // Items are laid out two per row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 2);
        wallpaperLayout.setLayoutManager(mLayoutManager);
        wallpaperLayout.setItemAnimator(new DefaultItemAnimator());
        wallpaperLayout.setAdapter(favAdapter);
        ImageView noFavImage = mainView.findViewById(R.id.fav_nofavImage);
        Log.d("Favorites: ", "Length = " + getDatawall().size());
        // The placeholder is only ever made visible here. With one or more favorites it keeps the
        // visibility set in the layout.
        if(getDatawall().isEmpty())
            noFavImage.setVisibility(View.VISIBLE);
        return mainView;
    }

    private void init() {
        setHasOptionsMenu(true);
        Toolbar toolbar = mainView.findViewById(R.id.toolbar);
        setActionBar(toolbar);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle("Favorites");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().setTaskDescription(new ActivityManager.TaskDescription(getResources().getString(R.string.app_name), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_pro), ContextCompat.getColor(getContext(), R.color.colorPrimary)));
        }
        getHomeActivity().setNav(toolbar);
    }

    private MainActivity getHomeActivity() {
        return (MainActivity) getActivity();
    }

    private ActionBar getActionBar() {
        return ((MainActivity) getActivity()).getSupportActionBar();
    }

    private void setActionBar(Toolbar toolbar) {
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
    }

    private void setActionBarTitle(String title) {
        if (title != null) {
            getActionBar().setTitle(title);
        } else {
            getActionBar().setTitle(R.string.app_name);
        }
    }

    /**
     * Each row's wallname, wallauthor, wallurl and wallthumb columns become one WallpaperItem.
     * Because the walk starts at the last row, cursor rows A, B, C give the list C, B, A. If there
     * are zero rows or the query fails, the result is an empty list, never null.
     */
    public ArrayList<WallpaperItem> getDatawall() {
        WallpaperItem mainInfo;
        ArrayList<WallpaperItem> images = new ArrayList<>();
        // A failed query is only logged. Since cursor is reset to null at the end of every call,
        // it is then still null, and the loop and close are skipped.
        try {
            cursor = controller.getData();
        } catch (Exception e) {
            Log.d(TAG, "getDatawall: " + e.toString());
        }
        // Walk the rows from the last one back to the first
        if (cursor != null && cursor.moveToLast()) {
            do {
                String wallname = cursor.getString(cursor.getColumnIndex("wallname"));
                String wallauthor = cursor.getString(cursor.getColumnIndex("wallauthor"));
                String wallurl = cursor.getString(cursor.getColumnIndex("wallurl"));
                String wallthumb = cursor.getString(cursor.getColumnIndex("wallthumb"));
                mainInfo = new WallpaperItem(getContext(), wallname, wallauthor, wallurl, wallthumb);

                images.add(mainInfo);
                Log.i("Respones", "onListLoaded: " + mainInfo);
            } while (cursor.moveToPrevious());
        }
        // Closing releases the query's resources. Setting the field to null stops a later call
        // that fails its query from reading this closed cursor.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        return images;
    }

}
