/*
 * Tests the launcher activity found through the package manager: its single list entry opens the
 * Gallery216472 grid, and its share menu item starts a chooser around a text SEND intent. A helper
 * resolves the launch intent, builds the activity by class name and idles the main looper before
 * each test inspects it.
 */
package com.mivorio.dev700274.app1028711;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    private Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by name from the launch intent, so these tests follow the manifest's
        // launcher rather than a fixed class.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsScreensByLabelAndTapOpensGrid() throws Exception {
        Activity activity = start();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Exactly one screen is listed, labelled "Blue Photos".
        assertEquals(1, list.getChildCount());
        TextView entry = (TextView) list.getChildAt(0);
        assertEquals("Blue Photos", entry.getText().toString());
        // performClick returns true only when a click listener is set; the click must start the
        // grid activity.
        assertTrue(entry.performClick());
        assertEquals(Gallery216472.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareItemStartsAppShareChooser() throws Exception {
        Activity activity = start();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.share)));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" market://details?id=" + activity.getPackageName()));
    }
}
