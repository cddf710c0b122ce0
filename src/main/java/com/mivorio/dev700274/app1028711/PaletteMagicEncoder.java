package com.mivorio.dev700274.app1028711;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes a palette, writing a magic header first.
 *
 */
public class PaletteMagicEncoder implements com.bumptech.glide.load.f {
    @Override
    public final String a() {
        return PaletteMagicEncoder.class.getSimpleName();
    }

    private final com.bumptech.glide.load.f<android.support.v7.d.b> encoder;

    public PaletteMagicEncoder(com.bumptech.glide.load.f<android.support.v7.d.b> encoder) {
        this.encoder = encoder;
    }

    private boolean encodePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> data,
            OutputStream os) {
        try {
            // The leading zero lets PaletteDecoder tell a cached palette apart from image data.
            os.write(0);
            return encoder.a(data, os);
        } catch (IOException ignored) {
            // A write failure is reported as false instead of being thrown.
            return false;
        }
    }

    @Override
    public final boolean a(Object data, OutputStream os) {
        return encodePalette((com.bumptech.glide.load.b.l<android.support.v7.d.b>) data, os);
    }
}
