/*
 * Runs the crop flow in Robolectric with native graphics. The home screen's first entry picks a
 * generated 400 by 200 picture and the crop screen opens. The tests then drive CropImageView with
 * the ratio buttons and synthetic drags, and check getCroppedImage and the saved file in picture
 * pixels.
 */
package com.zalratec.picpj.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.zalratec.picpj.picture.activity.CropActivity;
import com.zalratec.picpj.picture.activity.MainActivity;
import com.zalratec.picpj.picture.crop.CropImageView;
import com.zalratec.picpj.picture.entity.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

/**
 * Crop: pick one picture, choose a ratio, move the window and save the window's part.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    private CropActivity crop;
    private CropImageView view;

    @Before
    public void pickAPicture() throws IOException {
        // Ads are switched off so that no ad loader joins the flow.
        AdConfig.adDisable = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtils.click((RecyclerView) home.findViewById(R.id.rv), 0);
        TestUtils.pick(home, TestUtils.picture(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png", 400, 200));
        crop = TestUtils.next(home, CropActivity.class);
        view = crop.findViewById(R.id.cropmageView);
        // Crop sizes depend on the laid-out view, so nothing is checked before it has a width.
        TestUtils.waitUntil(() -> view.getWidth() > 0);
    }

    /**
     * A single move event carries the whole delta, so one step decides each clamp.
     */
    private void drag(float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        // Two pixels of slack absorb the rounding in getCroppedImage.
        assertEquals(width, bitmap.getWidth(), 2);
        assertEquals(height, bitmap.getHeight(), 2);
    }

    @Test
    public void ratioDragAndSaveGiveTheWindowsPartOfThePicture() {
        // With no ratio chosen, the window covers the whole picture.
        assertSize(400, 200, view.getCroppedImage());
        crop.findViewById(R.id.rb_crop2).performClick();
        assertSize(200, 200, view.getCroppedImage());
        crop.findViewById(R.id.rb_crop5).performClick();
        // On the full 200 px height, 200 times 16/9 is 355.6, which gives 356. The 112 below is
        // 200 times 9/16, which is 112.5.
        assertSize(356, 200, view.getCroppedImage());
        crop.findViewById(R.id.rb_crop6).performClick();
        assertSize(112, 200, view.getCroppedImage());

        // Dragging from the centre to the view's left edge moves the window until moveWindow stops
        // it at the picture's left edge.
        drag(view.getWidth() / 2f, view.getHeight() / 2f, 0, view.getHeight() / 2f);
        Bitmap left = view.getCroppedImage();
        assertSize(112, 200, left);
        assertEquals(Color.RED, left.getPixel(left.getWidth() - 1, 100));

        // The top bar's right text saves the crop and closes the screen.
        crop.findViewById(R.id.top_bar_right_text).performClick();
        assertTrue(crop.isFinishing());
        File[] saved = new File(App.getInstance().getPicturesPath()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap file = BitmapFactory.decodeFile(saved[0].getPath());
        assertSize(112, 200, file);
        // JPEG compression shifts colours, so the saved pixel is checked against bounds rather
        // than for an exact red.
        assertTrue(Color.red(file.getPixel(100, 100)) > 200 && Color.blue(file.getPixel(100, 100)) < 60);
    }

    @Test
    public void draggingACornerKeepsTheRatioAndTheWindowOnThePicture() {
        crop.findViewById(R.id.rb_crop2).performClick();
        // The picture is shown 320 by 160 view pixels here, so one view pixel is 1.25 picture
        // pixels and the square window spans x 80 to 240.
        float top = (view.getHeight() - 160) / 2f;
        // Dragging the bottom-right corner in by 80 leaves an 80 px square, which is 100 picture
        // pixels.
        drag(240, top + 160, 160, top + 80);
        assertSize(100, 100, view.getCroppedImage());
        // Dragging the corner far past the picture lets keepRatio grow it only to the 160 px of
        // height below the top edge, which gives 200 picture pixels.
        drag(160, top + 80, 400, top + 400);
        assertSize(200, 200, view.getCroppedImage());
    }
}
