package org.telvivo.qrutil;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

/**
 * Reads the screen and the camera once, picks the preview size closest to the screen and sets it
 * on each opened camera.
 */
final class CameraConfigurationManager {

	/**
	 * Bytes of one preview frame, the size of the buffer CameraManager hands the camera.
	 */
	static int previewBufferSize;

	private final Context context;

	private Point screenResolution;

	private Point cameraResolution;

	private int previewFormat;

	private String previewFormatString;

	CameraConfigurationManager(Context context) {
		this.context = context;
	}

	final void initFromCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		previewFormat = parameters.getPreviewFormat();
		previewFormatString = parameters.get("preview-format");
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenResolution = new Point(display.getWidth(), display.getHeight());
		cameraResolution = findPreviewSize(parameters);
		previewBufferSize = cameraResolution.x * cameraResolution.y * ImageFormat.getBitsPerPixel(previewFormat) / 8;
	}

	final void setDesiredCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
		camera.setParameters(parameters);
	}

	/**
	 * Preview sizes are landscape, so they are compared with the screen's long and short sides.
	 */
	private Point findPreviewSize(Camera.Parameters parameters) {
		int longSide = Math.max(screenResolution.x, screenResolution.y);
		int shortSide = Math.min(screenResolution.x, screenResolution.y);
		Camera.Size best = parameters.getPreviewSize();
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes != null) {
			int bestDiff = Integer.MAX_VALUE;
			for (Camera.Size size : sizes) {
				int diff = Math.abs(size.width - longSide) + Math.abs(size.height - shortSide);
				if (diff < bestDiff) {
					bestDiff = diff;
					best = size;
				}
			}
		}
		return new Point(best.width, best.height);
	}

	final Point getScreenResolution() {
		return screenResolution;
	}

	final Point getCameraResolution() {
		return cameraResolution;
	}

	final int getPreviewFormat() {
		return previewFormat;
	}

	final String getPreviewFormatString() {
		return previewFormatString;
	}

}
