/*
 * Holds one process-wide camera session. init creates the single instance. setPreviewDisplay opens
 * a camera (a front-facing one found through reflection, or the default one) and configures it.
 * startPreview and stopPreview toggle the previewing flag, and requestPreviewFrame and
 * requestAutoFocus pass a Handler to the frame and focus callbacks only while previewing.
 * buildLuminanceSource maps the screen framing rectangle into preview coordinates once, caches it,
 * and wraps each frame in a cropped luminance source. Callers are expected to run
 * setPreviewDisplay, startPreview, then frame or focus requests, then stopPreview and closeDriver.
 */
package org.telvivo.qrutil;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.telvivo.R;

public final class CameraManager {

	private static final String TAG = CameraManager.class.getSimpleName();

	private final CameraConfigurationManager configManager;

	/**
	 * Set after the configuration manager first reads camera parameters; closeDriver does not
	 * reset it, so later cameras are configured from the first camera's values.
	 */
	private boolean initialized;

	private boolean previewing;

	/**
	 * Stays null until init runs, so getInstance returns null before that.
	 */
	private static CameraManager instance;

	private final Context context;

	private Camera camera;

	/**
	 * Framing rectangle in screen pixels; it is built lazily in buildLuminanceSource and cleared
	 * by closeDriver.
	 */
	private Rect framingRect;

	/**
	 * The same rectangle scaled to camera preview pixels, cached with the same lifetime as
	 * framingRect.
	 */
	private Rect framingRectInPreview;
	
	/**
	 * Copied from the reverse argument of setPreviewDisplay and passed to every
	 * CropLuminanceSource.
	 */
	private boolean reverseHorizontal;

	private final AutoFocusListener autoFocusCallback;

	private final PreviewFrameCallback previewCallback;

	/**
	 * True when the SDK level is above 3; it selects the buffered callback path in
	 * requestPreviewFrame and stopPreview.
	 */
	private final boolean usePreviewBuffer;

	/**
	 * Allocated with CameraConfigurationManager.previewBufferSize bytes on the first buffered
	 * frame request and dropped by every stopPreview call.
	 */
	byte[] previewBuffer = null;

	static final int sdkInt;
	static {
		// If the SDK string does not parse, the level reads as 10000, a value higher than any real
		// level.
		int sdkNumberTmp = 10000;
		try {
			sdkNumberTmp = Integer.parseInt(Build.VERSION.SDK);

		} catch (NumberFormatException nfe) {
		}
		sdkInt = sdkNumberTmp;
	}

	private CameraManager(Context context) {
		this.context = context;
		this.configManager = new CameraConfigurationManager(context);
		// For example, an SDK string of "8" gives 8 > 3, so frames use a reused buffer.
		usePreviewBuffer = Integer.parseInt(Build.VERSION.SDK) > 3;
		previewCallback = new PreviewFrameCallback(configManager, usePreviewBuffer);
		autoFocusCallback = new AutoFocusListener();
	}

