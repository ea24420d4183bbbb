package com.zalratec.picpj.picture.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;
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
     * Later checks override earlier ones: the compressed path beats the cropped one, and media.getOriginalPath()
     * beats both when media.isOriginal() is true. media.getPath() is used only if the result is still empty.
     */
    public static String getFinalPath(LocalMedia media) {
        String path = null;
        // 如果是裁剪过的
        if (!TextUtils.isEmpty(media.getCutPath())) {
            path = media.getCutPath();
        }
        // 压缩过的
        if (!TextUtils.isEmpty(media.getCompressPath())) {
            path = media.getCompressPath();
        }
        // 开启了原图
        if (media.isOriginal()) {
            path = media.getOriginalPath();
        }
        if (TextUtils.isEmpty(path)) {
            path = media.getPath();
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
    public static ArrayList<String> getFinalPaths(List<LocalMedia> selectList) {

        ArrayList<String> list = new ArrayList<>();
        for (LocalMedia item : selectList) {
            list.add(getFinalPath(item));
        }
        return list;
    }

    //content://media/external/images/media/286692
    public static String getImagePathFromUri(Uri uri) {
        // Reads the DATA column of the first row, using the application's content resolver.
        // With no cursor or no row the path stays empty.
        String ret = "";
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            ContentResolver resolver = App.getInstance().getContentResolver();
            cursor = resolver.query(uri, proj, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return ret;
            }
            int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            ret = cursor.getString(index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;

    }
}
