package com.mivorio.dev700274.app1028711;

import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Resource decoder for palettes.
 *
 */
public class SerializedPaletteDecoder implements com.bumptech.glide.load.e {
    private static com.bumptech.glide.load.b.l<android.support.v7.d.b> readPalette(
            InputStream is) throws IOException {
        try {
            // Expects a PaletteHolder, written as by SerializedPaletteEncoder.
            ObjectInputStream ois = new ObjectInputStream(is);
            PaletteHolder holder = (PaletteHolder) ois.readObject();
            return new c_2<>(holder.palette);
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public final String a() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }

    @Override
    public final com.bumptech.glide.load.b.l a(Object source, int width, int height)
            throws IOException {
        return readPalette((InputStream) source);
    }
}
