/*
 * Runs the launcher against a local HTTP server and checks how the fetched ad config sets
 * AdConfig.adDisable, and how the splash behaves with ads off and on. It also checks that a
 * failing server is tried three times without blocking the launch, and that the last good config
 * is reused when a later fetch fails. The server's address reaches the app through the
 * rxhttp.server system property.
 */
package com.zalratec.picpj.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;
import com.zalratec.picpj.picture.activity.LauncherActivity;
import com.zalratec.picpj.picture.activity.MainActivity;
import com.zalratec.picpj.picture.entity.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/**
 * Launch: the remote ad config decides adDisable, then the splash ad leads to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private HttpServer server;

    @Before
    public void resetAds() {
        // The flag is static, so each test starts with ads on.
        AdConfig.adDisable = false;
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clearing the property stops a later test from reaching this stopped server.
        System.clearProperty("rxhttp.server");
    }

    /**
     * The stand-in server, its settings giving the app's key that status and channel value.
     */
    public static HttpServer server(String status, String channelValue) throws IOException {
        // Writes the settings that StubServer reads: the status and official values under the
        // app's config key, plus the OCR key pair.
        File settings = File.createTempFile("server", ".properties");
        Files.write(settings.toPath(), String.join("\n", "config.YOUR_AD_APP_ID.status=" + status,
                "config.YOUR_AD_APP_ID.official=" + channelValue, "ocr.appkey=YOUR_APP_KEY", "ocr.secret=YOUR_APP_SECRET").getBytes());
        // Port 0 takes any free port, and pointAt then passes the real port to the app.
        return pointAt(StubServer.start(0, settings.toPath()));
    }

    public static HttpServer pointAt(HttpServer server) {
        System.setProperty("rxhttp.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    private FrameLayout launchUntilSplash(LauncherActivity[] launcher) {
        launcher[0] = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        FrameLayout splash = launcher[0].findViewById(R.id.splash_container);
        // The launch is considered far enough once the splash container holds one child.
        TestUtils.waitUntil(() -> splash.getChildCount() == 1);
        return splash;
    }

    @Test
    public void statusOneAtChannelValueOnePointOneTurnsAdsOffThenTheSplashOpensHome() throws IOException {
        server = server("1", "1.1");
        LauncherActivity[] launcher = new LauncherActivity[1];
        FrameLayout splash = launchUntilSplash(launcher);
        assertTrue(AdConfig.adDisable);
        // With ads off the splash is neither enabled nor clickable, so a tap cannot act on it. The
        // launcher then finishes on its own and opens home.
        assertFalse(splash.isEnabled() || splash.isClickable() || splash.getChildAt(0).isClickable());
        TestUtils.waitUntil(launcher[0]::isFinishing);
        TestUtils.next(launcher[0], MainActivity.class);
    }

    @Test
    public void anotherChannelValueLeavesAdsOn() throws IOException {
        server = server("1", "1.0");
        FrameLayout splash = launchUntilSplash(new LauncherActivity[1]);
        // Only the value 1.1 turns ads off; 1.0 leaves the splash enabled.
        assertFalse(AdConfig.adDisable);
        assertTrue(splash.isEnabled());
    }

    private AtomicInteger failingServer() throws IOException {
        AtomicInteger requests = new AtomicInteger();
        server = pointAt(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // Every request is counted and gets status 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        return requests;
    }

    @Test
    public void aFailingServerIsAskedThreeTimesAndTheLaunchGoesOn() throws IOException {
        AtomicInteger requests = failingServer();
        launchUntilSplash(new LauncherActivity[1]);
        // Three requests show the failed fetch was tried three times before the launch carried on
        // with ads still on.
        assertEquals(3, requests.get());
        assertFalse(AdConfig.adDisable);
    }

    @Test
    public void whenTheServerFailsLaterTheLastGoodConfigAnswers() throws IOException {
        server = server("1", "1.1");
        launchUntilSplash(new LauncherActivity[1]);
        server.stop(0);
        // The flag is reset by hand, so only the remembered config can set it again.
        AdConfig.adDisable = false;
        AtomicInteger requests = failingServer();
        launchUntilSplash(new LauncherActivity[1]);
        // Only one request is made: after the failure, the config stored by the first launch
        // decides, with no further tries.
        assertEquals(1, requests.get());
        assertTrue(AdConfig.adDisable);
    }
}
