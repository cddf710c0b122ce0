/*
 * Tints a menu item's icon in place. A null item, or an item without an icon, is left as it is.
 */
package com.mivorio.dev700274.app1028711;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

public final class MenuIconTinter {

    public static void tintMenuIcon(MenuItem item, int tint) {
        if (item == null) {
            return;
        }

        final Drawable normalDrawable = item.getIcon();
        if (normalDrawable != null) {
            final Drawable wrapDrawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(normalDrawable);
            // mutate gives the wrapped drawable its own state, so the tint does not reach other
            // drawables that share this icon.
            final Drawable drawable = wrapDrawable.mutate();
            android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable, tint);
            item.setIcon(wrapDrawable);
        }
    }

}
