/*
 * Builds eight Palette targets that split lightness 0 to 1 into equal bands, each aiming at its
 * band's middle. For example, band 2 gives minimum 0.25, target 0.3125 and maximum 0.375.
 */
package com.mivorio.dev700274.app1028711;

import android.support.v7.graphics.Target;

/**
 * Eight targets, one for each eighth of the lightness range, darkest first.
 */
final class PaletteTargets {
    static final Target FIRST = lightnessBand(0);
    static final Target SECOND = lightnessBand(1);
    static final Target THIRD = lightnessBand(2);
    static final Target FOURTH = lightnessBand(3);
    static final Target FIFTH = lightnessBand(4);
    static final Target SIXTH = lightnessBand(5);
    static final Target SEVENTH = lightnessBand(6);
    static final Target EIGHTH = lightnessBand(7);

    /**
     * Called only with bands 0 to 7, which keeps every bound within 0 to 1.
     */
    private static Target lightnessBand(int band) {
        return new Target.Builder()
                .setMinimumLightness(band / 8f)
                .setTargetLightness((band + 0.5f) / 8f)
                .setMaximumLightness((band + 1) / 8f)
                .build();
    }
}
