/*
 * Scanner screen that opens a camera, attaches a CameraPreview and feeds its frames to a ZBar
 * ImageScanner through PreviewScanCallback. FocusCallback and AutoFocusRunnable share the handler
 * and the scanEnabled flag to chain autofocus requests one second apart while scanning is on. A
 * supported scan clears scanEnabled and opens the train detail screen, and onDestroy releases the
 * camera. If no camera opens, a dialog offers only to close the screen.
 */
package com.soltavex.huiju.modules.zbar;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.hybj.huiju.R;
import com.soltavex.huiju.ui.activity.BaseActivity;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

@SuppressLint("JavascriptInterface")
public class ZBarActivity extends BaseActivity{
	
	Camera camera;
	ImageScanner scanner;
	/**
	 * Set by PreviewScanCallback when a supported code is read, and cleared when scanning resumes.
	 */
	boolean resultFound = false;
	/**
	 * Checked by AutoFocusRunnable before each refocus; it is cleared on a hit and on release so
	 * the focus loop stops.
	 */
	boolean scanEnabled = true;
	private boolean active = false;
	Handler handler;
	Runnable focusRunnable = new AutoFocusRunnable(this);
	private CameraPreview cameraPreview;
	private static final String TAG = "ZBarActivity";
	
    Camera.PreviewCallback previewCallback = new PreviewScanCallback(this);

    Camera.AutoFocusCallback autoFocusCallback = new FocusCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        initViews();
    }

	@SuppressWarnings("deprecation")
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflates into rootView from BaseActivity; the layout must contain the cameraPreview
		// FrameLayout that is looked up below.
		inflater.inflate(R.layout.zbar, rootView);
		titleView.setText("扫一扫");
		leftButton.setVisibility(View.VISIBLE);
		setLeftImage(R.drawable.top_back_btn);
		leftButton.setOnClickListener(new ZBarBackClickListener(this));
		
		// Must exist before the preview starts, because FocusCallback posts to it from the first
		// autofocus result.
		handler = new Handler();
        // Opening the camera here means onCreate holds it until onDestroy releases it.
        camera = openCamera();
        // null：代表获取相机失败
        if (camera == null) {
            // Returns early so scanner and preview stay null; the dialog's button finishes the
            // activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("ZBar4Android");
            builder.setMessage("ZBar4Android获取相机失败，请重试！");
            builder.setPositiveButton("确定", new FinishDialogListener(this));
            builder.create().show();
            return;
        }
        scanner = new ImageScanner();
        // A density of 3 on each axis makes ZBar scan every third column and row, trading
        // reliability on small codes for speed.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);

        // The preview sets orientation, starts the camera and requests the first autofocus once
        // its surface reports a size.
        cameraPreview = new CameraPreview(this, camera, previewCallback, autoFocusCallback);
        FrameLayout preview = (FrameLayout) this.findViewById(
                R.id.cameraPreview);
        preview.addView(cameraPreview);

        if (resultFound) {
            resultFound = false;
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            scanEnabled = true;
            camera.autoFocus(autoFocusCallback);
        }
	}
	
	@Override
    public void onDestroy() {
        // Frees the camera opened in initViews; this does nothing when opening failed.
        releaseCamera();
        super.onDestroy();
    }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the slide-back animation after the default back handling.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

    /**
     * Tries the default camera first. When Camera.open() returns null, each camera is checked for
     * a front-facing one. An exception is logged, and whatever was opened so far is returned,
     * which can be null.
     */
    public static Camera openCamera() {
        Camera camera = null;
        try {
            camera = Camera.open();
            if (null == camera) {
                // No default camera: fall back to a front-facing one
                CameraInfo cameraInfo = new CameraInfo();
                int cameraCount = Camera.getNumberOfCameras();
                for (int cameraIndex = 0; cameraIndex < cameraCount;
                     cameraIndex++) {
                    Camera.getCameraInfo(cameraIndex, cameraInfo);
                    if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                        camera = Camera.open(cameraIndex);
                    }
                }
            }
            return camera;

        } catch (Exception e) {
            e.printStackTrace();
            return camera;
        }
    }

	private void releaseCamera() {
        if (camera != null) {
            // scanEnabled is cleared first so a pending focus runnable will not touch the released
            // camera, and the preview callback is removed before release.
            scanEnabled = false;
            camera.setPreviewCallback(null);
            camera.release();
            // Nulling the field makes a repeated call harmless.
            camera = null;
        }
    }

    /**
     * Returns a display label for QR and Code 128 symbols and an empty string for any other type;
     * the scan log uses it.
     */
    public String getTypeName(int type) {
        String typeName = "";
        switch (type) {
            case Symbol.QRCODE:
                typeName = "二维码";
                break;
            case Symbol.CODE128:
                typeName = "二维码";
                break;
            default:
                break;
        }
        return typeName;
    }


}
