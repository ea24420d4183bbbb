/*
 * Robolectric tests of the home entries that ask for storage permission through
 * PermissionRequest's RequestFragment. answer() stands in for the system: it checks that the
 * permission request activity was started and feeds the chosen results straight to the fragment.
 * Entry 2 opens ScanActivity only after WRITE is granted. Entry 0 asks for READ and WRITE and
 * opens the picture picker with READ alone.
 */
package com.zalratec.picpj.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.zalratec.picpj.picture.activity.MainActivity;
import com.zalratec.picpj.picture.activity.ScanActivity;
import com.zalratec.picpj.picture.entity.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import permission.runtime.api.PermissionRequest;

/**
 * The home entries ask for storage permission first: what a refusal or a partial grant leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE, WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private static void answer(MainActivity home, String[] asked, int... results) {
        // One 100 ms looper pass lets the request fragment be added and issue its request.
        TestUtils.waitUntil(() -> true);
        // Android starts the permission request with this action, and Robolectric records it.
        // getNextStartedActivity also removes the intent, so the null check after a denial sees
        // only what followed it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        Fragment request = home.getFragmentManager().findFragmentByTag(PermissionRequest.RequestFragment.class.getName());
        // Results are given in the order of asked, one per permission.
        request.onRequestPermissionsResult(1, asked, results);
    }

    @Test
    public void ocrOpensOnlyOnceWriteIsGranted() {
        AdConfig.adDisable = true;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView entries = home.findViewById(R.id.rv);
        TestUtils.click(entries, 2);
        answer(home, new String[]{WRITE}, PackageManager.PERMISSION_DENIED);
        // A denial starts no activity.
        assertNull(shadowOf(home).getNextStartedActivity());
        TestUtils.click(entries, 2);
        answer(home, new String[]{WRITE}, PackageManager.PERMISSION_GRANTED);
        // The second tap asks again, and the grant opens ScanActivity with the "type" extra set to
        // 2.
        assertEquals(2, TestUtils.next(home, ScanActivity.class).getIntent().getIntExtra("type", 0));
    }

    @Test
    public void cropOpensThePickerWhenReadAloneIsGranted() {
        AdConfig.adDisable = true;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtils.click((RecyclerView) home.findViewById(R.id.rv), 0);
        answer(home, new String[]{READ, WRITE}, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        // The picker opens with WRITE denied, so READ alone is enough for this entry.
        assertEquals(PictureSelectorActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
