/*
 * Robolectric tests of the first-run privacy dialog in StartActivity. The positive button finishes
 * the activity and starts LauncherActivity, and the choice is kept, so a second StartActivity in
 * the same test shows no dialog. The negative button finishes without starting anything, and the
 * dialog comes back on the next start. The dialog's message holds two ClickableSpans that open
 * PrivacyActivity on an asset page; once loaded, that page is sent a script call.
 */
package com.zalratec.picpj.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalratec.picpj.picture.activity.LauncherActivity;
import com.zalratec.picpj.picture.activity.PrivacyActivity;
import com.zalratec.picpj.picture.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * First run: the privacy dialog, its links, agree and refuse; later runs go straight on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private StartActivity start() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // One looper pass lets the dialog be shown before the test looks for it.
        TestUtils.waitUntil(() -> true);
        return activity;
    }

    @Test
    public void agreeGoesOnAndLaterRunsSkipTheDialog() {
        StartActivity first = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(first.isFinishing());
        assertEquals(LauncherActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // reset forgets the first dialog, so a null at the next check can only mean the second
        // start showed none.
        ShadowDialog.reset();
        StartActivity second = start();
        // The agreement was kept from the first start, so this start goes straight to
        // LauncherActivity.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refuseClosesAndAsksAgainNextTime() {
        StartActivity first = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.negtive).performClick();
        assertTrue(first.isFinishing());
        // A refusal starts nothing.
        assertNull(shadowOf(first).getNextStartedActivity());
        ShadowDialog.reset();
        start();
        // The refusal was not kept as an answer, so the dialog shows again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void linksOpenTheAgreementAndThePolicyWithNamesFilledIn() {
        StartActivity activity = start();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        Spanned text = (Spanned) message.getText();
        // The test takes the first span as the agreement and the second as the policy; the text
        // check under each span confirms that order.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[][] pages = {{"用户协议", "user_agreement.html"}, {"隐私政策", "privacy_policy.html"}};
        for (int i = 0; i < 2; i++) {
            assertEquals(pages[i][0], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // Invoking the span directly stands in for tapping the linked words.
            links[i].onClick(message);
            PrivacyActivity page = TestUtils.next(activity, PrivacyActivity.class);
            WebView webView = page.findViewById(R.id.webView);
            ShadowWebView shadow = shadowOf(webView);
            // Each link loads its page from the app's assets.
            assertEquals("file:///android_asset/" + pages[i][1], shadow.getLastLoadedUrl());
            // The page's screen shows the link's name, for example as its title.
            assertTrue(Screen.describe(page).contains(pages[i][0]));
            // ShadowWebView loads nothing, so the test calls the client's onPageFinished itself to
            // trigger the script the activity runs once the page has loaded.
            shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
            // After loading, a contact address is passed to the page's setQQ function.
            assertEquals("setQQ('service@mail.example')", shadow.getLastEvaluatedJavascript());
        }
    }
}
