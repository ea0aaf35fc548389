package org.telvivo.qrutil;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;

/**
 * Hands the next preview frame to the handler set by CameraManager.requestPreviewFrame: the
 * frame bytes go in obj, with the preview width in arg1 and its height in arg2.
 */
final class PreviewFrameCallback implements Camera.PreviewCallback {

	private static final String TAG = PreviewFrameCallback.class.getSimpleName();

	private final CameraConfigurationManager configManager;

	private final boolean usePreviewBuffer;

	private Handler handler;

	private int message;

	PreviewFrameCallback(CameraConfigurationManager configManager, boolean usePreviewBuffer) {
		this.configManager = configManager;
		this.usePreviewBuffer = usePreviewBuffer;
	}

	final void setHandler(Handler handler, int message) {
		this.handler = handler;
		this.message = message;
	}

	@Override
	public final void onPreviewFrame(byte[] data, Camera camera) {
		Point cameraResolution = configManager.getCameraResolution();
		if (!usePreviewBuffer) {
			camera.setPreviewCallback(null);
		}
		if (handler != null) {
			handler.obtainMessage(message, cameraResolution.x, cameraResolution.y, data).sendToTarget();
			handler = null;
		} else {
			Log.d(TAG, "Got preview callback, but no handler for it");
		}
	}

}