	public static CameraManager getInstance() {
		return instance;
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new CameraManager(context);
		}
	}

	/**
	 * Counts cameras through reflection, reads each CameraInfo facing field, and opens indices
	 * whose facing equals CAMERA_FACING_FRONT with open(int). A reflective failure is logged and
	 * leaves defaultCamera null. In that case Camera.open() is tried and its "camera-id" parameter
	 * is set to 2. Returns null if both attempts fail.
	 */
	private static Camera openCamera() {
		Camera defaultCamera = null;

		Class<?> cameraClass = null;
		Class<?> cameraInfoClass = null;
		Method getNumberOfCamerasMethod = null;
		Method getCameraInfoMethod = null;
		Method openMethod = null;
		Field cameraFacingField = null;
		// If the count stays 0, the loop below does nothing and the fallback open runs.
		int numberOfCameras = 0;
		try {
			cameraClass = Class.forName("android.hardware.Camera");
			getNumberOfCamerasMethod = cameraClass.getMethod("getNumberOfCameras");
			if (getNumberOfCamerasMethod != null) {
				Object result = getNumberOfCamerasMethod.invoke(null, (Object[]) null);
				numberOfCameras = (Integer) result;
			}

			cameraInfoClass = Class.forName("android.hardware.Camera$CameraInfo");
			Object cameraInfo = null;
			if (cameraInfoClass != null) {
				// One CameraInfo object is reused for every index; getCameraInfo fills it in place
				// before facing is read.
				cameraInfo = cameraInfoClass.newInstance();
			}

			if (cameraInfo != null) {
				cameraFacingField = cameraInfo.getClass().getField("facing");
			}


			getCameraInfoMethod = cameraClass.getMethod("getCameraInfo", int.class, cameraInfoClass);


			if (getCameraInfoMethod != null && cameraInfoClass != null && cameraFacingField != null) {
				for (int i = 0; i < numberOfCameras; i++) {
					getCameraInfoMethod.invoke(null, i, cameraInfo);
					int facing = cameraFacingField.getInt(cameraInfo);
					if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						try {
							openMethod = cameraClass.getMethod("open", int.class);

							if (openMethod != null) {
								defaultCamera = (Camera) openMethod.invoke(null, i);
							}
						} catch (RuntimeException e) {
							Log.e(TAG, "Camera failed to open: " + e.getLocalizedMessage());
						}
					}
				}
			}
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "ClassNotFoundException" + e.getLocalizedMessage());
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "NoSuchMethodException" + e.getLocalizedMessage());
		} catch (NoSuchFieldException e) {
			Log.e(TAG, "NoSuchFieldException" + e.getLocalizedMessage());
		} catch (IllegalAccessException e) {
			Log.e(TAG, "IllegalAccessException" + e.getLocalizedMessage());
		} catch (InvocationTargetException e) {
			Log.e(TAG, "InvocationTargetException" + e.getLocalizedMessage());
		} catch (InstantiationException e) {
			Log.e(TAG, "InstantiationException" + e.getLocalizedMessage());
		} catch (SecurityException e) {
			Log.e(TAG, "SecurityException" + e.getLocalizedMessage());
		}
		// Reached after any reflective failure, or when no front-facing camera was opened.
		if (defaultCamera == null) {
			try {
				// Fall back to the default camera
				defaultCamera = Camera.open();
				Camera.Parameters params = defaultCamera.getParameters();
				params.set("camera-id", 2);
				defaultCamera.setParameters(params);
			} catch (RuntimeException e) {
				Log.e(TAG, "Camera failed to open: " + e.getLocalizedMessage());
			}
		}
		return defaultCamera;
	}

	/**
	 * Writes the camera field directly. When called from setPreviewDisplay the field is null, so a
	 * failed open returns null.
	 */
	private Camera openDefaultCamera() {
		try {
			camera = Camera.open();
			Camera.Parameters params = camera.getParameters();
			params.set("camera-id", 2);
			camera.setParameters(params);
		} catch (RuntimeException e) {
			Log.e(TAG, "Camera failed to open: " + e.getLocalizedMessage());
		}
		return camera;
	}


	/**
	 * Wraps one preview frame in a CropLuminanceSource cut to the framing rectangle in preview
	 * coordinates. The rectangle is computed on the first call after a camera opens, then reused
	 * until closeDriver clears it.
	 */
	public final CropLuminanceSource buildLuminanceSource(byte[] data,
			int width, int height) {
		if (framingRectInPreview == null) {
			Rect screenRect;
			if (framingRect == null) {
				if (camera == null) {
					screenRect = null;
				} else {
					Point screenResolution = configManager.getScreenResolution();
					int frameWidth = screenResolution.x;
					Log.d(TAG, "GFR width: " + frameWidth);
					int frameHeight = screenResolution.y;
					Log.d(TAG, "GFR height: " + frameHeight);
					// The frame equals the screen size, so both offsets are 0. For example, a
					// 480x800 screen gives (480-480)/2 = 0 and a rect of (0,0,480,800).
					int leftOffset = (screenResolution.x - frameWidth) / 2;
					int topOffset = (screenResolution.y - frameHeight) / 2;
					framingRect = new Rect(leftOffset, topOffset, frameWidth + leftOffset, frameHeight + topOffset);
					Log.d(TAG, "Calculated framing rect: " + framingRect);
					screenRect = framingRect;
				}
			} else {
				screenRect = framingRect;
			}
			// Scale the framing rect from screen to camera preview coordinates
			Rect previewRect = new Rect(screenRect);
			Point cameraResolution = configManager.getCameraResolution();
			Point screenResolution = configManager.getScreenResolution();
			// Each edge is multiplied before it is divided, so integer division loses little. With
			// a 480x800 screen and a 640x480 preview: right = 480*640/480 = 640 and bottom =
			// 800*480/800 = 480, so the crop covers the whole frame.
			previewRect.left = previewRect.left * cameraResolution.x / screenResolution.x;
			previewRect.right = previewRect.right * cameraResolution.x / screenResolution.x;
			previewRect.top = previewRect.top * cameraResolution.y / screenResolution.y;
			previewRect.bottom = previewRect.bottom * cameraResolution.y / screenResolution.y;
			framingRectInPreview = previewRect;
		}
		Rect rect = framingRectInPreview;
		
		int previewFormat = configManager.getPreviewFormat();
		String previewFormatString = configManager.getPreviewFormatString();
		// Semi-planar YCbCr 420 or 422, or a "yuv420p" format string, produce the same crop. Any
		// other format falls through to the IllegalArgumentException, which names both the numeric
		// and string forms.
		switch (previewFormat) {
		case PixelFormat.YCbCr_420_SP:
		case PixelFormat.YCbCr_422_SP:
			return new CropLuminanceSource(data, width, height, rect.left,
					rect.top, rect.width(), rect.height(), reverseHorizontal);
		default:
			if ("yuv420p".equals(previewFormatString)) {
				return new CropLuminanceSource(data, width, height, rect.left,
						rect.top, rect.width(), rect.height(), reverseHorizontal);
			}
		}
		throw new IllegalArgumentException("Unsupported picture format: " + previewFormat + '/' + previewFormatString);
	}
	
	/**
	 * Does nothing unless a camera is open and previewing. Frames reach the handler with the
	 * R.id.decode code. In buffered mode the same previewBuffer is queued again on every call.
	 */
	public final void requestPreviewFrame(Handler handler) {
		if (this.camera == null || !this.previewing) {
			return;
		}
		previewCallback.setHandler(handler, R.id.decode);
		if (usePreviewBuffer) {
			if (previewBuffer == null) {
				previewBuffer = new byte[CameraConfigurationManager.previewBufferSize];
			}
			camera.addCallbackBuffer(previewBuffer);
			camera.setPreviewCallbackWithBuffer(previewCallback);
		} else {
			camera.setPreviewCallback(previewCallback);
		}
	}

	/**
	 * Opens the camera if needed and attaches its preview to the given surface.
	 */
	public final void setPreviewDisplay(SurfaceHolder surfaceHolder,
			Boolean reverse, Boolean useDefaultCamera) throws IOException {
		// An already open camera is reused, and useDefaultCamera only matters when none is open.
		if (camera == null && useDefaultCamera) {
			camera = openDefaultCamera();
		} else if (camera == null) {
			camera = openCamera();
		}
		if (camera == null) {
			// Thrown without a message when neither open path produced a camera.
			throw new IOException();
		}
		camera.setPreviewDisplay(surfaceHolder);
		// Camera parameters are read only once, while the desired parameters are applied on every
		// call.
		if (!initialized) {
			initialized = true;
			configManager.initFromCameraParameters(camera);
		}
		configManager.setDesiredCameraParameters(camera);

		PreferenceManager.getDefaultSharedPreferences(context);
		reverseHorizontal = reverse;
	}

	/**
	 * Clearing both rectangles makes buildLuminanceSource recompute them for the next camera.
	 */
	public final void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			framingRect = null;
			framingRectInPreview = null;
		}
	}
	
	/**
	 * The result reaches the handler as R.id.auto_focus after the 1.5-second delay that
	 * AutoFocusListener adds.
	 */
	public final void requestAutoFocus(Handler handler) {
		if (camera != null && previewing) {
			autoFocusCallback.setHandler(handler, R.id.auto_focus);
			camera.autoFocus(autoFocusCallback);
		}
	}
	public final void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public final void stopPreview() {
		if (camera != null && previewing) {
			// Only the unbuffered callback is removed explicitly here.
			if (!usePreviewBuffer) {
				camera.setPreviewCallback(null);
			}
			camera.stopPreview();
			// With its handler cleared, a late auto-focus callback is only logged and not
			// delivered.
			previewCallback.setHandler(null, 0);
			autoFocusCallback.setHandler(null, 0);
			previewing = false;
		}
		// Runs even when not previewing, so the next buffered request allocates a fresh buffer.
		previewBuffer = null;
	}

}
