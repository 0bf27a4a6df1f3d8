/*
 * Runs ZBar over each camera preview frame. Any hit stops the preview and scanning. A QR or Code
 * 128 symbol then vibrates the device, opens the train detail screen with the symbol text as a URI
 * and closes the scanner, while a symbol of any other type restarts preview, scanning and
 * autofocus.
 */
package com.soltavex.huiju.modules.zbar;

import android.app.Service;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import com.soltavex.huiju.ui.UIHelper;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

class PreviewScanCallback implements Camera.PreviewCallback {

	final ZBarActivity activity;
	
	PreviewScanCallback(ZBarActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Y800 is a grayscale luminance format, sized here to the camera's current preview size.
		Image barcode = new Image(size.width, size.height, "Y800");
		barcode.setData(data);
		int result = activity.scanner.scanImage(barcode);

		// scanImage returns the number of symbols found, so zero means waiting for the next frame.
		if (result != 0) {
			// Clearing scanEnabled first keeps a pending focus runnable from refocusing the camera
			// while it is stopped.
			activity.scanEnabled = false;
			activity.camera.setPreviewCallback(null);
			activity.camera.stopPreview();
			SymbolSet syms = activity.scanner.getResults();
			for (Symbol sym : syms) {
				if(sym.getType() == Symbol.QRCODE || sym.getType() == Symbol.CODE128 ){
					Vibrator vibrator= (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
					vibrator.vibrate(400);
					Log.i("ZBarActivity", "扫描类型:"+activity.getTypeName(sym.getType())+"-----"+sym.getData());
					Uri uri = Uri.parse(sym.getData());
					UIHelper.openTrainDetailActivity(activity, null, null, uri);
					activity.resultFound = true;
					activity.onBackPressed();
					activity.finish();
				}else{
					// Unsupported code type: resume scanning
					activity.resultFound = false;
					activity.camera.setPreviewCallback(activity.previewCallback);
					activity.camera.startPreview();
					activity.scanEnabled = true;
					activity.camera.autoFocus(activity.autoFocusCallback);
				}
			}
		}
	
	}

}
