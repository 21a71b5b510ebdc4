// Stand-in for the SenseID OCR SDK's IdCardApi (a licensed SDK): it always refuses the licence.
// init reports LICENSE_FILE_NOT_FOUND (no file at the licence path) or LICENSE_INVALID
// through the listener's onError on the main thread; scan options are kept and frames ignored.
package com.sensetime.senseid.sdk.ocr.id;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

import java.io.File;

public final class IdCardApi {
    private IdCardApi() {
    }

    public static void init(String licensePath, String modelPath, String apiKey, String apiSecret,
                            final OnIdCardScanListener listener) {
        final ResultCode code = licensePath != null && new File(licensePath).isFile()
                ? ResultCode.LICENSE_INVALID : ResultCode.LICENSE_FILE_NOT_FOUND;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(null, code);
            }
        });
    }

    /** scanMode, scanSide and keyRequires as the app's extras give them; nothing is scanned. */
    public static void setScanOptions(int scanMode, int scanSide, int keyRequires) {
    }

    /** Without a licence no frame is read. */
    public static void inputScanImage(Context context, byte[] data, Camera.Size previewSize, Rect cardRect, int rotation) {
    }
}
