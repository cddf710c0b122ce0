/*
 * Content provider that serves files bundled in the app's assets, naming each by the URI path
 * without its leading slash. Both open methods return a descriptor from AssetManager.openFd and
 * turn any I/O failure into a FileNotFoundException with a localized message. query returns a
 * single row that describes the asset, and every URI is reported as a JPEG image. Insert, update,
 * delete and openFile do nothing.
 */
package com.mivorio.dev700274.app1028711;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assets;

    private static String getErrorMessage(Uri uri) {
        // Formats the unable_to_open_file string with the URI, through the application instance.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * The URI path without its leading slash, or null when the path is missing or empty.
     */
    private static String getAssetName(Uri uri) {
        String path = uri.getPath();
        return TextUtils.isEmpty(path) ? null : path.substring(1);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Returns the same type for every URI, matching the MIME column that query reports.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Caches the AssetManager; the open and query methods depend on onCreate having run first.
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Example: the URI path /images/a.jpg opens the asset images/a.jpg. openFd throws for an
        // asset stored compressed in the package, and that also ends in FileNotFoundException.
        String name = getAssetName(uri);
        if (name == null)
            throw new FileNotFoundException(getErrorMessage(uri));
        try {
            return assets.openFd(name);
        }
        catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Ignores the MIME filter and the options, and returns the same descriptor as
        // openAssetFile.
        String name = getAssetName(uri);
        if (name == null)
            throw new FileNotFoundException(getErrorMessage(uri));
        try {
            return assets.openFd(name);
        }
        catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long length = 0;
        String name = getAssetName(uri);
        if (name != null) {
            try {
                // Opens the asset only to learn its length, then closes it right away.
                AssetFileDescriptor afd = assets.openFd(name);
                if (afd != null) {
                    length = afd.getLength();
                    try {
                        afd.close();
                    }
                    catch (IOException e2) {
                        // the length is already known
                    }
                }
            }
            catch (IOException e) {
                // size stays unknown
            }
        }
        String[] columnNames;
        // A length of 0 means the asset could not be opened or is empty; in that case the SIZE
        // column is left out.
        if (length == 0)
            columnNames = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA };
        else
            columnNames = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA };
        final MatrixCursor cursor = new MatrixCursor(columnNames);
        Object[] values;
        if (length == 0)
            values = new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() };
        else
            values = new Object[] { uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment() };
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
