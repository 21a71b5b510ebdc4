/*
 * Wraps the older android.hardware.Camera API for one back camera. open finds and configures the
 * camera, storing the display rotation and preview size. startPreview attaches a surface and a
 * frame callback, and stopPreview and release undo those steps in reverse. One camera and a
 * previewing flag are shared by all methods, so open must succeed before startPreview does
 * anything. getPreviewSize and getRotationDegrees expose what open chose, so view rectangles can
 * be mapped onto frames.
 */
package com.sensetime.sample.common.idcard;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.List;

/**
 * The back camera (android.hardware.Camera) of the scan screen: opens it, picks a preview size,
 * turns the display to match the screen and feeds every preview frame (NV21) to the callback.
 */
public class CameraHelper {
    /**
     * This is a target, not a requirement; choosePreviewSize compares pixel counts with 1280*720 =
     * 921600 rather than matching width and height.
     */
    private static final int PREFERRED_WIDTH = 1280;
    private static final int PREFERRED_HEIGHT = 720;

    private Camera mCamera;
    private Camera.Size mPreviewSize;
    private int mRotationDegrees;
    /**
     * Makes startPreview a no-op while already running and stops stopPreview from stopping a
     * camera that is not previewing.
     */
    private boolean mPreviewing;

    /**
     * Opens the first back-facing camera. False when the device has none or it cannot be opened
     * (in use, no permission).
     */
    public boolean open(Activity activity) {
        // Any camera held from an earlier open is released first, so calling open twice does not
        // keep two devices.
        release();
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        if (cameraId < 0) {
            return false;
        }
        try {
            mCamera = Camera.open(cameraId);
            if (mCamera == null) {
                return false;
            }
            Camera.getCameraInfo(cameraId, info);
            // Subtracts the display rotation from the sensor orientation, and adding 360 before
            // the modulo keeps the result non-negative. For a sensor at 90: ROTATION_0 gives 90,
            // ROTATION_90 gives 0, and ROTATION_270 gives (90-270+360)%360 = 180.
            mRotationDegrees = (info.orientation - getDisplayDegrees(activity) + 360) % 360;
            mCamera.setDisplayOrientation(mRotationDegrees);

            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mCamera.setParameters(parameters);
            // Read back from the camera so the stored size is the one in effect, also when no size
            // was chosen above.
            mPreviewSize = mCamera.getParameters().getPreviewSize();
            return true;
        } catch (RuntimeException e) {
            release();
            return false;
        }
    }

    public boolean isOpen() {
        return mCamera != null;
    }

    public boolean startPreview(SurfaceHolder holder, Camera.PreviewCallback callback) {
        // With no camera this returns false; when already previewing it returns true without
        // touching the camera again.
        if (mCamera == null || mPreviewing) {
            return mPreviewing;
        }
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(callback);
            mCamera.startPreview();
            mPreviewing = true;
        } catch (Exception e) {
            // setPreviewDisplay can throw IOException and startPreview a RuntimeException; either
            // way the helper stays not previewing and the caller gets false.
            mPreviewing = false;
        }
        return mPreviewing;
    }

    public void stopPreview() {
        if (mCamera != null && mPreviewing) {
            // The callback is detached from the camera before the preview is stopped.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
        }
        // Reset even when no camera is held, so the flag cannot stay true after release.
        mPreviewing = false;
    }

    public void release() {
        stopPreview();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Size of the preview frames, null while no camera is open.
     */
    public Camera.Size getPreviewSize() {
        return mPreviewSize;
    }

    /**
     * Clockwise degrees that turn a preview frame upright on the screen.
     */
    public int getRotationDegrees() {
        return mRotationDegrees;
    }

    private static int getDisplayDegrees(Activity activity) {
        // Turns the Surface.ROTATION_* constant into degrees; ROTATION_0 and any other value count
        // as 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * The supported size nearest to 1280x720 in pixel count.
     */
    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        // A null or empty list yields null, and open then leaves the camera's default preview size
        // in place.
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = sizes.get(0);
        long target = (long) PREFERRED_WIDTH * PREFERRED_HEIGHT;
        for (Camera.Size size : sizes) {
            // Compares absolute pixel-count distance, computed in long. For example, among
            // 1920x1080 (diff 1152000), 1280x960 (diff 307200) and 960x540 (diff 403200), 1280x960
            // wins. Only a strictly smaller diff replaces best, so ties keep the earlier size.
            long diff = Math.abs((long) size.width * size.height - target);
            long bestDiff = Math.abs((long) best.width * best.height - target);
            if (diff < bestDiff) {
                best = size;
            }
        }
        return best;
    }
}
