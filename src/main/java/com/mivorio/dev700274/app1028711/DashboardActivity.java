/*
 * Base activity for dashboard screens. On creation it either hides the support action
 * bar or finds this activity's position in getActivityClasses, then shows a content ad if the
 * subclass asks for one. The options menu gets a share item that always shows as an action and
 * starts the intent from WallpaperSupport. Other menu items go to the navigation drawer first.
 * Subclasses decide the action bar and ad choices.
 */
package com.mivorio.dev700274.app1028711;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    /**
     * Position of this activity in getActivityClasses, or -1 when it was not found or not yet looked
     * up.
     */
    int dashboardIndex;
    private ImageView backgroundImage;

    public DashboardActivity() {
        super();
        dashboardIndex = -1;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar!=null) {
                actionBar.hide();
            }
        }
        else if (dashboardIndex == -1) {
            // Each entry is prefixed with the application package name and compared with the full
            // class name, so with package a.b the entry Home matches class a.b.Home. The lookup
            // runs only when shouldHideActionBar is false.
            dashboardIndex = IndexResolver.resolveStartIndex(this);
        }
        if (hasContentAd()) {
            AdBannerLoader.showContentAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout));
        }
        AdBannerLoader.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (menuItem != null) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu( menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the image's drawables so they are not held after the activity is destroyed.
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != R.id.share) {
            // The drawer handler gets the first chance; super handles the item only if the drawer
            // returns false.
            return MivorioNavigationDrawer.handleOptionsItemSelected(this, menuItem) || super.onOptionsItemSelected(menuItem);

        }
        this.startActivity(WallpaperSupport.createShareIntent(this));
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean hasContentAd();
}
