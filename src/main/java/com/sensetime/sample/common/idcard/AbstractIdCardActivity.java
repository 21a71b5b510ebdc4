package com.sensetime.sample.common.idcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The ID-card scan screen without the SDK: reads the scan options from the extras, shows the
 * back camera's preview under the card frame and hands each frame to onPreviewFrame (the
 * subclass). When there is no usable back camera the screen finishes with
 * ActivityUtils.RESULT_CODE_CAMERA_ERROR; the back button finishes with RESULT_CANCELED.
 */
public abstract class AbstractIdCardActivity extends Activity implements Camera.PreviewCallback {
    private static final String LICENSE_FILE = "SenseID_OCR.lic";
    private static final String MODEL_FILE = "SenseID_Ocr_Idcard_Mobile_1.0.0.model";

    /** Directory, ending with "/", that holds the license and model files. */
    protected String FILES_PATH;
    protected int mScanMode;
    protected int mScanSide;
    protected int mKeyRequires;
    protected boolean mOnlyNameNumber;

    protected OverlayView mOverlayView;
    protected View mLoadingView;
    protected CameraHelper mCamera;
    protected CameraPreviewView mCameraPreview;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard);

        Intent intent = getIntent();
        mScanMode = intent.getIntExtra("extra_scan_mode", 1);
        mScanSide = intent.getIntExtra("extra_scan_side", 0);
        mKeyRequires = intent.getIntExtra("extra_key_require", 0xff);
        mOnlyNameNumber = intent.getBooleanExtra("extra_is_only_name", false);

        FILES_PATH = getFilesDir().getAbsolutePath() + "/sensetime/";
        copyAssetIfMissing(LICENSE_FILE);
        copyAssetIfMissing(MODEL_FILE);

        mCamera = new CameraHelper();
        mCameraPreview = (CameraPreviewView) findViewById(R.id.camera_preview);
        mOverlayView = (OverlayView) findViewById(R.id.overlay);
        mLoadingView = findViewById(R.id.pb_loading);
        mLoadingView.setVisibility(View.GONE);

        // side 1: front, 2: back, otherwise either side
        mOverlayView.setText(mScanSide == 1 ? R.string.scan_tip_front
                : mScanSide == 2 ? R.string.scan_tip_back : R.string.scan_tip_auto, Color.WHITE);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted, so that whatever the SDK reported from onPostCreate (posted before) comes first.
        mHandler.post(mOpenCamera);
    }

    private final Runnable mOpenCamera = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            if (!mCamera.open(AbstractIdCardActivity.this)) {
                setResult(ActivityUtils.RESULT_CODE_CAMERA_ERROR);
                finish();
                return;
            }
            mCameraPreview.setCamera(mCamera, AbstractIdCardActivity.this);
        }
    };

    @Override
    protected void onPause() {
        mHandler.removeCallbacks(mOpenCamera);
        mCameraPreview.setCamera(null, null);
        mCamera.release();
        super.onPause();
    }

    /**
     * Copies a file of the same name from the assets into FILES_PATH unless it is already there;
     * without such an asset nothing happens (the SDK then reports the missing file).
     */
    private void copyAssetIfMissing(String name) {
        File dir = new File(FILES_PATH);
        File target = new File(dir, name);
        if (target.exists()) {
            return;
        }
        dir.mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getAssets().open(name);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            target.delete();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
