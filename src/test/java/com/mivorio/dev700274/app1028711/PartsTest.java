/*
 * Unit tests for the app's small helpers, each built directly or through HomeActivity:
 * BitmapSampler's halving and caps, AspectRatioImageView measuring, the home grid's span count,
 * SpacingItemDecoration, ImageViewDrawableCallback's tag check, the recycler releasing its
 * adapter, MenuIconTinter, AnimationStarter and AudioItem parcelling. Static sampler caps are set
 * and then reset inside one test so they do not leak into others.
 */
package com.mivorio.dev700274.app1028711;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Idling after setup lets the adapter bind and lay out its first items before the recycler is
     * inspected.
     */
    private static RecyclerView homeRecycler() {
        RecyclerView recycler = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.recycler);
        shadowOf(Looper.getMainLooper()).idle();
        return recycler;
    }

    private static BitmapDrawable drawable(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
    }

    @Test
    public void samplerHalvesUntilWithinRequestAndCaps() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        drawable(400, 300, Color.RED).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, png);
        // A 400x300 image with a 200x200 request is halved once to 200x150, so the width is 200.
        assertEquals(200, BitmapSampler.decodeSampledBitmap(new ByteArrayInputStream(png.toByteArray()), 200, 200).getWidth());
        // These caps are static and shared by every caller, so the finally block resets them to 0
        // whatever the assertions do.
        BitmapSampler.maxWidth = BitmapSampler.maxHeight = 100;
        try {
            // The 1000x1000 request alone would keep all 400 pixels, but the 100 cap forces two
            // halvings: 400, 200, 100.
            assertEquals(100, BitmapSampler.decodeSampledBitmap(new ByteArrayInputStream(png.toByteArray()), 1000, 1000).getWidth());
            // The same result must come through a BufferedInputStream wrapper.
            assertEquals(100, BitmapSampler.decodeSampledBitmap(new BufferedInputStream(new ByteArrayInputStream(png.toByteArray())), 1000, 1000).getWidth());
        } finally {
            BitmapSampler.maxWidth = BitmapSampler.maxHeight = 0;
        }
    }

    @Test
    public void aspectRatioImageFitsBothBounds() {
        ImageView photo = LayoutInflater.from(context).inflate(R.layout.photo_page, null).findViewById(R.id.photo);
        ShapeDrawable image = new ShapeDrawable();
        image.setIntrinsicWidth(400);
        image.setIntrinsicHeight(300);
        photo.setImageDrawable(image);
        // A 400x300 image has a 4:3 ratio; within at most 200x100 the height bound wins, giving
        // 100 high and 100 * 4 / 3 = 133 wide (truncated).
        photo.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));
        assertEquals(133, photo.getMeasuredWidth());
        assertEquals(100, photo.getMeasuredHeight());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view's parent is not the caption view named here, so measuring must still fall back
        // to the image ratio and give the same 133.
        AttributeSet noSuchParent = Robolectric.buildAttributeSet().addAttribute(R.attr.parentId, "@id/caption")
                .addAttribute(R.attr.widthRatio, "0.5").addAttribute(R.attr.axis, "width|height").build();
        ImageView attached = new AspectRatioImageView(activity, noSuchParent);
        attached.setImageDrawable(image);
        activity.setContentView(attached);
        attached.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));
        assertEquals(133, attached.getMeasuredWidth());
    }

    @Test
    @Config(qualifiers = "w800dp-h400dp-land")
    public void gridAddsColumnsInLandscapeOnceAcrossReattach() {
        RecyclerView recycler = homeRecycler();
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        ViewGroup parent = (ViewGroup) recycler.getParent();
        parent.removeView(recycler);
        parent.addView(recycler);
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void spacingGivesHalfGapToItemsAndParent() {
        RecyclerView parent = new RecyclerView(context);
        Rect offsets = new Rect();
        new SpacingItemDecoration(context, 8).getItemOffsets(offsets, new View(context), parent, new RecyclerView.State());
        assertEquals(new Rect(8, 8, 8, 8), offsets);
        assertEquals(8, parent.getPaddingBottom());
        assertFalse(parent.getClipToPadding());
    }

    @Test
    public void drawableCallbackAppliesOnlyToMatchingTag() {
        BitmapDrawable loaded = drawable(1, 1, Color.RED);
        ImageView same = new ImageView(context), other = new ImageView(context);
        // This tag differs from the callback's key only in letter case and counts as a match; the
        // other view's tag names a different photo and must be left alone.
        same.setTag("Gallery/Photo_01.JPG");
        other.setTag("gallery/photo_02.jpg");
        new ImageViewDrawableCallback(same, "gallery/photo_01.jpg").onLoaded(loaded);
        new ImageViewDrawableCallback(other, "gallery/photo_01.jpg").onLoaded(loaded);
        assertSame(loaded, same.getDrawable());
        assertNull(same.getTag());
        assertNull(other.getDrawable());
        assertEquals("gallery/photo_02.jpg", other.getTag());
    }

    @Test
    public void detachingRecyclerDropsAdapter() {
        RecyclerView recycler = homeRecycler();
        assertNotNull(recycler.getAdapter());
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        assertNull(recycler.getAdapter());
    }

    @Test
    public void menuIconTinted() {
        MenuItem item = new RoboMenuItem().setIcon(drawable(1, 1, Color.WHITE));
        // A null item must be ignored without throwing.
        MenuIconTinter.tintMenuIcon(item, Color.BLUE);
        MenuIconTinter.tintMenuIcon(null, Color.BLUE);
        Bitmap out = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        item.getIcon().setBounds(0, 0, 1, 1);
        // The white 1x1 icon is drawn into a 1x1 bitmap; after tinting, its only pixel must read
        // pure blue.
        item.getIcon().draw(new Canvas(out));
        assertEquals(Color.BLUE, out.getPixel(0, 0));
    }

    @Test
    public void animationStartsUnlessGone() {
        View shown = new View(context), gone = new View(context);
        gone.setVisibility(View.GONE);
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        new AnimationStarter(shown, animation).run();
        // A view that is GONE must not get the animation.
        new AnimationStarter(gone, animation).run();
        assertSame(animation, shown.getAnimation());
        assertNull(gone.getAnimation());
    }

    @Test
    public void audioItemParcelsBack() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new AudioItem(), 0);
        // The parcel is rewound to the start before reading back what was written.
        parcel.setDataPosition(0);
        assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
        parcel.recycle();
    }
}
