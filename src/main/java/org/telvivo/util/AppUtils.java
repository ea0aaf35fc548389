/*
 * Static helpers with no shared state: bitmap shaping (circular crop, grayscale, app icons),
 * queries against the wifi and connectivity system services, file helpers for MIME lookup,
 * opening, downloading, size text and stream reading, and a request signature built from the login
 * fields of BiuApplication. openFile picks its intent type through getMimeType. getWifiSsid and
 * getWifiBssid return an empty string rather than null when wifi is disabled.
 */
package org.telvivo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.telvivo.BiuApplication;
import org.telvivo.crypto.DesCipher;

public final class AppUtils {

    /**
     * Returns a new ARGB_8888 bitmap of side 2*pixels holding the source's centred square masked
     * to a circle, or null for a null source.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap, int pixels) {
        if (bitmap == null) {
            return null;
        }

        Bitmap output;
        Rect src, dst;
        int left, top, right, bottom, width, height;

        width = bitmap.getWidth();
        height = bitmap.getHeight();

        // The square's side is the shorter dimension: a 100x160 source takes rows 30 to 130, and a
        // 160x100 source takes columns 30 to 130.
        if (width <= height) {
            left = 0;
            top = (height - width) / 2;
            right = width;
            bottom = top + width;
        } else {
            left = (width - height) / 2;
            top = 0;
            right = width - left;
            bottom = height;
        }
        output = Bitmap.createBitmap(pixels * 2, pixels * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        src = new Rect(left, top, right, bottom);
        dst = new Rect(0, 0, pixels * 2, pixels * 2);

        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);
        paint.setColor(0xffffffff);
        // A corner radius of half the side makes the white shape a full circle; SRC_IN then keeps
        // the scaled crop only where that shape is opaque, leaving the corners transparent.
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }
    
    /**
     * Draws the source through a ColorMatrix with saturation 0, which removes colour but keeps
     * alpha, into a same-size ARGB_8888 bitmap.
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpGrayscale = Bitmap
                .createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }
    
	/**
	 * Reads the label from an APK file that need not be installed, or returns an empty string when
	 * the archive can't be parsed; both source paths point at the file so its resources can be
	 * loaded.
	 */
	public static String getApkLabel(Context context, String apkFilePath) {
		String label = "";
		PackageManager pm = context.getPackageManager();
		PackageInfo pkgInfo = pm.getPackageArchiveInfo(apkFilePath,
				PackageManager.GET_ACTIVITIES);
		if (pkgInfo != null) {
			ApplicationInfo appInfo = pkgInfo.applicationInfo;

			appInfo.sourceDir = apkFilePath;
			appInfo.publicSourceDir = apkFilePath;

			label = pm.getApplicationLabel(appInfo).toString();
		}
		return label;
	}

	/**
	 * Every early exit returns an empty string: wifi disabled, not connected, or no connection
	 * info or SSID.
	 */
	public static String getWifiSsid(Context context) {
		String wifiSsid = "";

		WifiManager wManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (!wManager.isWifiEnabled()) {
			return wifiSsid;// wifi未开启
		}

		ConnectivityManager connectManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifiState = connectManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		if (NetworkInfo.State.CONNECTED != wifiState) {
			return wifiSsid;// wifi未连接
		}

		WifiInfo info = wManager.getConnectionInfo();
		if (info == null) {
			return wifiSsid;
		}

		wifiSsid = info.getSSID();
		if (wifiSsid == null) {
			return "";
		}

		// strip the surrounding quotes
		if (wifiSsid.startsWith("\"") && wifiSsid.endsWith("\"")) {
			wifiSsid = wifiSsid.substring(1, wifiSsid.length() - 1);
		}
		return wifiSsid;
	}

