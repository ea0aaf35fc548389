/*
 * Drives the QR scan screen under Robolectric by feeding it made-up camera preview frames.
 * startScan builds the screen from intent extras, and createSurface fires the surface callbacks,
 * which Robolectric never calls on its own. feed then draws a code into the buffer the screen last
 * handed the camera and runs the preview callback. Next it pumps the main looper until the screen
 * finishes or asks for another frame. The camera is read from CameraManager's singleton, so it is
 * whichever camera the screen on show opened last.
 */
package org.telvivo.qrutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.telvivo.R;
import org.telvivo.crypto.DesCipher;

@RunWith(RobolectricTestRunner.class)
public class QRScanActivityTest {

	/** Starts the scan screen with BiuActivity's extras; the system then creates its surface. */
	private static ActivityController<QRScanActivity> startScan(String mode, int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRScanActivity.class);
		intent.putExtra("mode", mode);
		// With type 0 the intent carries no "type" extra at all, not a zero.
		if (type != 0) {
			intent.putExtra("type", type);
		}
		ActivityController<QRScanActivity> scan = Robolectric.buildActivity(QRScanActivity.class, intent).setup();
		// Without this the screen gets no surface and never opens the camera.
		createSurface(scan.get());
		return scan;
	}

	private static void createSurface(Activity activity) {
		SurfaceView view = (SurfaceView) activity.findViewById(R.id.surfaceView1);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// Loops over a copy, so a callback that adds or removes callbacks cannot disturb the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(PixelFormat.OPAQUE, 320, 470);
	}

	private static Camera camera() {
		// Read by reflection, as the field is not reachable from here.
		return ReflectionHelpers.getField(CameraManager.getInstance(), "camera");
	}

	/**
	 * Fills the buffer that the camera was handed last as a camera does (NV21: luminance first),
	 * white with the code scaled up in its corner, hands it to the preview callback and waits until
	 * the screen ends or asks for another frame.
	 */
	private static void feed(Activity activity, Bitmap code) throws InterruptedException {
		Camera.Size size = camera().getParameters().getPreviewSize();
		ShadowCamera camera = shadowOf(camera());
		// The count is kept so the wait loop below can tell when the screen adds a new buffer,
		// that is, asks for the next frame.
		int requests = camera.getAddedCallbackBuffers().size();
		byte[] frame = camera.getAddedCallbackBuffers().get(requests - 1);
		// An NV21 frame is width*height luminance bytes plus half as many chroma bytes: 640x480
		// gives 307200 + 153600 = 460800 bytes, all set to 0xFF.
		Arrays.fill(frame, 0, size.width * size.height * 3 / 2, (byte) 0xFF);
		if (code != null) {
			// Integer scale fits the code to the preview height: a 480-pixel preview and a
			// 200-pixel code give 2, so a 400x400 code is drawn at the top left. A code taller
			// than the preview gives 0 and draws nothing.
			int scale = size.height / code.getHeight();
			for (int y = 0; y < code.getHeight() * scale; y++) {
				for (int x = 0; x < code.getWidth() * scale; x++) {
					int p = code.getPixel(x / scale, y / scale);
					// The mean of R, G and B is written only into the luminance plane, row by row
					// at y*width+x.
					frame[y * size.width + x] = (byte) ((Color.red(p) + Color.green(p) + Color.blue(p)) / 3);
				}
			}
		}
		camera.invokePreviewCallback(frame);
		// Up to 1000 rounds of 10 ms, about 10 s. Each round lets posted main-thread messages run.
		for (int i = 0; i < 1000 && !activity.isFinishing() && camera.getAddedCallbackBuffers().size() == requests; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void readingEndsWithTheTextOfTheCodeAndGoesOnWithoutOne() throws Exception {
		ActivityController<QRScanActivity> scan = startScan("READING", 0);
		// Paused but not stopped: the surface stays, so the camera must start again on resume.
		scan.pause().resume();
		QRScanActivity activity = scan.get();

		// A blank frame gives no result, so the screen must stay open and add a second buffer.
		feed(activity, null);
		assertFalse(activity.isFinishing());
		assertEquals(2, shadowOf(camera()).getAddedCallbackBuffers().size());

		feed(activity, QrCodeEncoder.encodeAsBitmap("http://example.com/telvivo?id=42"));
		assertTrue(activity.isFinishing());
		ShadowActivity result = shadowOf(activity);
		assertEquals(Activity.RESULT_OK, result.getResultCode());
		assertEquals("READING", result.getResultIntent().getStringExtra("mode"));
		assertEquals("http://example.com/telvivo?id=42", result.getResultIntent().getStringExtra("data"));
		scan.pause();
	}

	@Test
	public void pairingCodeShownEncryptedIsScannedBackAndTheShowScreenEndsOnConnection() throws Exception {
		String payload = "21@2@biu_0a1b2c3d4e5f@12345678@@@3@1024";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRShowActivity.class);
		intent.putExtra("data", payload);
		intent.putExtra("mode", "send");
		intent.putExtra("onlyOnce", true);
		ActivityController<QRShowActivity> show = Robolectric.buildActivity(QRShowActivity.class, intent).setup();
		createSurface(show.get());
		// Paused but not stopped: the preview must start again on resume.
		show.pause().resume();
		// The show screen also runs the camera preview, and it must be running again after resume.
		assertTrue(shadowOf(camera()).isPreviewing());
		ImageView hint = (ImageView) show.get().findViewById(R.id.iv_qr_text);
		// In send mode the hint image must be qr_text4.
		assertEquals(R.drawable.qr_text4, shadowOf(hint.getDrawable()).getCreatedFromResId());
		// The shown bitmap is kept to be scanned back below.
		Bitmap code = ReflectionHelpers.getField(show.get().qrView, "qrBitmap");

		// The transfer side reports the connection from its own thread.
		Thread sender = new Thread(new Runnable() {
			public void run() {
				// Posted from another thread, the message only runs when the main looper is idled.
				QRShowActivity.messageHandler.sendEmptyMessage(1);
			}
		});
		sender.start();
		sender.join(5000);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(show.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(show.get()).getResultCode());
		assertEquals("send", shadowOf(show.get()).getResultIntent().getStringExtra("mode"));
		show.pause().stop();

		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Camera 0 is registered as front-facing before the type-2 scan screen opens a camera.
		ShadowCamera.addCameraInfo(0, front);
		ActivityController<QRScanActivity> scan = startScan("SENDING", 2);
		feed(scan.get(), code);
		assertEquals(Activity.RESULT_OK, shadowOf(scan.get()).getResultCode());
		Intent result = shadowOf(scan.get()).getResultIntent();
		assertEquals("SENDING", result.getStringExtra("mode"));
		assertEquals(2, result.getIntExtra("type", 0));
		// The scanned text is the encrypted payload; decrypting it must give the original string
		// back.
		assertEquals(payload, DesCipher.decrypt(result.getStringExtra("data")));
		scan.pause();
	}
}
