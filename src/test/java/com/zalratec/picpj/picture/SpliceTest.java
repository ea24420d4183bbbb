/*
 * Robolectric test, with native graphics, of the splice screen. Three PNGs of different aspect
 * ratios are picked from home entry 1, which opens SplicingHorizontalActivity. Side by side, each
 * picture is scaled to a third of the screen height; stacked, each is scaled to half the screen
 * width. A fourth picture is then added. Saving must write one picture whose width is the strip's
 * width and whose pixels keep each picture's red and blue halves in order.
 */
package com.zalratec.picpj.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalratec.picpj.picture.activity.MainActivity;
import com.zalratec.picpj.picture.activity.SplicingHorizontalActivity;
import com.zalratec.picpj.picture.entity.AdConfig;
import com.zalratec.picpj.picture.util.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/**
 * Splice: pictures of different sizes side by side at one height, stacked at one width, one more
 * added, and the strip saved as one picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpliceTest {
    /**
     * Gives the bitmap shown by the i-th child. A child that is not an ImageView holding a
     * BitmapDrawable throws, which fails the test.
     */
    private static Bitmap shown(LinearLayout strip, int i) {
        return ((BitmapDrawable) ((ImageView) strip.getChildAt(i)).getDrawable()).getBitmap();
    }

    @Test
    public void picturesSpliceSideBySideOrStackedAndSaveAsOne() throws IOException {
        AdConfig.adDisable = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtils.click((RecyclerView) home.findViewById(R.id.rv), 1);
        // Width and height of each picture in pick order; the fourth is added later through
        // btn_pick.
        int[][] sizes = {{100, 50}, {60, 60}, {40, 80}, {90, 30}};
        TestUtils.pick(home, TestUtils.picture(dir, "0.png", 100, 50), TestUtils.picture(dir, "1.png", 60, 60), TestUtils.picture(dir, "2.png", 40, 80));
        SplicingHorizontalActivity splice = TestUtils.next(home, SplicingHorizontalActivity.class);
        // Target sizes: for a 1920-pixel-tall screen the side-by-side height is 640, and for a
        // 1080-pixel-wide screen the stacked width is 540.
        float height = ScreenUtils.getScreenHeight(splice) / 3f, width = ScreenUtils.getScreenWidth(splice) / 2;

        LinearLayout sideBySide = splice.findViewById(R.id.ll_hsplicing);
        TestUtils.waitUntil(() -> sideBySide.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals(height, shown(sideBySide, i).getHeight(), 1);
            // Width keeps the aspect ratio at the shared height: with height 640, 100x50 shows as
            // 1280 wide and 40x80 as 320. A delta of 1 px allows for rounding.
            assertEquals(sizes[i][0] * height / sizes[i][1], shown(sideBySide, i).getWidth(), 1);
        }

        // rb_s switches to the stacked layout, which fills a separate container, ll_ssplicing.
        splice.findViewById(R.id.rb_s).performClick();
        LinearLayout stacked = splice.findViewById(R.id.ll_ssplicing);
        TestUtils.waitUntil(() -> stacked.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals(width, shown(stacked, i).getWidth(), 1);
            // Height keeps the aspect ratio at the shared width: with width 540, 100x50 shows as
            // 270 high and 40x80 as 1080.
            assertEquals(sizes[i][1] * width / sizes[i][0], shown(stacked, i).getHeight(), 1);
        }

        // Switching back refills the side-by-side strip before the fourth picture is added to it.
        splice.findViewById(R.id.rb_h).performClick();
        TestUtils.waitUntil(() -> sideBySide.getChildCount() == 3);
        // tap clears the selector's double-tap guard so that the picker opens from the splice
        // screen; pick then answers it.
        TestUtils.tap(splice.findViewById(R.id.btn_pick));
        TestUtils.pick(splice, TestUtils.picture(dir, "3.png", 90, 30));
        // Waiting for a non-zero width makes sure the strip has been measured, since the saved
        // picture's width is compared with it.
        TestUtils.waitUntil(() -> sideBySide.getChildCount() == 4 && sideBySide.getWidth() > 0);
        assertEquals(90 * height / 30, shown(sideBySide, 3).getWidth(), 1);

        splice.findViewById(R.id.top_bar_right_image).performClick();
        TestUtils.waitUntil(splice::isFinishing);
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(App.getInstance().getPicturesPath()).listFiles();
        // The pictures folder holds only what this test saved.
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(sideBySide.getWidth(), picture.getWidth());
        assertEquals(height, picture.getHeight(), 1);
        // Walks the saved picture left to right at mid-height, adding each shown width to x. It
        // samples a quarter and three quarters into each picture: for widths 1280 then 640, the
        // samples are at 320 and 960, then at 1440 and 1760.
        int x = 0, y = (int) height / 2;
        for (int i = 0; i < 4; i++) {
            int w = shown(sideBySide, i).getWidth();
            int left = picture.getPixel(x + w / 4, y), right = picture.getPixel(x + 3 * w / 4, y);
            // Left samples must be red and right samples blue. The loose thresholds allow for
            // colours blended by scaling.
            assertTrue(Color.red(left) > 200 && Color.blue(left) < 80 && Color.blue(right) > 200 && Color.red(right) < 80);
            x += w;
        }
    }
}
