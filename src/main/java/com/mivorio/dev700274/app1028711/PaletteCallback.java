/*
 * Receives the Palette that PaletteTarget passes on once a load finishes.
 */
package com.mivorio.dev700274.app1028711;

public interface PaletteCallback {
    void onPaletteReady(android.support.v7.graphics.Palette result);
}
