/*
 * Robolectric tests for the photo pager activity Gallery216472_Content. They drive it through its
 * options menu, context menu and permission callback, then check page content, caption visibility,
 * copied files and started intents. Each test opens the activity at a chosen photo through the
 * "index_position" extra and idles the main looper so posted work runs. Pages are found among the
 * pager's current children by matching their title text against the photo titles array. Started
 * activities are taken from the shadow one at a time, in start order, so each read consumes one
 * intent.
 */
package com.mivorio.dev700274.app1028711;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagerTest {
    /**
     * Kept so a test can recreate the activity; after recreate the field a must be reassigned to
     * the new instance.
     */
    private ActivityController<Gallery216472_Content> c;
    private Gallery216472_Content a;

    private void open(int index) {
        // setup() runs create, start and resume, so the options menu and the pager exist before
        // the first assertion.
        c = Robolectric.buildActivity(Gallery216472_Content.class, new Intent().putExtra("index_position", index)).setup();
        a = c.get();
        // Without this idle, posted layout and page creation have not run yet and page() finds no
        // children.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean choose(int id) {
        // A fresh menu is built on every call so the activity inflates its own items; the return
        // value is whatever onOptionsItemSelected reports for that id.
        RoboMenu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        return a.onOptionsItemSelected(m.findItem(id));
    }

    private View page(int i) {
        String t = a.getResources().getStringArray(R.array.Gallery216472_photo_titles)[i];
        // Only children the pager currently holds are searched, so a page it has not built or has
        // already dropped ends in the AssertionError below.
        for (int n = 0; n < a.pager.getChildCount(); n++) {
            View v = a.pager.getChildAt(n);
            if (t.equals(((TextView) v.findViewById(R.id.title)).getText().toString())) return v;
        }
        throw new AssertionError("no page " + i);
    }

    private int caption(int i) {
        return page(i).findViewById(R.id.caption_panel).getVisibility();
    }

    private byte[] asset(int i) throws IOException {
        String f = a.getResources().getStringArray(R.array.Gallery216472_photo_files)[i];
        // Raw asset bytes are used as the reference for byte-for-byte comparison with copied
        // files.
        return a.getAssets().open("Gallery216472/gallery_0/" + f).readAllBytes();
    }

    private String nextChooserTarget() {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Checks that the started intent is a chooser and returns the action of the intent wrapped
        // inside it.
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        return ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getAction();
    }

    @Test
    public void upClosesPager() {
        open(0);
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void contentAdLayoutHidden() {
        open(0);
        assertEquals(View.GONE, a.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void pageShowsPhotoTitleCaptionAndPagingKeepsCaptionState() throws Exception {
        open(2);
        View p = page(2);
        assertEquals(a.getResources().getStringArray(R.array.Gallery216472_photo_captions)[2],
                ((TextView) p.findViewById(R.id.caption)).getText().toString());
        ImageView photo = p.findViewById(R.id.photo);
        // The photo loads asynchronously, so this polls for up to five seconds, idling the looper
        // every 20 ms; if nothing loads, the cast on the next line fails.
        for (long end = System.currentTimeMillis() + 5000; photo.getDrawable() == null && System.currentTimeMillis() < end; ) {
            idle();
            Thread.sleep(20);
        }
        Bitmap b = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        byte[] jpg = asset(2);
        Bitmap e = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
        // Only the centre pixel is compared, which still holds when the displayed bitmap and the
        // decoded asset differ in size.
        assertEquals(e.getPixel(e.getWidth() / 2, e.getHeight() / 2), b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
        // Captions are hidden first, so pages 4 and 5, which are built by the jump to item 5, must
        // pick up the hidden state.
        choose(R.id.captions);
        a.pager.setCurrentItem(5, false);
        idle();
        assertEquals(View.GONE, caption(4));
        assertEquals(View.GONE, caption(5));
    }

    @Test
    public void captionsItemTogglesHeldPagesAndSurvivesRecreation() {
        open(1);
        // Three selections toggle the captions hide, show, hide; each time pages 0 to 2, held
        // around index 1, must all follow.
        for (int v : new int[]{View.GONE, View.VISIBLE, View.GONE}) {
            assertTrue(choose(R.id.captions));
            for (int i = 0; i < 3; i++) assertEquals(v, caption(i));
        }
        // The hidden state must survive recreation, both on the rebuilt pages and on page 5, which
        // is created after the jump to item 4.
        a = c.recreate().get();
        idle();
        for (int i = 0; i < 3; i++) assertEquals(View.GONE, caption(i));
        a.pager.setCurrentItem(4, false);
        idle();
        assertEquals(View.GONE, caption(5));
    }

    @Test
    public void setAsWallpaperCopiesToPicturesAndStartsAttachChooser() throws Exception {
        // The permission is granted before opening, so the wallpaper item goes straight to copying
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(3);
        assertTrue(choose(R.id.set_as_wallpaper));
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Blue Wallpaper");
        assertArrayEquals(asset(3), Files.readAllBytes(new File(dir, "wallpaper.jpg").toPath()));
        Intent i = shadowOf(a).getNextStartedActivity();
        Intent t = i.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        assertEquals(Intent.ACTION_ATTACH_DATA, t.getAction());
        assertEquals("image/*", t.getType());
        // The attach target is a MediaStore content URI, not a file path.
        assertEquals(MediaStore.AUTHORITY, t.getData().getAuthority());
        // The long-press menu on page 3 has the same action as its first item, in group 1; running
        // it again must write wallpaper1.jpg instead of overwriting wallpaper.jpg.
        ContextMenuBuilder m = new ContextMenuBuilder(a);
        page(3).createContextMenu(m);
        MenuItem w = m.getItem(0);
        assertEquals(1, w.getGroupId());
        assertTrue(a.onContextItemSelected(w));
        assertTrue(new File(dir, "wallpaper1.jpg").exists());
        assertEquals(Intent.ACTION_ATTACH_DATA, nextChooserTarget());
    }

    @Test
    public void setAsWallpaperWithoutPermissionAsksAndTheAnswerFinishes() {
        open(0);
        choose(R.id.set_as_wallpaper);
        // Without the permission, the item asks for it with request code 2.
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(2, r.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, r.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
        // An empty result array, as from a cancelled dialog, and an explicit denial must both
        // start nothing.
        for (int[] g : new int[][]{{}, {PackageManager.PERMISSION_DENIED}}) {
            a.onRequestPermissionsResult(2, r.requestedPermissions, g);
        }
        assertNull(shadowOf(a).getNextStartedActivity());
        // Once the permission is held and a granted result arrives, the pending wallpaper action
        // runs and starts the attach chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(2, r.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_ATTACH_DATA, nextChooserTarget());
    }

    @Test
    public void shareCopiesPhotoIntoFilesAndSharesReadableProviderUri() throws Exception {
        open(4);
        // Taken before sharing so it bounds the millisecond timestamp the copy is named after.
        long t0 = System.currentTimeMillis();
        assertTrue(choose(R.id.share));
        Intent i = shadowOf(a).getNextStartedActivity();
        Intent s = i.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        assertEquals(Intent.ACTION_SEND, s.getAction());
        assertTrue((s.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri u = s.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", u.getScheme());
        assertEquals("com.mivorio.dev700274.app1028711.provider", u.getAuthority());
        File f = new File(a.getFilesDir(), u.getLastPathSegment());
        // The copy's name is the current time in milliseconds followed by ".jpg", for example
        // 1700000000000.jpg.
        long ts = Long.parseLong(f.getName().replace(".jpg", ""));
        assertTrue(ts >= t0 && ts <= System.currentTimeMillis());
        assertArrayEquals(asset(4), Files.readAllBytes(f.toPath()));
        // Reading through the content resolver proves the provider serves the same bytes as the
        // file.
        assertArrayEquals(asset(4), a.getContentResolver().openInputStream(u).readAllBytes());

        // Replacing the files directory with a plain file makes the copy fail; share still reports
        // the item handled, but no chooser is started.
        File files = a.getFilesDir();
        for (File old : files.listFiles()) old.delete();
        assertTrue(files.delete() && files.createNewFile());
        assertTrue(choose(R.id.share));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
