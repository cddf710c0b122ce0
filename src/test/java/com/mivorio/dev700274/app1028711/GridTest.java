/*
 * Drives the Gallery216472 grid screen under Robolectric with native graphics, so decoded bitmaps
 * have real pixels. Helpers build the screen and idle the main looper, and open a row's context
 * menu and pick an item. Another helper reads an asset's top-left pixel, which is compared with
 * what a view shows. The tests cover: Up finishing the screen, one thumbnail per index file, a tap
 * opening the pager at that photo, setting a wallpaper with and without a chooser, sharing through
 * the asset provider, and ad layouts hiding when no ad view is added.
 */
package com.mivorio.dev700274.app1028711;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridTest {
    private static final String DIR = "Gallery216472/gallery_0/";
    private final Application app = RuntimeEnvironment.getApplication();
    private Gallery216472 grid;

    private RecyclerView showGrid() {
        grid = Robolectric.buildActivity(Gallery216472.class).setup().get();
        // Idling runs the work posted during setup before the recycler is read.
        shadowOf(Looper.getMainLooper()).idle();
        return grid.findViewById(R.id.recycler);
    }

    // index 0: set as wallpaper, 1: share
    private boolean choose(int position, int index) {
        // Builds the row's context menu as a long press would, then hands the chosen item to the
        // screen; the result is whether the screen handled it.
        ContextMenuBuilder menu = new ContextMenuBuilder(grid);
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position).createContextMenu(menu);
        return grid.onContextItemSelected(menu.getItem(index));
    }

    private int pixel(String asset) throws Exception {
        // Only pixel (0,0) is compared, which is enough to tell which asset a view shows.
        return BitmapFactory.decodeStream(app.getAssets().open(DIR + asset)).getPixel(0, 0);
    }

    private void assertAttachChooser() {
        // Setting a wallpaper must start a chooser that wraps an ATTACH_DATA intent, not the
        // attach intent itself.
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_ATTACH_DATA, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void upClosesGrid() {
        showGrid();
        // The Up item is android.R.id.home, which MivorioNavigationDrawer handles by finishing the
        // screen.
        assertTrue(grid.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(grid.isFinishing());
    }

    @Test
    public void showsOneThumbnailPerIndexFile() throws Exception {
        RecyclerView list = showGrid();
        String[] files = app.getResources().getStringArray(R.array.Gallery216472_photo_index_files);
        // Every index file needs its own laid-out child, so all rows must be on screen at once.
        assertEquals(files.length, list.getChildCount());
        for (int i = 0; i < files.length; i++) {
            ImageView thumb = list.getChildAt(i).findViewById(R.id.thumbnail);
            // Loading may finish later, so this idles the looper every 20 ms until a drawable
            // arrives or 5 seconds pass; a thumbnail still empty then fails the check below.
            for (long end = System.currentTimeMillis() + 5000;
                    thumb.getDrawable() == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(pixel(files[i]), ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(0, 0));
        }
    }

    @Test
    public void tapOpensPagerAtThatPhoto() {
        // The fifth row, at index 4, must handle the click.
        assertTrue(showGrid().getChildAt(4).performClick());
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery216472_Content.class.getName(), intent.getComponent().getClassName());
        // The pager gets the tapped position in the index_position extra.
        assertEquals(4, intent.getIntExtra("index_position", -1));
        // Building the pager from that same intent shows it opens on page 4.
        Gallery216472_Content pager = Robolectric.buildActivity(Gallery216472_Content.class, intent).setup().get();
        assertEquals(4, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void setAsWallpaperAsksPermissionThenCopiesAndStartsChooser() throws Exception {
        showGrid();
        String[] perms = {WRITE_EXTERNAL_STORAGE};
        // Item 0 on row 2 first asks for storage write permission with request code 2 and copies
        // nothing yet.
        assertTrue(choose(2, 0));
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        assertArrayEquals(perms, shadowOf(grid).getLastRequestedPermission().requestedPermissions);
        shadowOf(grid).clearNextStartedActivities();
        // A denied result must start nothing.
        grid.onRequestPermissionsResult(2, perms, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(grid).getNextStartedActivity());
        // The permission is granted to the app before the granted result, so any check the screen
        // makes at that point passes.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        grid.onRequestPermissionsResult(2, perms, new int[] {PackageManager.PERMISSION_GRANTED});
        // Row 2 is photo_03.jpg, copied into a "Blue Wallpaper" folder under the public Pictures
        // directory with the asset's exact length.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Blue Wallpaper");
        assertEquals(app.getAssets().openFd(DIR + "photo_03.jpg").getLength(), new File(dir, "wallpaper.jpg").length());
        assertAttachChooser();
        // Setting again from the same row writes wallpaper1.jpg beside the first copy instead of
        // replacing it.
        assertTrue(choose(2, 0));
        assertTrue(new File(dir, "wallpaper1.jpg").exists());
        assertAttachChooser();
    }

    @Test
    public void setAsWallpaperWithoutChooserSetsItAndToastsOnChange() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Makes starting an intent that no activity handles fail, so no chooser starts and the
        // screen must take its other path.
        shadowOf(app).checkActivities(true);
        showGrid();
        assertTrue(choose(1, 0));
        // Row 1's photo_02.jpg must now be the system wallpaper.
        assertEquals(pixel("photo_02.jpg"), shadowOf(WallpaperManager.getInstance(app))
                .getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        // The first WALLPAPER_CHANGED broadcast must show the success toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // After the toasts are reset, a second broadcast shows none, so one set is reported only
        // once.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsAssetProviderUri() {
        showGrid();
        // Item 1 on row 3 shares photo_04.jpg.
        assertTrue(choose(3, 1));
        Intent send = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is a provider Uri built from the asset path, not a file path.
        assertEquals(Uri.parse("content://com.mivorio.dev700274.app1028711.provider.FileAssetProvider/" + DIR + "photo_04.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void adLayoutsHideWithoutAds() {
        // With the no-ad helpers, no ad view is added, so the home screen's contentAdLayout must
        // end GONE.
        View home = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.contentAdLayout);
        assertEquals(View.GONE, home.getVisibility());
        // The grid's ad layout is reached through the recycler's root view.
        assertEquals(View.GONE, showGrid().getRootView().findViewById(R.id.contentAdLayout).getVisibility());
    }
}
