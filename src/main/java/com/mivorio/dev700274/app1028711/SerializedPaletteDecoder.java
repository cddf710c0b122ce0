/*
 * Reads back a PaletteHolder written by SerializedPaletteEncoder and hands out its palette as a
 * Glide resource. The width and height are ignored.
 */
package com.mivorio.dev700274.app1028711;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Resource decoder for palettes.
 *
 */
public class SerializedPaletteDecoder implements com.bumptech.glide.load.ResourceDecoder {
    private static com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> readPalette(
            InputStream is) throws IOException {
        try {
            // The ObjectInputStream constructor reads the serialization header, so a stream that
            // lacks the header fails here.
            ObjectInputStream ois = new ObjectInputStream(is);
            PaletteHolder holder = (PaletteHolder) ois.readObject();
            return new SimpleResource<>(holder.palette);
        } catch (Exception e) {
            // Any failure, including a wrong class or a missing class, becomes an IOException that
            // keeps the cause.
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public final String getId() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }

    @Override
    public final com.bumptech.glide.load.engine.Resource decode(Object source, int width, int height)
            throws IOException {
        return readPalette((InputStream) source);
    }
}
