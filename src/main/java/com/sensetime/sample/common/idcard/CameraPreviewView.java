package com.sensetime.sample.common.idcard;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the camera preview, stretched over the whole view, and maps view rectangles to preview
 * frame coordinates.
 */
public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {
    private CameraHelper mCamera;
    private Camera.PreviewCallback mCallback;
    private boolean mSurfaceReady;

    public CameraPreviewView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * Starts the preview of an open camera as soon as the surface exists; null stops it.
     */
    public void setCamera(CameraHelper camera, Camera.PreviewCallback callback) {
        if (mCamera != null && mCamera != camera) {
            mCamera.stopPreview();
        }
        mCamera = camera;
        mCallback = callback;
        if (mSurfaceReady && mCamera != null) {
            mCamera.startPreview(getHolder(), mCallback);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null) {
            mCamera.startPreview(holder, mCallback);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    /**
     * The part of a preview frame (sensor orientation) shown under a rectangle of this view. With
     * no open camera or no size yet, the rectangle is returned unchanged.
     */
    public Rect convertViewRectToCameraPreview(Rect viewRect) {
        if (viewRect == null || mCamera == null || mCamera.getPreviewSize() == null
                || getWidth() == 0 || getHeight() == 0) {
            return viewRect == null ? new Rect() : new Rect(viewRect);
        }
        int frameWidth = mCamera.getPreviewSize().width;
        int frameHeight = mCamera.getPreviewSize().height;
        int rotation = mCamera.getRotationDegrees();
        boolean turned = rotation == 90 || rotation == 270;
        // Size of the frame as shown (after turning).
        int shownWidth = turned ? frameHeight : frameWidth;
        int shownHeight = turned ? frameWidth : frameHeight;
        float scaleX = shownWidth / (float) getWidth();
        float scaleY = shownHeight / (float) getHeight();
        int left = Math.round(viewRect.left * scaleX);
        int top = Math.round(viewRect.top * scaleY);
        int right = Math.round(viewRect.right * scaleX);
        int bottom = Math.round(viewRect.bottom * scaleY);

        Rect frameRect;
        switch (rotation) {
            case 90:
                frameRect = new Rect(top, frameHeight - right, bottom, frameHeight - left);
                break;
            case 180:
                frameRect = new Rect(frameWidth - right, frameHeight - bottom, frameWidth - left, frameHeight - top);
                break;
            case 270:
                frameRect = new Rect(frameWidth - bottom, left, frameWidth - top, right);
                break;
            default:
                frameRect = new Rect(left, top, right, bottom);
                break;
        }
        frameRect.sort();
        frameRect.intersect(0, 0, frameWidth, frameHeight);
        return frameRect;
    }
}
