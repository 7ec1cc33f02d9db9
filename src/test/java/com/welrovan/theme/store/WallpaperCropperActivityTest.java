/*
 * Robolectric test for the wallpaper cropper. It opens the cropper on a generated 1000x500 PNG,
 * drags the crop window's top-left corner inwards with synthetic touches on the overlay, confirms,
 * and checks the returned rectangle in image pixels along with its aspect ratio.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.edmodo.cropper.cropwindow.edge.Edge;
import com.welrovan.plauncher.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import model.WallpaperItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WallpaperCropperActivityTest {

    @Test
    public void dragTheTopLeftCornerAndConfirmTheCropRectangle() throws Exception {
        // A blank 1000x500 image is enough, since only its size affects the crop. The file is
        // removed when the JVM exits.
        File png = File.createTempFile("wallpaper", ".png");
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(1000, 500, BufferedImage.TYPE_INT_RGB), "png", png);
        WallpaperItem item = new WallpaperItem();
        item.localPath = png.getPath();
        Intent intent = new Intent().putExtra("wallpaper_data", item);
        Activity activity = Robolectric.buildActivity(WallpaperCropperActivity.class, intent).setup().get();
        View overlay = activity.findViewById(R.id.crop_overlay);

        // Edge coordinates are shared static state, so they hold the window's current position
        // after setup() has laid it out.
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        // the top-left corner of the window, dragged inwards
        touch(overlay, MotionEvent.ACTION_DOWN, left, top);
        // The corner moves 20 px right and 30 px down, and the touch is released at that same
        // point.
        touch(overlay, MotionEvent.ACTION_MOVE, left + 20, top + 30);
        touch(overlay, MotionEvent.ACTION_UP, left + 20, top + 30);
        activity.findViewById(R.id.crop_confirm).performClick();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Rect crop = shadow.getResultIntent().getParcelableExtra("crop_rect");
        // the 1000x500 image is shown at 320x160 on the 320x470 screen; the window keeps 320:470
        assertEquals(new Rect(392, 92, 670, 500), crop);
        // The rectangle is 278x408, a ratio of about 0.681 against 320/470 ≈ 0.681. The 0.01
        // tolerance absorbs rounding to whole pixels.
        assertEquals(320F / 470, (float) crop.width() / crop.height(), 0.01);
    }

    /**
     * Builds a one-pointer event whose down time and event time are both now, with no meta state.
     * It is recycled after dispatch because obtain() takes it from a pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
