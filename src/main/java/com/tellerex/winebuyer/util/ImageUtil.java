/*
 * File helpers around one shared image directory: save a bitmap as JPEG, copy an image file in,
 * and resolve a gallery Uri to a file path. Both writers create the directory first.
 */
package com.tellerex.winebuyer.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.tellerex.winebuyer.common.AppStatic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtil {
    /**
     * 拍照、选图和上传头像用的图片目录（以"/"结尾），每次启动时清空
     */
    public static String imageCachePath = AppStatic.storageDir + "image/";

    /**
     * 把图片以JPEG存为图片目录下的name
     */
    public static File saveBitmap(Bitmap bitmap, String name) {
        File file = new File(imageCachePath, name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 100. A write error is only logged.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 把图片复制到图片目录下并命名为newName，返回新路径；失败时返回null
     */
    public static String copyImage(String sourcePath, String newName) {
        File target = new File(imageCachePath, newName);
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(sourcePath); OutputStream out = new FileOutputStream(target)) {
            // Copies in 8 KB chunks until read returns -1. Only count bytes are written from the
            // last chunk.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // The path is returned only after the whole copy; try-with-resources closes both
            // streams either way.
            return target.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 相册返回的图片Uri对应的文件路径；查不到时返回""
     */
    public static String getImagePath(Activity activity, Uri uri) {
        // Asks the content resolver for the MediaStore DATA column, the file path. A null cursor
        // gives "".
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return "";
        }
        try {
            // An empty cursor or a null path also gives "". The finally block closes the cursor on
            // every path.
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }
}
