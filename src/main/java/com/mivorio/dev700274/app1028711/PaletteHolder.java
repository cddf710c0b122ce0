/*
 * Lets a Palette go through Java serialization by storing its swatches and targets instead of the
 * Palette itself. Each swatch is written as a pair of colour and population, and each target as a
 * text key built from its settings. On read, each key is looked up in colorKeyMap, and a Palette
 * is generated again from the stored swatches for those targets. Only the six standard Target
 * constants and the eight PaletteTargets are in that map.
 */
package com.mivorio.dev700274.app1028711;

import android.support.v7.graphics.Palette;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable holder for a palette.
 *
 */
final class PaletteHolder implements Serializable {
    /**
     * The palette that gets serialized with this holder, by writeObject and readObject: a Palette
     * is not Serializable itself.
     */
    transient Palette palette;

    public PaletteHolder(Palette palette) {
        this.palette = palette;
    }

    /**
     * Maps the key of each known target back to the target instance. It is filled once, in the
     * static block below.
     */
    private static final Map<String, android.support.v7.graphics.Target> colorKeyMap = new HashMap<>();

    static {
        colorKeyMap.put(swatchKey(android.support.v7.graphics.Target.VIBRANT),
                android.support.v7.graphics.Target.VIBRANT);
        colorKeyMap.put(swatchKey(android.support.v7.graphics.Target.LIGHT_VIBRANT),
                android.support.v7.graphics.Target.LIGHT_VIBRANT);
        colorKeyMap.put(swatchKey(android.support.v7.graphics.Target.DARK_VIBRANT),
                android.support.v7.graphics.Target.DARK_VIBRANT);
        colorKeyMap.put(swatchKey(android.support.v7.graphics.Target.MUTED),
                android.support.v7.graphics.Target.MUTED);
        colorKeyMap.put(swatchKey(android.support.v7.graphics.Target.DARK_MUTED),
                android.support.v7.graphics.Target.DARK_MUTED);
        colorKeyMap.put(swatchKey(android.support.v7.graphics.Target.LIGHT_MUTED),
                android.support.v7.graphics.Target.LIGHT_MUTED);

        colorKeyMap.put(swatchKey(PaletteTargets.FIRST), PaletteTargets.FIRST);
        colorKeyMap.put(swatchKey(PaletteTargets.SECOND), PaletteTargets.SECOND);
        colorKeyMap.put(swatchKey(PaletteTargets.THIRD), PaletteTargets.THIRD);
        colorKeyMap.put(swatchKey(PaletteTargets.FOURTH), PaletteTargets.FOURTH);
        colorKeyMap.put(swatchKey(PaletteTargets.FIFTH), PaletteTargets.FIFTH);
        colorKeyMap.put(swatchKey(PaletteTargets.SIXTH), PaletteTargets.SIXTH);
        colorKeyMap.put(swatchKey(PaletteTargets.SEVENTH), PaletteTargets.SEVENTH);
        colorKeyMap.put(swatchKey(PaletteTargets.EIGHTH), PaletteTargets.EIGHTH);
    }

    /**
     * Joins the target's settings with underscores in a fixed order: the exclusive flag, the
     * weights, and the lightness and saturation bounds. Two targets with the same settings
     * therefore give the same key. For example, an exclusive target with a population weight of
     * 1.0 gives a key that begins true_1.0_.
     */
    private static String swatchKey(android.support.v7.graphics.Target swatch) {
        return swatch.isExclusive() + "_" + swatch.getPopulationWeight() + "_" + swatch.getLightnessWeight() + "_" + swatch.getMinimumLightness() + "_" + swatch
                .getTargetLightness() + "_" + swatch.getMaximumLightness() + "_" + swatch.getSaturationWeight() + "_" + swatch.getMinimumSaturation()
                + "_" + swatch.getTargetSaturation() + "_" + swatch.getMaximumSaturation();
    }

    /**
     * Writes each swatch's colour and population, then the key of each target, so that readObject
     * can find the same targets again in colorKeyMap.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // This call must come first and be matched by defaultReadObject. It writes no palette
        // data, because that field is transient.
        out.defaultWriteObject();
        List<Palette.Swatch> swatches = palette.getSwatches();
        // The count is written first so that readObject knows how many pairs follow.
        out.writeInt(swatches.size());
        for (Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        List<android.support.v7.graphics.Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (android.support.v7.graphics.Target target : targets) {
            out.writeUTF(swatchKey(target));
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        List<Palette.Swatch> swatches = new ArrayList<>();
        for (int count = in.readInt(); count > 0; count--) {
            // Java evaluates arguments left to right, so the colour is read before the population,
            // in the order they were written.
            swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
        }
        // clearTargets drops the builder's default targets, so only the stored targets are used.
        Palette.Builder builder = new Palette.Builder(swatches).clearTargets();
        for (int count = in.readInt(); count > 0; count--) {
            builder.addTarget(colorKeyMap.get(in.readUTF()));
        }
        palette = builder.generate();
    }
}
