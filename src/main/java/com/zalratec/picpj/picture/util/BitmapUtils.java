/*
 * Decodes a picture file into a full-size Bitmap through BitmapFactory, with no sampling or
 * scaling.
 */
package com.zalratec.picpj.picture.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
    /**
     * The picture at path, or null when it is missing or not a picture.
     */
    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
