/*
 * Media helpers: one asks the system scanner to index a file, the other formats a duration in
 * milliseconds as mm:ss.
 */
package com.zalratec.picpj.picture.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import java.util.Locale;

public class MediaUtils {
    public static void scanFile(Context context, String path) {
        // An empty or null path is ignored before any scan starts.
        if (TextUtils.isEmpty(path))
            return;
        MediaScannerConnection.scanFile(context, new String[]{path}, null,
                (path1, uri) -> {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    context.sendBroadcast(mediaScanIntent);
                });
    }

    public static String formatDuration(long duration) {
        // For example, 125000 ms becomes 125 s, then 2 minutes and 5 seconds, which gives "02:05".
        // Minutes are not capped, so one hour gives "60:00".
        duration = duration / 1000;
        long minute = duration / 60;
        long second = duration % 60;
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }
}
