/*
 * Launches the home screen with the AdConfig switches set for each test. It checks the entry list,
 * the banner and page ad loaded through AdManager, and the cap on page ads across repeated
 * launches. It also checks the settings screen's four rows.
 */
package com.zalratec.picpj.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalratec.picpj.picture.activity.AboutUsActivity;
import com.zalratec.picpj.picture.activity.FeedbackActivity;
import com.zalratec.picpj.picture.activity.MainActivity;
import com.zalratec.picpj.picture.activity.MineActivity;
import com.zalratec.picpj.picture.activity.PrivacyActivity;
import com.zalratec.picpj.picture.entity.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Home: four entries, the page ad and the banner, and the settings pages behind the top-bar icon.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * AdConfig's fields are static and outlive a test, so each test starts with ads on and the
     * page-ad count at zero.
     */
    @Before
    public void adsOn() {
        AdConfig.adDisable = false;
        AdConfig.isShowAd = true;
        AdConfig.showDialogAdCount = 0;
    }

    private MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtils.waitUntil(() -> true);
        return home;
    }

    @Test
    public void homeShowsItsEntriesBannerAndPageAdUntilItsAmount() {
        MainActivity home = home();
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.rv)).getAdapter().getItemCount());
        assertEquals(1, ((FrameLayout) home.findViewById(R.id.banner_container)).getChildCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, AdConfig.showDialogAdCount);
        // This launches dialogAdAmount + 1 more home screens, dialogAdAmount + 2 in all, and the
        // count must still stop at the cap.
        for (int i = 1; i < AdConfig.dialogAdAmount + 2; i++) {
            home();
        }
        assertEquals(AdConfig.dialogAdAmount, AdConfig.showDialogAdCount);
    }

    @Test
    public void noAdLoadsWhileAdsAreOff() {
        // Each switch alone must stop both loads: first adDisable, then isShowAd.
        AdConfig.adDisable = true;
        MainActivity home = home();
        assertEquals(0, ((FrameLayout) home.findViewById(R.id.banner_container)).getChildCount());
        assertEquals(0, AdConfig.showDialogAdCount);
        AdConfig.adDisable = false;
        AdConfig.isShowAd = false;
        home = home();
        assertEquals(0, ((FrameLayout) home.findViewById(R.id.banner_container)).getChildCount());
        assertEquals(0, AdConfig.showDialogAdCount);
    }

    @Test
    public void topBarIconOpensSettingsAndEachRowItsPage() {
        MainActivity home = home();
        home.findViewById(R.id.top_bar_right_image).performClick();
        MineActivity mine = TestUtils.next(home, MineActivity.class);
        RecyclerView rows = mine.findViewById(R.id.recycler_mine);

        // Row 0 opens feedback; submitting there shows the fixed toast text and closes the screen.
        TestUtils.click(rows, 0);
        FeedbackActivity feedback = TestUtils.next(mine, FeedbackActivity.class);
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("谢谢您的宝贵意见~", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());

        TestUtils.click(rows, 1);
        // Rows 1 and 3 open the same privacy screen, told apart by the type extra, 0 or 1.
        assertEquals(0, shadowOf(mine).peekNextStartedActivity().getIntExtra("type", -1));
        TestUtils.next(mine, PrivacyActivity.class);

        TestUtils.click(rows, 2);
        AboutUsActivity about = TestUtils.next(mine, AboutUsActivity.class);
        // Row 2 opens the about screen, which shows the version text.
        assertEquals("V1.1", ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());

        TestUtils.click(rows, 3);
        assertEquals(1, shadowOf(mine).peekNextStartedActivity().getIntExtra("type", -1));
        TestUtils.next(mine, PrivacyActivity.class);
    }
}
