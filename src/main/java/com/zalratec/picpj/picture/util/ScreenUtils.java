/*
 * Reads the screen size and density from the context's display metrics, and builds the OCR request
 * sign.
 */
package com.zalratec.picpj.picture.util;

import android.content.Context;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // The result is rounded to the nearest pixel; for example, 10 dp at density 2.75 is 27.5,
        // which gives 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The OCR service's sign: the lowercase hex MD5 of the text.
     */
    public static String encryptSign(String text) {
        try {
            // Signum 1 reads the digest as a non-negative number, and %032x pads it back to 32 hex
            // digits, so leading zero bytes are kept.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
