/*
 * Opens the picker from the scan screen, then calls the installed image engine directly on two
 * generated pictures, one wide and one tall, and waits for Glide's results. It checks for a 200 px
 * wide grid thumbnail and a rounded folder cover. For full pictures it checks the choice between a
 * plain ImageView and the long-picture view.
 */
package com.zalratec.picpj.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.zalratec.picpj.picture.activity.ScanActivity;
import com.zalratec.picpj.picture.util.GlideImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The picker's image engine: grid thumbnails, folder covers, and plain or long pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest {
    @Test
    public void thePickerLoadsItsPicturesThroughGlide() throws IOException {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Tapping the select icon opens the picker, which puts its image engine in the static
        // config read below.
        TestUtils.tap(scan.findViewById(R.id.iv_select));
        ImageEngine engine = PictureSelectionConfig.imageEngine;
        assertSame(GlideImageLoader.getInstance(), engine);
        String wide = TestUtils.picture(scan.getCacheDir(), "wide.png", 400, 100);
        String tall = TestUtils.picture(scan.getCacheDir(), "tall.png", 50, 400);

        ImageView thumbnail = new ImageView(scan), folder = new ImageView(scan);
        engine.loadGridImage(scan, wide, thumbnail);
        engine.loadFolderImage(scan, wide, folder);
        // The grid thumbnail of the 400 px wide picture arrives 200 px wide.
        TestUtils.waitUntil(() -> folder.getDrawable() instanceof RoundedBitmapDrawable && thumbnail.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 200);

        for (String path : new String[]{wide, tall}) {
            ImageView plain = new ImageView(scan);
            SubsamplingScaleImageView longView = new SubsamplingScaleImageView(scan);
            // The plain view is attached at 300 by 300 so that it has a size in a live window.
            scan.addContentView(plain, new ViewGroup.LayoutParams(300, 300));
            List<String> loading = new ArrayList<>();
            engine.loadImage(scan, path, plain, longView, new OnImageCompleteCallback() {
                @Override
                public void onShowLoading() {
                    loading.add("show");
                }

                @Override
                public void onHideLoading() {
                    loading.add("hide");
                }
            });
            // Each load reports hide, show and hide in that order, three calls in all.
            TestUtils.waitUntil(() -> loading.size() == 3);
            assertEquals("[hide, show, hide]", loading.toString());
            // Only the 50 by 400 picture counts as long: it is shown in the subsampling view with
            // the plain view gone, and the wide picture is the reverse.
            boolean isLong = path.equals(tall);
            assertEquals(isLong ? View.VISIBLE : View.GONE, longView.getVisibility());
            assertEquals(isLong ? View.GONE : View.VISIBLE, plain.getVisibility());
        }
    }
}
