/*
 * Robolectric tests of the saved-pictures screen (XcActivity) and its viewer. Before each test,
 * three 30x20 two-colour pictures and one text file go into the app's pictures folder, and
 * MainActivity is started. grid() goes from the fourth home entry to XcActivity and hands back a
 * controller so that a test can pause and resume it. One test taps a picture, swipes the viewer
 * one page on and deletes there. The other long-presses to show check boxes, then cancels and
 * confirms the delete while counting the files on disk.
 */
package com.zalratec.picpj.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalratec.picpj.picture.activity.ImgDetailActivity;
import com.zalratec.picpj.picture.activity.MainActivity;
import com.zalratec.picpj.picture.activity.XcActivity;
import com.zalratec.picpj.picture.adapter.ImageSelectAdapter;
import com.zalratec.picpj.picture.entity.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/**
 * My works: the saved pictures in a grid, the viewer and both ways of deleting.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWorksTest {
    private MainActivity home;
    private File dir;

    @Before
    public void saveThreePictures() throws IOException {
        // The flag is static, so it is set before any activity of the test is built.
        AdConfig.adDisable = true;
        dir = new File(App.getInstance().getPicturesPath());
        for (int i = 0; i < 3; i++) {
            // TestUtils.picture writes PNG data whatever the name's extension says: the left half
            // is red and the right half blue.
            TestUtils.picture(dir, "IMG_" + i + ".jpg", 30, 20);
        }
        // This file is not a picture. It stays out of the grid (three items at the first count)
        // but counts on disk (four files at the cancel check).
        new File(dir, "note.txt").createNewFile();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * TestUtils.next checks that XcActivity was started and builds one instance. That instance is
     * finished, and a new one is built through a controller, because the tests need the controller
     * for the pause and resume calls.
     */
    private ActivityController<XcActivity> grid() {
        TestUtils.click((RecyclerView) home.findViewById(R.id.rv), 3);
        TestUtils.next(home, XcActivity.class).finish();
        return Robolectric.buildActivity(XcActivity.class).setup();
    }

    /**
     * Searches the latest dialog's window depth-first for the view whose text equals action and
     * clicks it. If no view matches, viewWithText gives null and the click throws, which fails the
     * test.
     */
    private static void confirm(String action) {
        TestUtils.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), action).performClick();
    }

    @Test
    public void aTapOpensTheViewerWhereDeleteRemovesThePictureOnScreen() {
        ActivityController<XcActivity> controller = grid();
        RecyclerView grid = controller.get().findViewById(R.id.rv_xc);
        assertEquals(3, grid.getAdapter().getItemCount());
        // The adapter's data are file paths. The second and third are kept so the test can later
        // tell which file the delete removed.
        String second = ((ImageSelectAdapter) grid.getAdapter()).getData().get(1);
        String third = ((ImageSelectAdapter) grid.getAdapter()).getData().get(2);

        TestUtils.click(grid, 1);
        ImgDetailActivity viewer = TestUtils.next(controller.get(), ImgDetailActivity.class);
        RecyclerView pages = viewer.findViewById(R.id.rvImage);
        LinearLayoutManager layout = (LinearLayoutManager) pages.getLayoutManager();
        // The viewer opens on the tapped position, 1, and may still be scrolling into place.
        TestUtils.waitUntil(() -> layout.findFirstCompletelyVisibleItemPosition() == 1);
        // A synthetic swipe: down at x=250, ten moves of 15 px each 10 ms apart (ending at x=100),
        // then up at 110 ms. This 150 px leftward fling pages forward to position 2.
        long now = SystemClock.uptimeMillis();
        float y = pages.getHeight() / 2f;
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 250, y, 0));
        for (int i = 1; i <= 10; i++) {
            pages.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, 250 - i * 15, y, 0));
        }
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, 100, y, 0));
        TestUtils.waitUntil(() -> layout.findFirstCompletelyVisibleItemPosition() == 2);

        // Delete acts on the page on screen, not on the tapped one: the third file goes and the
        // second stays.
        viewer.findViewById(R.id.top_bar_right_text).performClick();
        confirm("确定");
        assertFalse(new File(third).exists());
        assertTrue(new File(second).exists());
        assertTrue(viewer.isFinishing());
        // The count is checked only after pause and resume, the lifecycle steps at which the grid
        // is expected to reload from disk.
        controller.pause().resume();
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void aLongPressOnlyShowsCheckBoxesAndTheCheckedPictureIsDeletedOnlyOnConfirm() {
        XcActivity xc = grid().get();
        RecyclerView grid = xc.findViewById(R.id.rv_xc);
        // The holder at position 0 stays null until the RecyclerView has laid out and bound it.
        TestUtils.waitUntil(() -> grid.findViewHolderForAdapterPosition(0) != null);
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        long now = SystemClock.uptimeMillis();
        // Press at (5,5), then advance the main looper's clock 100 ms past the long-press timeout
        // so that the pending long-press callback runs before the finger lifts.
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        first.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        // A condition that is already true gives exactly one 100 ms looper pass, which lets posted
        // UI updates run.
        TestUtils.waitUntil(() -> true);
        // The long press must not open the viewer.
        assertNull(shadowOf(xc).getNextStartedActivity());
        // The long press shows check boxes on every item, so the third item's box is visible too.
        View checkbox = grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.checkbox);
        assertEquals(View.VISIBLE, checkbox.getVisibility());
        checkbox.performClick();

        xc.findViewById(R.id.top_bar_right_text).performClick();
        confirm("取消");
        // Four means the three pictures plus note.txt: cancelling deleted nothing.
        assertEquals(4, dir.listFiles().length);
        xc.findViewById(R.id.top_bar_right_text).performClick();
        confirm("确定");
        // One checked picture is gone. The grid holds 2, as note.txt was never listed.
        assertEquals(3, dir.listFiles().length);
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
