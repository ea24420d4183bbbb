/*
 * Robolectric tests of the OCR flow with native graphics, so bitmaps are real pixels that can be
 * encoded and read. Each test runs against an HttpServer from LaunchTest.server. The rxhttp.server
 * system property is cleared afterwards, because one test points it at a closed port. The main
 * test goes from home entry 2 through ScanActivity, picks a picture with text, and then copies,
 * clears and saves the result in ScanNext2Activity. The failure tests open ScanNext2Activity
 * directly through open(path) with a blank or missing picture.
 */
package com.zalratec.picpj.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.zalratec.picpj.picture.activity.MainActivity;
import com.zalratec.picpj.picture.activity.ScanActivity;
import com.zalratec.picpj.picture.activity.ScanNext2Activity;
import com.zalratec.picpj.picture.entity.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * OCR: pick a picture, send it to the OCR service, copy, clear and save the text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrTest {
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        AdConfig.adDisable = true;
        server = LaunchTest.server("1", "1.0");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clearing the property keeps the unreachable address set by the third test out of the
        // tests that follow it.
        System.clearProperty("rxhttp.server");
    }

    @Test
    public void theTextOfAPickedPictureIsShownCopiedClearedAndSaved() throws IOException {
        // Write permission is granted before home is built, so home entry 2 (which PermissionTest
        // shows waits for WRITE) opens its screen straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtils.click((RecyclerView) home.findViewById(R.id.rv), 2);
        ScanActivity scan = TestUtils.next(home, ScanActivity.class);
        // A back press alone does not finish ScanActivity.
        scan.onBackPressed();
        assertFalse(scan.isFinishing());
        // With no picture picked, next only shows a toast and starts nothing.
        scan.findViewById(R.id.tv_next).performClick();
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());

        // pick takes a file path, so the test resource is first copied out of the classpath to a
        // real file.
        File text = new File(scan.getCacheDir(), "text.png");
        try (InputStream in = getClass().getResourceAsStream("/text.png")) {
            Files.copy(in, text.toPath());
        }
        // tap clears the picture selector's double-tap guard so that the picker opens; pick then
        // answers it.
        TestUtils.tap(scan.findViewById(R.id.iv_select));
        TestUtils.pick(scan, text.getPath());
        scan.findViewById(R.id.iv_next).performClick();
        ScanNext2Activity next = TestUtils.next(scan, ScanNext2Activity.class);
        EditText result = next.findViewById(R.id.et_scan_result);
        // Recognition runs off the main thread, so the looper is pumped until the field is filled,
        // or the wait fails after 1500 rounds.
        TestUtils.waitUntil(() -> result.getText().length() > 0);
        // Each recognised line of text.png ends with its own newline.
        assertEquals("Hello OCR\nSecond line 42\n", result.getText().toString());
        // On success iv_scan is hidden; the blank-picture test shows it stays visible on failure.
        assertEquals(View.GONE, next.findViewById(R.id.iv_scan).getVisibility());

        next.findViewById(R.id.ib_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) next.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hello OCR\nSecond line 42\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // ib_export empties the result field.
        next.findViewById(R.id.ib_export).performClick();
        assertEquals("", result.getText().toString());

        next.findViewById(R.id.top_bar_right_text).performClick();
        TestUtils.waitUntil(next::isFinishing);
        // The pictures folder starts empty in this test, so exactly one file means the save wrote
        // one picture.
        assertEquals(1, new File(App.getInstance().getPicturesPath()).listFiles().length);
    }

    @Test
    public void aPictureWithoutTextShowsTheFailure() throws IOException {
        // A plain red and blue 200x100 picture holds no text, so the service gives no result.
        ScanNext2Activity next = open(TestUtils.picture(RuntimeEnvironment.getApplication().getCacheDir(), "blank.png", 200, 100));
        TestUtils.waitUntil(() -> "识别失败！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After a failure ib_copy stays enabled.
        assertTrue(next.findViewById(R.id.ib_copy).isEnabled());
        assertEquals(View.VISIBLE, next.findViewById(R.id.iv_scan).getVisibility());
    }

    @Test
    public void aPictureThatCantBeReadOrSentShowsTheFailureAndEndsTheLoading() throws IOException {
        // A path with no file fails before any request is made. The loading dialog must be
        // dismissed as well as the toast shown.
        ScanNext2Activity unread = open("/missing.png");
        TestUtils.waitUntil(() -> "图片转换失败！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(unread.findViewById(R.id.ib_copy).isEnabled());

        // Nothing listens on port 1 on the loopback address, so the request itself fails. This
        // shows the send-failure path also ends the loading.
        System.setProperty("rxhttp.server", "http://127.0.0.1:1");
        ScanNext2Activity unsent = open(TestUtils.picture(RuntimeEnvironment.getApplication().getCacheDir(), "blank.png", 200, 100));
        TestUtils.waitUntil(() -> "识别失败！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(unsent.findViewById(R.id.ib_copy).isEnabled());
    }

    /**
     * Supplies the picture through the "path" extra, which skips the home screen and the picker.
     */
    private static ScanNext2Activity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanNext2Activity.class).putExtra("path", path);
        return Robolectric.buildActivity(ScanNext2Activity.class, intent).setup().get();
    }
}
