/*
 * Tests the palette pipeline built on Glide. PaletteDecoder accepts either an image stream, which
 * it decodes to a bitmap and turns into a Palette, or bytes written by PaletteMagicEncoder, and it
 * rejects anything else with an IOException. The tests also cover PaletteTarget handing a result
 * to its callback, and the manifest-declared Glide module choosing ARGB_8888 decoding.
 */
package com.mivorio.dev700274.app1028711;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;
import com.bumptech.glide.request.target.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteTest {
    private static Palette decode(InputStream in) throws IOException {
        // BitmapPoolAdapter keeps no bitmaps for reuse, and SIZE_ORIGINAL for both sides asks for
        // no downscaling; get() unwraps the Palette from the returned resource.
        return (Palette) new PaletteDecoder(new SerializedPaletteDecoder(),
                new StreamBitmapDecoder(new BitmapPoolAdapter(), DecodeFormat.PREFER_ARGB_8888))
                .decode(in, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
    }

    /**
     * Each swatch becomes "rgb/population ", so comparing two strings checks swatch order, colours
     * and pixel counts together.
     */
    private static String swatches(Palette palette) {
        StringBuilder out = new StringBuilder();
        for (Palette.Swatch swatch : palette.getSwatches()) {
            out.append(swatch.getRgb()).append('/').append(swatch.getPopulation()).append(' ');
        }
        return out.toString();
    }

    @Test
    public void imagePaletteRoundTripsThroughTheEncoder() throws Exception {
        Palette palette = decode(RuntimeEnvironment.getApplication().getAssets()
                .open("Gallery216472/gallery_0/photo_01.jpg"));
        assertFalse(palette.getSwatches().isEmpty());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // encode reports success as true; its output must decode back to an equal palette.
        assertTrue(new PaletteMagicEncoder(new SerializedPaletteEncoder()).encode(new SimpleResource<>(palette), out));
        Palette back = decode(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(swatches(palette), swatches(back));
        assertEquals(palette.getTargets(), back.getTargets());
    }

    @Test
    public void blackImageRetriesWithoutFiltersAndBadMagicFails() throws Exception {
        Bitmap black = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        black.compress(Bitmap.CompressFormat.PNG, 100, png);
        // A default Palette filters out near-black colours, so an all-black image yields black as
        // its first swatch only if the decoder retries without filters.
        assertEquals(Color.BLACK, decode(new ByteArrayInputStream(png.toByteArray())).getSwatches().get(0).getRgb());
        try {
            // Two bytes are neither the encoder's format nor a decodable image, so decode must
            // throw IOException.
            decode(new ByteArrayInputStream(new byte[] {0, 1}));
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void targetReportsOriginalSizeAndHandsOverPalette() {
        Palette palette = Palette.from(Collections.singletonList(new Palette.Swatch(Color.RED, 5)));
        Palette[] got = new Palette[1];
        int[] size = new int[2];
        // The target must ask for the original size through the size callback and pass the exact
        // Palette instance to its consumer.
        PaletteTarget target = new PaletteTarget(result -> got[0] = result);
        target.getSize((w, h) -> { size[0] = w; size[1] = h; });
        target.onResourceReady(palette, null);
        assertArrayEquals(new int[] {Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL}, size);
        assertSame(palette, got[0]);
    }

    @Test
    public void manifestGlideModuleSetsArgb8888() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GlideBuilder builder = new GlideBuilder(context);
        for (GlideModule module : new ManifestParser(context).parse()) {
            module.applyOptions(context, builder);
        }
        // GlideBuilder has no getter for the format, so the private field is read by reflection
        // after the manifest modules have applied their options.
        Field format = GlideBuilder.class.getDeclaredField("decodeFormat");
        format.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, format.get(builder));
    }
}
