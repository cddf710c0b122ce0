/*
 * Shows a grid of bundled asset images as square thumbnails and lets the user open one, share it,
 * or set it as wallpaper from a long-press menu. onCreate sizes the columns from the display and
 * builds a ThumbnailAdapter, whose holders forward taps to onItemClick and build the context menu
 * that onContextItemSelected dispatches by group id. The wallpaper path runs through
 * applyWallpaper, which either hands off to setAsPicture (copy into the public Pictures folder,
 * resolve a MediaStore Uri, offer an attach-data chooser) or streams the asset straight into
 * WallpaperManager. The wallpaperPending flag is shared with WallpaperReceiver so a success toast
 * appears only for a change this activity started, and pendingItemId carries the chosen position
 * across the asynchronous storage-permission request.
 */
package com.mivorio.dev700274.app1028711;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery216472 extends MivorioActivity implements ItemClickListener {
    /**
     * Read once when the class loads; static so the nested static ThumbnailHolder can consult it
     * when deciding whether to offer a context menu.
     */
    private static boolean wallpaperSupported = !WallpaperSupport.isDisabled();
/**
 * Both the holder's menu builder and onContextItemSelected test this flag, so share stays offered
 * and handled as long as it is true.
 */
private static boolean shareSupported = true;
    private static MivorioActivity.AppSettings appHelper = new MivorioActivity.AppSettings();

    /**
     * -1 means not yet resolved; onCreate asks IndexResolver only while it still holds -1.
     */
    int startIndex = -1;
    private int selectedIndex = -1;
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or when
     * WallpaperReceiver sees the change, so the receiver can tell this activity's changes from
     * anyone else's.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * VERTICAL selects the grid with spacing in onCreate; HORIZONTAL or any other value gives a
     * single-column list.
     */
    private int layoutMode = LinearLayoutManager.VERTICAL;

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    ThumbnailAdapter adapter;

    private Uri copyImageToPictures(int index, boolean substituteName) {
        Uri dstUri = null;
        File dstFile  = null;
        String path = null;
        String assetUrl = getAssetPath(index);

        if (assetUrl != "") {
            Uri uri = Uri.parse(assetUrl);
            if (uri != null) {
                // The last segment is the bare file name, e.g. gallery_0/sea.png gives sea.png.
                String name = uri.getLastPathSegment();
                String ext = name.substring(name.lastIndexOf("."));
                if (substituteName) {
                    if (name != null && !"".equals(name)) {
                        ext = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        ext = ".jpg";
                    }
                } else {
                    if (name == null || "".equals(name)) {
                        name = "image";
                        ext = ".jpg";
                    }
                }
                File extDir = null;
                // From API 8 the platform supplies the public Pictures directory; older releases
                // get the same path assembled from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    extDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Blue Wallpaper");
                } else {
                    extDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Blue Wallpaper");
                }

                // Creates the folder and any missing parents on first use.
                if (!extDir.exists()) {
                    extDir.mkdirs();
                }

                path = extDir.getAbsolutePath();

                if (path != null) {
                    path = buildUniqueFileUri(path, name, ext);
                }

                if (path != null) {
                    dstUri = Uri.parse(path);
                    if (dstUri != null) {
                        dstFile = new File(dstUri.getPath());
                    }
                }

                if (dstFile != null) {
                    try {
                        // An IOException from opening or copying is only logged here; the planned
                        // Uri is still returned.
                        AssetFileDescriptor fd = getResources().getAssets().openFd(assetUrl);
                        copyAssetToFile(fd, dstFile);
                        // The scan broadcast lets the media provider pick up the new file, which
                        // findMediaStoreUri then looks for.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        return dstUri;
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path and builds a
     * content Uri from its _ID, e.g. id 42 gives EXTERNAL_CONTENT_URI/42. With no row yet (the
     * scan may not have run) but an existing file, it inserts a row holding only DATA and returns
     * that Uri; with neither it returns null.
     */
    private static Uri findMediaStoreUri(Context context, File file) {
        Uri uri = null;
        final String absPath = file.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[] {absPath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            final int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, absPath);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // Closes the cursor on both the found and the insert path.
        if (cursor != null) {
            cursor.close();
        }

        return uri;
    }

    private static String buildUniqueFileUri(String path, String name, String ext) {
        String fullName = name + ext;
        File dstFile = new File(path, fullName);

        int num = 0;
        while (dstFile.exists()) {
            ++num;
            fullName = name + num + ext;
            dstFile = new File(path, fullName);
        }

        return "file://" + path + File.separator + fullName;
    }

    /**
     * Streams the asset through an 8 KB buffer until read returns -1; failures are logged and
     * rethrown to the caller, and the finally block closes the input before the output.
     */
    private static void copyAssetToFile(AssetFileDescriptor src, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));

            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Maps a position in the photo-files string array to an asset path under
     * Gallery216472/gallery_0; an empty entry gives "". A position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int index) {
        String assetUrl;
        String[] photoFiles = getResources().getStringArray(R.array.Gallery216472_photo_files);

        if (!photoFiles[index].isEmpty()) {
            assetUrl = "Gallery216472" + "/" + "gallery_0" + "/" + photoFiles[index];
        } else {
            assetUrl = "";
        }

        return assetUrl;
    }

    /**
     * On API 9 and later, or when WallpaperHelper prefers a chooser, the work goes to
     * setAsPicture; otherwise the asset is written directly with setStream. The pending flag is
     * raised before writing so the change broadcast finds it set, and it is lowered again with a
     * failure toast if the asset cannot be read or written.
     */
    private void applyWallpaper(int index) {
        if (wallpaperSupported) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
                setAsPicture(index);
                return;
            }
            String assetUrl = getAssetPath(index);
            if (assetUrl != "") {
                try {
                    wallpaperPending = true;
                    // try-with-resources closes the asset stream after setStream, whether or not
                    // it throws.
                    try (InputStream data = getResources().getAssets().open(assetUrl)) {
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(data);
                    }
                } catch (IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Copies the image to Pictures (named wallpaper, since the flag passed is true on this path),
     * resolves its MediaStore Uri and offers an ACTION_ATTACH_DATA chooser so the user picks the
     * app that sets it. Read and write grants let the chosen app open the content Uri. If no
     * activity can handle it, WallpaperHelper's fallback runs when available, otherwise the asset
     * is set directly as applyWallpaper does.
     */
    private void setAsPicture(int index) {
        if (wallpaperSupported) {
            String assetUrl = getAssetPath(index);
            if (assetUrl != "") {
                Uri dstUri = copyImageToPictures(index, wallpaperSupported);
                File dstFile = new File(dstUri.getPath());
                Uri mediaUri = findMediaStoreUri(this, dstFile);

                // With no MediaStore Uri nothing is offered and no message is shown.
                if (mediaUri != null) {
                    final Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(mediaUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (final ActivityNotFoundException ex) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.startFallback(this);
                        } else {
                            try {
                                if (assetUrl != "") {
                                    try {
                                        wallpaperPending = true;
                                        try (InputStream data = getResources().getAssets().open(assetUrl)) {
                                            WallpaperManager wm = WallpaperManager.getInstance(this);
                                            wm.setStream(data);
                                        }
                                    } catch (IOException ex2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException nex) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Position chosen in the context menu, kept so onRequestPermissionsResult can apply the
     * wallpaper after the permission dialog returns.
     */
    private int pendingItemId;
    /**
     * Set to 2 before requesting, matching case 2 in onRequestPermissionsResult.
     */
    int permissionRequestCode;

    /**
     * The menu item id carries the adapter position and the group id picks the action, as added in
     * ThumbnailHolder.onCreateContextMenu: 1 sets wallpaper, 3 shares. Group 2 is consumed without
     * action, and any other group or an id of -1 goes to the base class.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        
        if (itemId != -1) {  // if is for a grid entry context menu
            switch (item.getGroupId()) {
            case 1:
                if (wallpaperSupported) {
                    permissionRequestCode = 2;
                    pendingItemId = itemId;
                    // Writing the copy into public Pictures needs storage permission; when already
                    // granted the wallpaper is applied at once, otherwise only after a grant
                    // arrives in onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            // Reached when the user has declined before: a dialog explains the
                            // request, and only its OK button asks again; Cancel leaves the
                            // wallpaper unset.
                            String message = getString(R.string.file_save_permission_request);

                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery216472.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };

                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            // First-time request goes straight to the system dialog with the same
                            // code 2.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        applyWallpaper(pendingItemId);
                    }
                }
                // Returns true even when wallpaper is unsupported, so the selection is consumed
                // either way.
                return true;
            case 2:
                break;
            case 3:  // share
                if (shareSupported) {
                    Intent intent = null;
                    if (shareSupported) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String assetUrl = getAssetPath(itemId);
                        if (assetUrl != "") {
                            // The content Uri is the provider authority plus the asset path, so
                            // the receiving app reads the image through the app's
                            // FileAssetProvider with no copy in Pictures. The type is fixed to
                            // image/jpeg whatever the file's extension.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev700274.app1028711.provider.FileAssetProvider/" + assetUrl));
                            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }

                    // intent stays null when the asset path is empty, and then nothing starts.
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
            }

            return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Only code 2, the wallpaper request, is handled here; the stored pendingItemId is applied
     * when the first result is a grant, and a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        case 2: {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                applyWallpaper(pendingItemId);
            }
            return;
        }
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
        }
    }

    /**
     * Loads the detail activity by name and passes the tapped position as "index_position";
     * CLEAR_TOP clears the activities above an existing instance in the task instead of stacking
     * another. If the class cannot be found the tap is ignored.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            Class<?> clazz = Class.forName("com.mivorio.dev700274.app1028711.Gallery216472_Content");
            Intent intent = new Intent(this, clazz).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityNavigator.start(this, intent);
        } catch (ClassNotFoundException cnfex) {
        }
    }

    @Override
    public final String[] getActivityClasses() {
        // Activity class names come from a resource array rather than code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery216472_activity_title);
    }

    @Override
    protected final boolean isSettingEnabled() {
        // Checks the "none" key through the shared settings helper.
        return appHelper.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected final boolean isDetailScreen() {
        return false;
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        // After the base class reloads its ads, the content banner in this layout is loaded again.
        AdBannerLoader.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdLocation.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Registers the wallpaper receiver first, so a change made later by this activity is observed,
     * then resolves the start index, sets up the action bar, builds the grid and loads the banner.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        // Only resolved when not already set, so a value set before onCreate is kept.
        if (startIndex == -1) {
            startIndex = IndexResolver.resolveStartIndex(this);
        }
        this.setupActionBar();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // A layout without the recycler still gets its banner below.
        if (recyclerView != null) {
            //
            // We are using a recycler view, so create/set the layout manager
            // and adapter.
            //
            final Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // for our app, want to place three columns on a display.  for landscape, the width
            // is the wrong value, so calculate the proper width (e.g. what this
            // would be if it was a portrait layout.
            columnWidth = Math.min((display.getWidth()/3), (display.getHeight()/3));
            // Example: 1080x1920 portrait gives width min(360, 640) = 360 and 3 columns; 1920x1080
            // landscape gives width 360 and 5 columns, raised to 6 below because 1920/360 = 5.33,
            // and width then becomes 1920/6 = 320.
            columnCount = display.getWidth()/columnWidth;

            // if the columns don't fill the full width, add one more column so that
            // all the columns get the same (smaller) size.
            if (columnCount < (display.getWidth()/(double)columnWidth)) {
                columnCount += 1;
            }
            
            // calculate the correct width so that all columns equal the full screen width
            columnWidth = display.getWidth()/columnCount;

            // item changes don't alter the size of the recycler view
            recyclerView.setHasFixedSize(true);

            // layoutMode is not reassigned in this class, so the VERTICAL grid branch is the one
            // taken.
            switch (layoutMode) {
            case LinearLayoutManager.HORIZONTAL:
                layoutManager = new LinearLayoutManager(this);
                break;

            case LinearLayoutManager.VERTICAL:
                layoutManager = new GridLayoutManager(this, columnCount);
                break;

            default:
                layoutManager = new LinearLayoutManager(this);
                break;
            }
            
            recyclerView.setLayoutManager(layoutManager);

            // The final column width becomes the side of each square thumbnail.
            adapter = new ThumbnailAdapter(this, columnWidth, this);

            // Adds space between the entries
            if (layoutMode == LinearLayoutManager.VERTICAL) {
                // Spacing is added only for the grid, matching the layoutMode branch above.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        AdBannerLoader.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdLocation.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Binds each entry of the index-files string array to a square thumbnail loaded through
     * BitmapLoader. The same position indexes this array and the photo-files array read by
     * getAssetPath, so both must list the images in the same order and length.
     */
    public final static class ThumbnailAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private int thumbWidth;
        private BitmapLoader imageLoader = null;

        Resources resources;
        String[] fileNames;
        int indexFilesId = R.array.Gallery216472_photo_index_files;
        private ItemClickListener clickListener;

        public ThumbnailAdapter(Context context, int thumbWidth, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = BitmapLoader.create(context);

            resources = context.getResources();
            fileNames = resources.getStringArray(indexFilesId);
            this.thumbWidth = thumbWidth;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            // The item count comes only from the index-files array.
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailHolder holder = (ThumbnailHolder)viewHolder;
            if (holder != null && holder.thumbnail != null) {
                // The thumbnail path is built the same way as getAssetPath but from the
                // index-files entry.
                String fileName = "Gallery216472" + "/" + "gallery_0" + "/" + fileNames[position];
                BitmapDrawable img = null;

                ImageViewDrawableCallback callback = new ImageViewDrawableCallback(holder.thumbnail, fileName);
                // The tag records which file this recycled view is waiting for; it is cleared when
                // the loader hands back a drawable right away.
                holder.thumbnail.setTag(fileName);
                img = imageLoader.load(fileName, callback);
                // A non-null result is shown at once; otherwise the callback is left to set the
                // image.
                if (img != null) {
                    holder.thumbnail.setImageDrawable(img);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // Each holder gets the square size and the listener passed to the adapter.
            final ThumbnailHolder viewHolder = new ThumbnailHolder(view, thumbWidth, clickListener);
            return viewHolder;
        }

        /**
         * Holds one thumbnail view, forwards taps to the listener and builds the long-press menu.
         */
        public final static class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;
            
            public ThumbnailHolder(View v, int thumbWidth, ItemClickListener clickListener) {
                super(v);
                this.clickListener = clickListener;
                v.setOnClickListener(this);
                // A context menu is registered only when at least one menu action is enabled.
                if (wallpaperSupported || shareSupported) {
                    v.setOnCreateContextMenuListener(this);
                }
                
                thumbnail = (ImageView)v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to a square of the computed column width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbWidth, thumbWidth));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is
                    // being removed or rebound; the value is passed on unchanged.
                    final int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo info) {
                // The position becomes each menu item's id; -1 makes onContextItemSelected hand
                // the item to the base class.
                final int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperSupported) {
                    // Group 1 is the wallpaper action and group 3 the share action, matching the
                    // switch in onContextItemSelected.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareSupported) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Non-static so it can read and clear the activity's wallpaperPending; shows the success toast
     * only for a change this activity flagged, then clears the flag so later changes from
     * elsewhere stay silent.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

}
