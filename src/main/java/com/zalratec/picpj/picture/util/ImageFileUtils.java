/*
 * File helpers for the app's pictures folder: they list image files by extension, create folders,
 * delete files, name and save bitmaps as timestamped JPEGs, render a View to a bitmap, ask the
 * media scanner to index new files and Base64-encode a file. saveBitmap chains
 * createImageFileName, saveBitmapToFile and MediaUtils.scanFile, and getAllImagePaths makes sure
 * the folder exists before listing it.
 */
package com.zalratec.picpj.picture.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.zalratec.picpj.picture.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImageFileUtils {
    public static boolean isImageFile(String str) {
        // Takes the text after the last dot in lower case, so "a/b.JPG" gives "jpg" and matches.
        // With no dot, lastIndexOf returns -1 and the whole string is compared, so "jpg" on its
        // own also matches.
        String extension = str.substring(str.lastIndexOf(".") + 1, str.length()).toLowerCase();
        return extension.equals("jpg") || extension.equals("png") || extension.equals("gif") || extension.equals("jpeg") || extension.equals("bmp");
    }

    /**
     * 创建文件夹功能
     */
    public static boolean isOrCreateDir(File dir) {
        // Returns true when the folder already exists or mkdirs succeeds. Returns false for null,
        // for a path that is a file, or when mkdirs fails.
        boolean bResult = true;
        if (dir == null) {
            bResult = false;

        } else {
            if (dir.exists()) {// 文件夹存在

                if (dir.isDirectory()) {// 文件夹路径存在

                } else {// 路径不是文件夹
                    return false;
                }
            } else {// 文件夹不存在
                // 创建文件夹
                bResult = dir.mkdirs();
            }
        }

        return bResult;
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Only regular files are deleted; a directory or a missing path returns false.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    public static List<String> getAllImagePaths() {
        String path = App.getInstance().getPicturesPath();

        File dir = new File(path);
        isOrCreateDir(dir);
        // listFiles gives null if the folder could not be created or read, and that yields an
        // empty list. Subfolders are not searched.
        File[] files = dir.listFiles();

        List<String> pathList = new ArrayList<>();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (isImageFile(files[i].getPath())) {
                    pathList.add(files[i].getPath());
                }
            }
        }
        return pathList;
    }

    /**
     * 根据系统时间、前缀、后缀产生一个文件名
     */
    public static String createImageFileName() {
        // Gives names of the form IMG_yyyyMMdd_HHmmssSSS.jpg. Two calls within the same millisecond
        // produce the same name.
        return "IMG_" + createTimeStamp() + ".jpg";
    }

    /**
     * 用时间戳生成字符串
     */
    public static String createTimeStamp() {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.CHINESE);
        return sdf.format(new Date());
    }

    /**
     * 通过View截屏
     */
    public static Bitmap getViewBitmap(View view) {
        // Draws the view at its current width and height; a view not yet laid out has zero size,
        // and createBitmap then throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        view.draw(bitmapCanvas);

        return bitmap;
    }

    public static void scanMediaFile(Context ctx, String imagePath) {//显示最新的照片
        // The scan runs asynchronously, and its callback then broadcasts
        // ACTION_MEDIA_SCANNER_SCAN_FILE with the resulting uri.
        MediaScannerConnection.scanFile(ctx, new String[]{imagePath}, null, (path, uri) -> {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(uri);
            ctx.sendBroadcast(mediaScanIntent);
        });
    }

    /**
     * 保存bitmap到本地
     *
     * @param quality  图片质量
     */
    public static String saveBitmapToFile(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String path, String fileName, int quality) {
        File f = new File(path, fileName);

        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(format, quality, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is returned and scanned even when writing failed, because the exception is only
        // printed.
        String ret = f.getAbsolutePath();

        MediaUtils.scanFile(context, ret);
        System.out.println("saveBitmap(context, bitmap, format, fileName, quality): " + ret);
        return ret;
    }

    public static String saveBitmap(Context context, Bitmap bitmap) {
        // Saves as JPEG at quality 100 into the pictures folder under a new timestamped name.
        return saveBitmapToFile(context, bitmap, Bitmap.CompressFormat.JPEG, App.getInstance().getPicturesPath(), createImageFileName(), 100);
    }

    /**
     * 将图片转换成Base64编码的字符串
     */
    public static String encodeFileToBase64(String path, boolean withDataPrefix) {
        if (TextUtils.isEmpty(path))
            return null;
        FileInputStream inputFile = null;
        String base64 = null;
        try {
            inputFile = new FileInputStream(path);
            // available() sizes the buffer in one step and a single read fills it; the count that
            // read returns is only logged.
            byte[] buffer = new byte[inputFile.available()];
            int read = inputFile.read(buffer);
            System.out.println("toBase64(path, needData)_read: " + read);
            base64 = Base64.encodeToString(buffer, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputFile != null)
                    inputFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The prefix is added only to a successful result; a null from an empty path or a read
        // error is returned unchanged.
        if (withDataPrefix && base64 != null)
            return "data:image/png;base64," + base64;
        return base64;
    }
}
