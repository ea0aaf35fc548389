/*
 * Builds lists of media files and installed apps as maps with string values under "fileName",
 * "filePath", "fileSize" and "time". The three media queries read the external MediaStore table,
 * newest modified first. They skip files whose length is 0 and take "time" from the file itself in
 * milliseconds. A query that throws is swallowed and yields an empty list. The app list holds only
 * non-system packages and is sorted newest first by ModifiedTimeComparator.
 */
package org.telvivo.filehandler;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.telvivo.util.StoragePaths;

public final class MediaFileLister {
	
	/**
	 * 查询视频文件
	 * 
	 * @param context 	上下文
	 * @return	视频文件
	 */
	public static ArrayList queryVideos(Context context) {

		ArrayList videoList = new ArrayList();

		String fileName = null;
		Long fileSize = 0l;
		String filePath = null;
		long time = 0;
		Map perFileMap = null;
		Cursor cursor = null;

		// A query that throws leaves the cursor null, so the method returns an empty list rather
		// than failing.
		try {
			cursor = context.getContentResolver().query(Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
									Video.Media.DATE_MODIFIED + " DESC");
		} catch (Exception e) {

		}
		
		if (cursor != null) {
			while (cursor.moveToNext()) {
				fileName = cursor.getString(cursor
						.getColumnIndexOrThrow(Video.Media.DISPLAY_NAME));
				fileSize = cursor.getLong(cursor.getColumnIndexOrThrow(Video.Media.SIZE));
				filePath = cursor.getString(cursor.getColumnIndexOrThrow(Video.Media.DATA));
				File file = new File(filePath);
				// File.length() is 0 for both empty and missing files, so rows whose file was
				// removed are dropped here.
				if (file.length() == 0) {
					continue;
				}
				perFileMap = new HashMap();

				perFileMap.put("fileName", fileName);
				perFileMap.put("filePath", filePath);
				// Sizes are stored as decimal strings; SelectionStore and VideoAdapter parse them
				// back with Long.parseLong.
				perFileMap.put("fileSize", fileSize + "");
				// Uses the file's own modification time in milliseconds, not the MediaStore column
				// used for sorting.
				time = file.lastModified();
				perFileMap.put("time", String.valueOf(time));
				videoList.add(perFileMap);
			}
			
			cursor.close();
		}
		return videoList;
	}

	/**
	 * 查询音频文件
	 * 
	 * @param context 	上下文
	 * @return	音频文件
	 */
	public static ArrayList queryAudios(Context context) {

		ArrayList audioList = new ArrayList();

		String fileName = null;
		Long fileSize = 0l;
		String filePath = null;
		long time = 0;
		Map perAudioMap = null;
		Cursor cursor = null;
		try {
			// Sorted descending by the store's DATE_MODIFIED column, while each map's "time" comes
			// from the file on disk.
			cursor = context.getContentResolver().query(Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
									Audio.Media.DATE_MODIFIED + " DESC");
		} catch (Exception e) {

		}
		
		if (cursor != null) {
			while (cursor.moveToNext()) {
				fileName = cursor.getString(cursor
						.getColumnIndexOrThrow(Audio.Media.DISPLAY_NAME));
				fileSize = cursor.getLong(cursor
						.getColumnIndexOrThrow(Audio.Media.SIZE));
				filePath = cursor.getString(cursor
						.getColumnIndexOrThrow(Audio.Media.DATA));
				File file = new File(filePath);
				if (file.length() == 0) {
					continue;
				}
				perAudioMap = new HashMap();
				perAudioMap.put("fileName", fileName);
				perAudioMap.put("fileSize", fileSize + "");
				perAudioMap.put("filePath", filePath);
				time = file.lastModified();
				perAudioMap.put("time", String.valueOf(time));
				audioList.add(perAudioMap);
			}

			cursor.close();
		}
		return audioList;
	}

	/**
	 * 查询图片文件
	 * 
	 * @param context 	上下文
	 * @return	图片文件
	 */
	public static ArrayList queryImages(Context context) {

		ArrayList imgList = new ArrayList();

		String fileName = null;
		Long fileSize = 0l;
		String filePath = null;
		long time = 0;
		Map perImageMap = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
									Images.Media.DATE_MODIFIED + " DESC");
		} catch (Exception e) {

		}
		if (cursor != null) {
			while (cursor.moveToNext()) {
				fileName = cursor.getString(cursor
						.getColumnIndexOrThrow(Images.Media.DISPLAY_NAME));
				fileSize = cursor.getLong(cursor
						.getColumnIndexOrThrow(Images.Media.SIZE));
				filePath = cursor.getString(cursor
						.getColumnIndexOrThrow(Images.Media.DATA));
				
				// Keeps only paths that start with the public DCIM or Pictures directory, or with
				// StoragePaths.externalDir plus "/Camera/". Any other image is skipped before its
				// file is touched.
				boolean good = false;
				if (filePath.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath())) {
					good = true;
				} else if (filePath.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())) {
					good = true;
				} else if (filePath.startsWith(StoragePaths.externalDir + "/Camera/")) {
					good = true;
				}
				
				if (good) {
					File file = new File(filePath);
					if (file.length() == 0) {
						continue;
					}
					perImageMap = new HashMap();
					perImageMap.put("fileName", fileName);
					perImageMap.put("fileSize", fileSize + "");
					perImageMap.put("filePath", filePath);
					time = file.lastModified();
					perImageMap.put("time", String.valueOf(time));
					imgList.add(perImageMap);
				}
			}

			cursor.close();
		}
		return imgList;
	}
	
	/**
	 * 查询已安装的第三方应用程序
	 * 
	 * @param context 	上下文
	 * @return 已安装程序
	 */
	public static ArrayList queryInstalledApps(Context context) {
		
		ArrayList appList = new ArrayList();
		Map perInstallMap = null;
		
		// Flags 0 asks for no extra package details; only applicationInfo is read.
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			
			// Any package with FLAG_SYSTEM set is left out, so only non-system packages remain.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) { 
				continue;
			}
			String appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
			String appPkgName = packageInfo.applicationInfo.packageName; 
			// Size and time come from the package's public APK file on disk; "packageName" is a
			// key only app entries carry.
			String appPath = packageInfo.applicationInfo.publicSourceDir;
			File appFile = new File(appPath);
			perInstallMap = new HashMap();
			perInstallMap.put("fileName", appName);
			perInstallMap.put("filePath", appPath);
			perInstallMap.put("packageName", appPkgName);
			perInstallMap.put("fileSize", "" + appFile.length());
			perInstallMap.put("time", String.valueOf(appFile.lastModified()));
			appList.add(perInstallMap);
		}
		
		// Sorts newest first by the "time" string; the media lists rely on query order instead.
		Collections.sort(appList, new ModifiedTimeComparator());
		
		return appList;
	}
}
