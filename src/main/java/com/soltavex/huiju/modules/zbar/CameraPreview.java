package com.soltavex.huiju.modules.zbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Surface that shows the camera preview and restarts it whenever the surface changes.
 */
@SuppressLint("ViewConstructor")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder holder;
    private Camera camera;

    private Camera.PreviewCallback previewCallback;
    private Camera.AutoFocusCallback autoFocusCallback;

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCb, Camera.AutoFocusCallback autoFocusCb) {
        super(context);
        this.camera = camera;
        this.previewCallback = previewCb;
        this.autoFocusCallback = autoFocusCb;

        Camera.Parameters parameters = camera.getParameters();
        for (String focusMode : parameters.getSupportedFocusModes()) {
            // This compares references, not string contents, so it matches only when the platform
            // returns the same constant instance.
            if (focusMode == Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                // This clears the constructor parameter, not the field, and the modified
                // parameters are never applied to the camera.
                autoFocusCallback = null;
                break;
            }
        }

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, now tell the camera where to draw the preview.
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.d("DBG", "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // If your preview can change or rotate, take care of those events here.
        // Make sure to stop the preview before resizing or reformatting it.

        if (this.holder.getSurface() == null){
            // preview surface does not exist
            return;
        }

        // stop preview before making changes
        try {
            // The preview must be stopped before the display is reconfigured; stopping when none
            // is running may throw, which is ignored.
            camera.stopPreview();
        } catch (Exception e){
            // ignore: tried to stop a non-existent preview
        }

        // Hard code camera surface rotation 90 degs to match Activity view in portrait
        try {
            // Rotates the preview 90 degrees to suit a portrait layout.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(this.holder);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            // Starts the focus loop: the callback reposts AutoFocusRunnable, which calls autoFocus
            // again.
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e){
            Log.d("DBG", "Error starting camera preview: " + e.getMessage());
        }
        
        
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }
}
