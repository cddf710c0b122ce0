/*
 * Checks through the app's ContentResolver that FileAssetProvider serves a bundled asset. A query
 * must give its display name, byte size and JPEG type. Both the plain and the typed open must give
 * the asset's exact bytes. A missing path must throw FileNotFoundException with the app's
 * unable_to_open_file message. Each expectation is read from the assets or resources rather than
 * written into the test.
 */
package com.mivorio.dev700274.app1028711;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private static final String ROOT = "content://com.mivorio.dev700274.app1028711.provider.FileAssetProvider/";
    private static final String PHOTO = "Gallery216472/gallery_0/photo_01.jpg";
    /**
     * The part after the provider root is the asset path itself, so the Uri maps straight onto
     * PHOTO.
     */
    private final Uri uri = Uri.parse(ROOT + PHOTO);
    private final ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * The expected bytes come straight from the assets, so the checks hold for whatever photo is
     * bundled.
     */
    private static byte[] asset() throws IOException {
        return RuntimeEnvironment.getApplication().getAssets().open(PHOTO).readAllBytes();
    }

    @Test
    public void queryGivesNameSizeAndType() throws Exception {
        Cursor c = r.query(uri, null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("photo_01.jpg", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        // The reported size must equal the full asset length, not a partial read.
        assertEquals(asset().length, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", c.getString(c.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        // getType must agree with the MIME column of the query.
        assertEquals("image/jpeg", r.getType(uri));
    }

    @Test
    public void openAssetFileAndTypedGiveTheAssetBytes() throws Exception {
        // Both open paths are read to the end and compared byte for byte.
        assertArrayEquals(asset(), r.openAssetFileDescriptor(uri, "r").createInputStream().readAllBytes());
        assertArrayEquals(asset(), r.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream().readAllBytes());
    }

    @Test
    public void missingAssetThrowsUnableToOpen() throws Exception {
        Uri missing = Uri.parse(ROOT + "Gallery216472/gallery_0/none.jpg");
        // Runs the same check for the plain open (0) and then the typed open (1).
        for (int typed = 0; typed < 2; typed++) {
            try {
                if (typed == 0) r.openAssetFileDescriptor(missing, "r");
                else r.openTypedAssetFileDescriptor(missing, "image/*", null);
                // Reached only if the open call returned instead of throwing.
                fail();
            } catch (FileNotFoundException e) {
                // The message is the resource string formatted with the missing Uri.
                assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, missing), e.getMessage());
            }
        }
    }
}
