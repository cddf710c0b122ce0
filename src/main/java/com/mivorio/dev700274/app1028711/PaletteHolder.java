package com.mivorio.dev700274.app1028711;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable holder for a palette.
 *
 */
final class PaletteHolder implements Serializable {
    /**
     * The palette that gets serialized with this holder.
     */
    android.support.v7.d.b palette;

    public PaletteHolder(android.support.v7.d.b palette) {
        this.palette = palette;
    }

    /**
     * Maps a string built from a target's fields to the target object, so that equal targets can
     * be looked up by value.
     */
    private static final Map<String, android.support.v7.d.c> colorKeyMap = new HashMap<>();

    static {
        // Both the library's built-in targets and the custom PaletteTargets are registered. A key
        // collision would keep only the later entry.
        colorKeyMap.put(swatchKey(android.support.v7.d.c.b),
                android.support.v7.d.c.b);
        colorKeyMap.put(swatchKey(android.support.v7.d.c.a),
                android.support.v7.d.c.a);
        colorKeyMap.put(swatchKey(android.support.v7.d.c.c),
                android.support.v7.d.c.c);
        colorKeyMap.put(swatchKey(android.support.v7.d.c.e),
                android.support.v7.d.c.e);
        colorKeyMap.put(swatchKey(android.support.v7.d.c.f),
                android.support.v7.d.c.f);
        colorKeyMap.put(swatchKey(android.support.v7.d.c.d),
                android.support.v7.d.c.d);

        colorKeyMap.put(swatchKey(PaletteTargets.FIRST), PaletteTargets.FIRST);
        colorKeyMap.put(swatchKey(PaletteTargets.SECOND), PaletteTargets.SECOND);
        colorKeyMap.put(swatchKey(PaletteTargets.THIRD), PaletteTargets.THIRD);
        colorKeyMap.put(swatchKey(PaletteTargets.FOURTH), PaletteTargets.FOURTH);
        colorKeyMap.put(swatchKey(PaletteTargets.FIFTH), PaletteTargets.FIFTH);
        colorKeyMap.put(swatchKey(PaletteTargets.SIXTH), PaletteTargets.SIXTH);
        colorKeyMap.put(swatchKey(PaletteTargets.SEVENTH), PaletteTargets.SEVENTH);
        colorKeyMap.put(swatchKey(PaletteTargets.EIGHTH), PaletteTargets.EIGHTH);
    }

    private static String swatchKey(android.support.v7.d.c swatch) {
        // Joins the fields with underscores in a fixed order; the order matters for every key to
        // match.
        return swatch.j + "_" + swatch.i[2] + "_" + swatch.i[1] + "_" + swatch.h[0] + "_" + swatch
                .h[1] + "_" + swatch.h[2] + "_" + swatch.i[0] + "_" + swatch.g[0]
                + "_" + swatch.g[1] + "_" + swatch.g[2];
    }
}
