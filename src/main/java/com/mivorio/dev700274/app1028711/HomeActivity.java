/*
 * Fills the base classes' hooks for the start screen. Its entries come from the
 * activity_000_classes array and its title is the app name. It is not a detail screen, keeps its
 * action bar and asks for a content ad.
 */
package com.mivorio.dev700274.app1028711;

/**
 * The start screen: lists the app's screens, with the app's share item on its bar.
 */
public class HomeActivity extends DashboardActivity {
    @Override
    public String[] getActivityClasses() {
        // Entries must be simple class names in this package, as getActivityClasses requires.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityType() {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean isSettingEnabled() {
        return false;
    }

    @Override
    protected boolean isDetailScreen() {
        return false;
    }

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean hasContentAd() {
        return true;
    }
}
