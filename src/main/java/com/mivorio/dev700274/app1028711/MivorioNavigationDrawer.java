package com.mivorio.dev700274.app1028711;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Gets the first chance at a screen's options items: Up closes the screen.
 */
final class MivorioNavigationDrawer {
    static boolean handleOptionsItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
