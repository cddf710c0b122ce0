/*
 * Converts dp to px by the display density, rounded: 10 dp at density 1.5 gives 15 px.
 */
package com.mivorio.dev700274.app1028711;

import android.content.Context;

final class DensityUtils {
    static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
