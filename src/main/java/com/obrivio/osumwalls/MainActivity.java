package com.obrivio.osumwalls;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.obrivio.osumwalls.fragments.DailyWallsFragment;
import com.obrivio.osumwalls.fragments.FavFragment;

/**
 * Shows the favorites first, in fragment_holder; the drawer switches screens.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = findViewById(R.id.drawer_layout);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        if (savedInstanceState == null) {
            show(new FavFragment());
        }
    }

    /**
     * Ties a screen's toolbar to the drawer, so that its navigation button opens it.
     */
    public void setNav(Toolbar toolbar) {
        new ActionBarDrawerToggle(this, drawer, toolbar, R.string.nav_open, R.string.nav_close).syncState();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        show(item.getItemId() == R.id.nav_dailywalls ? new DailyWallsFragment() : new FavFragment());
        drawer.closeDrawers();
        return true;
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder, fragment).commit();
    }
}
