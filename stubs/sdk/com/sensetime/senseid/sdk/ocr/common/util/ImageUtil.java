// Stand-in for the SenseID OCR SDK's ImageUtil: writes a Bitmap to a JPEG file, making its folder.
package com.sensetime.senseid.sdk.ocr.common.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageUtil {
    private ImageUtil() {
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (bitmap == null || (dir != null && !dir.isDirectory() && !dir.mkdirs())) return false;
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
