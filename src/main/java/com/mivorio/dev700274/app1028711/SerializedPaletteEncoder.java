/*
 * Writes a palette to the stream as a serialized PaletteHolder, which SerializedPaletteDecoder
 * reads back. An IOException is reported as false.
 */
package com.mivorio.dev700274.app1028711;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Saves a palette using Java serialization.
 *
 */
public class SerializedPaletteEncoder implements com.bumptech.glide.load.ResourceEncoder {
    @Override
    public final String getId() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }

    private static boolean writePalette(com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> data,
            OutputStream os) {
        // The holder is built outside the try, so only I/O failures turn into false.
        PaletteHolder holder = new PaletteHolder(data.get());
        try {
            ObjectOutputStream oos = new ObjectOutputStream(os);
            oos.writeObject(holder);
            // Flushes the object stream's buffer into os. The os stream itself is left open for
            // the caller.
            oos.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public final boolean encode(Object data, OutputStream os) {
        return writePalette((com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette>) data, os);
    }
}
