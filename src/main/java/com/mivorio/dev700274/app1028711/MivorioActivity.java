package com.mivorio.dev700274.app1028711;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate sets the subclass's content layout, so subclasses find their
 * views right after super.onCreate. Detail screens get the DetailOverrides styles.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * The app's screens, as simple class names.
     */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract boolean isSettingEnabled();

    protected abstract void setContentLayout();

    protected abstract boolean isDetailScreen();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadAds();
    }

    /**
     * Shows the screen's title on the action bar, with the Up arrow.
     */
    protected void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getActivityTitle());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The style that applyDetailTheme applies, or 0 for a screen that is not a detail screen.
     */
    protected int resolveThemeStyle() {
        if (!isDetailScreen()) {
            return 0;
        }
        return isSettingEnabled() ? R.style.DetailOverrides_UnpinnedWithBackgroundImage : R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void applyDetailTheme() {
        int style = resolveThemeStyle();
        if (style != 0) {
            getTheme().applyStyle(style, true);
        }
        setupActionBar();
    }

    /**
     * Called each time the screen resumes; screens with ad layouts load their ads again.
     */
    public void reloadAds() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return MivorioNavigationDrawer.handleOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

    public static class AppSettings {
        /**
         * The default SharedPreferences boolean of the key, false when it is unset.
         */
        public boolean isEnabled(Context context, String key) {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
        }
    }
}