	/**
	 * Twelve digits, year through minute, in the default time zone, so calls within one minute
	 * return the same string.
	 */
	public static String getTimeStamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		String timeStamp = sdf.format(Long.valueOf(System.currentTimeMillis()));
		return timeStamp;
	}

	/**
	 * Steps through B, KB, MB and GB only while the value is strictly above 1024, keeping at most
	 * one decimal: 1536 gives 1.5 KB, while 1024 stays 1024 B. A null fileSize throws when it is
	 * unboxed.
	 */
	public static String formatFileSize(Long fileSize) {
		DecimalFormat df = new DecimalFormat("###.#");
		float thisFileSize = fileSize;
		String unit = " B";
		if (fileSize > 1024) {
			thisFileSize = fileSize / 1024f;
			unit = " KB";
			if (thisFileSize > 1024) {
				thisFileSize = thisFileSize / 1024;
				unit = " MB";
				if (thisFileSize > 1024) {
					thisFileSize = thisFileSize / 1024;
					unit = " GB";
				}
			}
		}
		return df.format(thisFileSize) + unit;
	}

	/**
	 * Joins loginUid, the timestamp, DesCipher.encrypt of loginPwd, the letter l and the uid's
	 * length, so for uid abc the result ends in l3; a null loginUid throws.
	 */
	public static String buildSignature(String timeStamp) {
		return new StringBuilder(BiuApplication.loginUid).append(timeStamp)
				.append(DesCipher.encrypt(BiuApplication.loginPwd)).append("l")
				.append(BiuApplication.loginUid.length()).toString();

	}

	public static void openFile(Activity activity, String strPath,
			final int requestCode) {
		String type = getMimeType(strPath);
		if (type != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(new File(strPath));
			if (type.startsWith("image")) {
				intent.setDataAndType(uri, "image/*");
			} else if (type.startsWith("audio")) {
				intent.setDataAndType(uri, "audio/*");
			} else if (type.startsWith("video")) {
				intent.setDataAndType(uri, "video/*");
			} else if (type
					.startsWith("application/vnd.android.package-archive")) {
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
			} else {
				intent.setDataAndType(uri, "*/*");
			}

			activity.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Copies the URL's content to filePath in 8 KB chunks. Any exception returns false and may
	 * leave a partly written file, including content that isn't an InputStream.
	 */
	public static boolean downloadImage(String imgUrl, String filePath) {
		int byteRead;
		try (InputStream inStream = (InputStream) new URL(imgUrl).getContent();
				FileOutputStream fs = new FileOutputStream(new File(filePath))) {
			byte[] buffer = new byte[1024 * 8];
			while ((byteRead = inStream.read(buffer)) != -1) {
				fs.write(buffer, 0, byteRead);
			}
			fs.flush();
			return true;
		} catch (Exception e) {
			System.out.println("loadImageFromUrl Exception=" + e.toString());
			return false;
		}
	}

	/**
	 * matches() needs the whole string to be ASCII digits, so 007 passes while -1, 1.5 and an
	 * empty string fail.
	 */
	public static boolean isNumeric(String str) {
		if (null == str || "".equals(str)) {
			return false;
		}
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	/**
	 * Tests only that the active network is wifi and available, not that it is connected, unlike
	 * getWifiSsid.
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			return false;
		}
		if (ni.isAvailable()) {
			if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		}

		return false;
	}

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * True for an available active network of any type; exceptions give false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			final ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo mNetwork = connectivity.getActiveNetworkInfo();
			if (mNetwork != null) {
				if (mNetwork.isAvailable()) {
					return true;
				}
			}
		} catch (final Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * Always returns an array of length size. If the stream ends or fails early, the tail stays
	 * zero: size 10 with only 4 bytes sent gives 4 data bytes, then 6 zeros.
	 */
	public static byte[] readFully(InputStream in, int size) {
		byte[] data = new byte[size];
		int offset = 0;

		while (size != 0) {
			try {
				int bytesRead = in.read(data, offset, size);
				// end of stream reached before all bytes arrived
				if (bytesRead < 0) {
					break;
				}
				offset += bytesRead;
				// read may deliver fewer bytes than asked, so both counters advance by what
				// actually arrived.
				size -= bytesRead;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}
		return data;
	}

	/**
	 * Returns null when the package isn't installed; a BitmapDrawable's bitmap is used directly.
	 */
	public static Bitmap getAppIcon(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();

		Drawable icon = null;
		try {
			icon = pm.getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		BitmapDrawable iconDr = null;
		if (icon instanceof BitmapDrawable) {
			iconDr = (BitmapDrawable) icon;
		} else if (icon != null) {
			// An adaptive or vector icon is drawn into a bitmap of its own size.
			Bitmap drawn = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			icon.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
			icon.draw(new Canvas(drawn));
			iconDr = new BitmapDrawable(context.getResources(), drawn);
		}

		Bitmap logoBitmap = null;
		if (null != iconDr)
		{
			logoBitmap = iconDr.getBitmap();
		}
		return logoBitmap;
	}

	public static String getWifiBssid(Context context) {
		WifiManager wManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (!wManager.isWifiEnabled()) {
			return "";// wifi未开启
		}

		WifiInfo info = wManager.getConnectionInfo();
		return info.getBSSID();
	}

	/**
	 * formatIpAddress turns the DHCP address int into a dotted quad; a zero address gives 0.0.0.0.
	 */
	public static String getIpAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
		String address = Formatter.formatIpAddress(dhcpInfo.ipAddress);
		return address;
	}

	/**
	 * Null in gives null, and no dot or an unknown extension gives an empty string. The text after
	 * the last dot is lowercased, so Photo.JPG maps to image/jpeg, while /a.b/file yields b/file
	 * and so an empty string.
	 */
	public static String getMimeType(String filename) {
		if (filename != null) {
			String mimeType = null;
			int extensionPosition = filename.lastIndexOf('.');
			if (extensionPosition >= 0) {
				String extension = filename.substring(extensionPosition + 1);
				MimeTypeMap mime = MimeTypeMap.getSingleton();
				mimeType = mime.getMimeTypeFromExtension(extension
						.toLowerCase());
			}
			if (mimeType == null) {
				mimeType = "";
			}
			return mimeType;
		}
		return null;
	}
}
