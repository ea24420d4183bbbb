package com.zalratec.picpj.picture.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.luck.picture.lib.e1.a;
import com.zalratec.picpj.picture.App;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PathUtils {

    /**
     * Returns true only when this call created directories. An existing directory gives false.
     */
    public static boolean makeDirs(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            return file.mkdirs();
        } else {
            if (file.isFile()) {
                return file.mkdirs();
            } else {
                return false;
            }
        }
    }

    /**
     * Later checks override earlier ones: the compressed path beats the cropped one, and media.m()
     * beats both when media.B() is true. media.u() is used only if the result is still empty.
     */
    public static String getFinalPath(a media) {
        String path = null;
        // 如果是裁剪过的
        if (!TextUtils.isEmpty(media.j())) {
            path = media.j();
        }
        // 压缩过的
        if (!TextUtils.isEmpty(media.w())) {
            path = media.w();
        }
        // 开启了原图
        if (media.B()) {
            path = media.m();
        }
        if (TextUtils.isEmpty(path)) {
            path = media.u();
        }

        if (path != null && path.startsWith("content://media")) {
            Uri uri = Uri.parse(path);
            return getImagePathFromUri(uri);
        } else {
            return path;
        }

    }

    /**
     * The output has the same order and length as selectList.
     */
    public static ArrayList<String> getFinalPaths(List<a> selectList) {

        ArrayList<String> list = new ArrayList<>();
        for (a item : selectList) {
            list.add(getFinalPath(item));
        }
        return list;
    }

    //content://media/external/images/media/286692
    public static String getImagePathFromUri(Uri uri) {
        // Reads the DATA column of the first row, using the application's content resolver.
        String ret = "";
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            ContentResolver resolver = App.getInstance().getContentResolver();
            cursor = resolver.query(uri, proj, null, null, null);
            int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            ret = cursor.getString(index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;

    }
}
