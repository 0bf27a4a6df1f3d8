/*
 * Robolectric tests for the barcode scan screen that the main screen's right button opens, run
 * against a shadow camera. Before each test, openScanner registers a camera, logs in, clicks the
 * button and takes the new activity. It then gives the preview a proxy SurfaceHolder and calls the
 * surface callbacks so the preview starts. Each test pushes NV21 frames, built by frame, through
 * the preview callback. It then checks whether the screen opens the coded item or keeps previewing
 * and focusing, and App.stop ends the screen after each test.
 */
package com.soltavex.huiju.modules.zbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.hybj.huiju.R;
import com.soltavex.huiju.App;
import com.soltavex.huiju.modules.train.ui.TrainDetailActivity;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** The main screen's scan action: camera preview, focus, and a preview frame holding a code. */
@RunWith(RobolectricTestRunner.class)
public class ZBarTest {
	/**
	 * The activity under test; the tests read its package-visible camera, handler, focusRunnable,
	 * scanner and scanEnabled directly.
	 */
	private ZBarActivity scan;
	/**
	 * Shadow of the activity's own camera, used both to read preview and focus state and to fire
	 * the camera's callbacks.
	 */
	private ShadowCamera camera;

	/** The main screen's scan button, then the preview's surface appears as the display makes it. */
	@Before
	public void openScanner() throws Exception {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo()); // one back-facing camera
		App.loginToMain().findViewById(R.id.right_btn1).performClick();
		scan = (ZBarActivity) App.next();
		camera = shadowOf(scan.camera);
		CameraPreview preview = (CameraPreview) ((FrameLayout) scan.findViewById(R.id.cameraPreview)).getChildAt(0);
		// A shadow Surface backs a dynamic-proxy SurfaceHolder whose getSurface returns it; every
		// other call on the proxy returns null.
		Surface surface = Shadow.newInstanceOf(Surface.class);
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {SurfaceHolder.class}, (o, m, a) -> m.getName().equals("getSurface") ? surface : null);
		// The private holder field is overwritten so the preview's own uses of it see the same
		// proxy the callbacks receive.
		ReflectionHelpers.setField(preview, "holder", holder);
		preview.surfaceCreated(holder);
		// Portrait size, 480 wide by 640 high, sent after surfaceCreated as the display would
		// order them.
		preview.surfaceChanged(holder, 0, 480, 640);
	}

	@After
	public void tearDown() {
		App.stop();
	}

	/** A 640x480 NV21 preview frame (the camera's default size) showing the given code. */
	private static byte[] frame(String text, BarcodeFormat format) throws Exception {
		// Set bits of the matrix are dark modules of the code, spread over the whole 640x480
		// frame.
		BitMatrix m = new MultiFormatWriter().encode(text, format, 640, 480);
		// NV21 is a full luma plane followed by an interleaved chroma plane of half that size:
		// 307200 + 153600 = 460800 bytes.
		byte[] nv21 = new byte[640 * 480 * 3 / 2];
		// 128 leaves the chroma plane neutral, so only the luma bytes written below carry the
		// code.
		Arrays.fill(nv21, (byte) 128);
		// Only the luma plane is walked, row by row: x is i % 640 and y is i / 640, so i = 641 is
		// pixel (1, 1).
		for (int i = 0; i < 640 * 480; i++) {
			nv21[i] = m.get(i % 640, i / 640) ? 0 : (byte) 255;
		}
		return nv21;
	}

	@Test
	public void scanAQrCodeOpensItsItem() throws Exception {
		assertTrue(camera.isPreviewing());
		assertEquals(90, camera.getDisplayOrientation());
		assertTrue(camera.hasRequestedAutoFocus());
		// A successful focus result should leave the next focus pass posted on the activity's
		// handler.
		camera.invokeAutoFocusCallback(true, scan.camera);
		assertTrue(scan.handler.hasCallbacks(scan.focusRunnable)); // the next focus pass is due

		// A QR frame holding the item URI finishes the scan screen, stops the preview and opens
		// TrainDetailActivity with that URI as its data.
		camera.invokePreviewCallback(frame("huijudingcai://info/2/202", BarcodeFormat.QR_CODE));
		assertTrue(scan.isFinishing());
		assertFalse(camera.isPreviewing());
		Activity item = App.next();
		assertTrue(item instanceof TrainDetailActivity);
		assertEquals("huijudingcai://info/2/202", item.getIntent().getDataString());
	}

	@Test
	public void framesWithoutAQrCodeKeepScanning() throws Exception {
		// An all-zero array is a black frame with zero chroma, so the scanner finds no symbol.
		camera.invokePreviewCallback(new byte[640 * 480 * 3 / 2]); // a dark frame
		assertEquals(0, scan.scanner.getResults().size());
		camera.invokeAutoFocusCallback(true, scan.camera);
		// The EAN-13 frame does decode, giving one result, yet the screen neither finishes nor
		// stops previewing.
		camera.invokePreviewCallback(frame("4006381333931", BarcodeFormat.EAN_13)); // a code type it does not take
		assertEquals(1, scan.scanner.getResults().size());
		assertTrue(camera.isPreviewing() && scan.scanEnabled && camera.hasRequestedAutoFocus());
		assertFalse(scan.isFinishing());

		InstrumentationRegistry.getInstrumentation().callActivityOnPause(scan); // a pause keeps the camera
		assertFalse(camera.isReleased());
		App.stop(); // leaving releases it
		assertTrue(camera.isReleased());
		assertFalse(scan.scanEnabled);
	}
}
