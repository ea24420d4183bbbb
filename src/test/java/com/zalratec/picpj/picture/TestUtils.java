/*
 * Helpers shared by the Robolectric tests. waitUntil pumps the main looper, and with it the
 * asynchronous work, until a condition holds. next checks the most recently started intent and
 * builds that activity. click and tap press list items and views; tap first clears the picture
 * selector's static double-tap guard. pick answers the picture picker through its static result
 * listener. picture writes a two-colour PNG, and viewWithText finds a view by its exact text.
 */
package com.zalratec.picpj.picture;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: running the main looper, following started activities, answering the
 * picture picker, and making pictures.
 */
public final class TestUtils {
    /**
     * Runs the main looper, its clock and the app's worker threads until the condition holds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        // At most 1500 rounds, each advancing the looper's clock 100 ms and sleeping 20 ms of real
        // time: about 150 s of simulated time and at least 30 s of real time before the test
        // fails.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep gives background threads time to finish and post their results to
                // the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    /**
     * Opens the activity that from started last, as Android would.
     */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // followed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        // Building from the recorded intent gives the new activity its extras. setup runs create,
        // start and resume.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static void click(RecyclerView list, int position) {
        // A holder exists only after the list has laid out and bound that position, which can take
        // looper passes.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * A tap that the picture selector does not take for a double tap: its last tap time is static,
     * so it outlives the test that set it.
     */
    public static void tap(View view) {
        try {
            Field lastClickTime = DoubleUtils.class.getDeclaredField("lastClickTime");
            lastClickTime.setAccessible(true);
            // The field is static, so the target is null. Zero makes the last tap look long past,
            // so this click is never dropped as a double tap.
            lastClickTime.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /**
     * Picks the pictures in the picture selector that from has opened.
     */
    public static void pick(Activity from, String... paths) {
        // The picker's intent is taken off the queue, but the result does not return through
        // onActivityResult. It goes to PictureSelectionConfig.listener, the static callback the
        // app set when it opened the picker.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("the picker did not open", intent);
        List<LocalMedia> result = new ArrayList<>();
        for (String path : paths) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            // Every path is reported as PNG, whatever its extension.
            media.setMimeType("image/png");
            result.add(media);
        }
        PictureSelectionConfig.listener.onResult(result);
    }

    /**
     * A PNG of that size: its left half red, its right half blue.
     */
    public static String picture(File dir, String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        // Integer halving: for width 30, red covers x 0 to 14 and blue x 15 to 29. For an odd
        // width the blue half is one pixel wider.
        canvas.clipRect(width / 2, 0, width, height);
        canvas.drawColor(Color.BLUE);
        // Creates the folder, such as the app's pictures folder, if it does not exist yet.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null when none does.
     */
    public static View viewWithText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
