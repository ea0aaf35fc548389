/*
 * Tests the FilePickerActivity tabs and the ImageActivity album grid. Images are grouped into
 * albums, and the video, audio and app tabs list files. Checking items shows the send bar with a
 * count, and sending fills SelectionStore with paths and sizes as strings. Back with a selection
 * clears it instead of leaving. The static helpers create sized files and media rows, install a
 * fake app, start the picker, poll a tab until its adapter has rows, list row names and open an
 * album. ChangePhoneActivityTest reuses them to seed its own data.
 */
package org.telvivo.filehandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telvivo.R;
import org.telvivo.host.DeviceProvider;

@RunWith(RobolectricTestRunner.class)
public class FilePickerActivityTest {

	/**
	 * Creates missing parent folders and fills the file with size zero bytes.
	 */
	static File write(File file, int size) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
		return file;
	}

	// A file of the given size, listed in the given table of the media provider stand-in.
	static File media(Uri table, File file, int size, long modified) throws Exception {
		write(file, size);
		ContentValues row = new ContentValues();
		row.put(MediaStore.MediaColumns.DATA, file.getPath());
		row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
		row.put(MediaStore.MediaColumns.SIZE, size);
		row.put(MediaStore.MediaColumns.DATE_MODIFIED, modified);
		RuntimeEnvironment.getApplication().getContentResolver().insert(table, row);
		return file;
	}

	// Installs a non-system app com.example.demo whose 300-byte APK is the returned file.
	static File installApp() throws Exception {
		// publicSourceDir points at this file, so a size read from the app's source path gives
		// 300. The ApplicationInfo flags stay at their default of 0, so FLAG_SYSTEM is not set.
		File apk = write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "demo.apk"), 300);
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.demo";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = "com.example.demo";
		info.applicationInfo.publicSourceDir = apk.getPath();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		return apk;
	}

	// Started as the main screen's send bar starts it.
	static FilePickerActivity startPicker() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilePickerActivity.class);
		// The picker is given the same "openWifiAp" extra as ChangePhoneActivity.
		intent.putExtra("openWifiAp", true);
		return Robolectric.buildActivity(FilePickerActivity.class, intent).setup().get();
	}

	// Waits for the page of the given adapter type to load its rows.
	static ListView page(FilePickerActivity picker, Class<?> type, int rows) throws Exception {
		// Polls up to 500 times at 10 ms intervals. Each ViewPager child carries its adapter as
		// its tag, and the first child whose adapter has the requested type and at least the
		// requested number of rows gives its listView1.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (int c = 0; c < picker.viewPager.getChildCount(); c++) {
				View child = picker.viewPager.getChildAt(c);
				BaseAdapter adapter = (BaseAdapter) child.getTag();
				if (type.isInstance(adapter) && adapter.getCount() >= rows) {
					return (ListView) child.findViewById(R.id.listView1);
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no " + type.getSimpleName() + " rows");
	}

	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// Footer rows are excluded. Album rows are FolderInfo, and file rows are maps read by
		// "fileName".
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			names.add(row instanceof FolderInfo ? ((FolderInfo) row).getName() : (String) ((Map) row).get("fileName"));
		}
		return names;
	}

	// Opens the album of the given name in ImageActivity, as a click on its row does.
	static ImageActivity openAlbum(FilePickerActivity picker, ListView albums, String name) {
		int row = names(albums).indexOf(name);
		albums.performItemClick(null, row, row);
		// peek leaves the started intent in place, so the caller can still take it with
		// getNextStartedActivityForResult to read the request code.
		Intent started = shadowOf(picker).peekNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(ImageActivity.class, started).setup().get();
	}

	@Test
	public void albumsFromTwoFoldersAndTwoCheckedImagesAreSent() throws Exception {
		Robolectric.setupContentProvider(DeviceProvider.class, DeviceProvider.AUTHORITIES);
		File ext = Environment.getExternalStorageDirectory();
		Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// Modified values 3, 2 and 1 make t1 the newest and p1 the oldest.
		File t1 = media(images, new File(ext, "Travel/t1.jpg"), 10, 3);
		File t2 = media(images, new File(ext, "Travel/t2.jpg"), 20, 2);
		media(images, new File(ext, "Pets/p1.jpg"), 30, 1);
		FilePickerActivity picker = startPicker();
		ListView albums = page(picker, FolderAdapter.class, 3);
		assertEquals(3, names(albums).size());
		// The newest-photos album plus one album for each folder, Travel and Pets.
		assertTrue(names(albums).containsAll(Arrays.asList("最新照片", "Travel", "Pets")));

		ImageActivity album = openAlbum(picker, albums, "Travel");
		assertEquals(24, shadowOf(picker).getNextStartedActivityForResult().requestCode);
		GridView grid = (GridView) album.findViewById(R.id.gridView1);
		// Checks grid positions 0 and 1; the asserts below expect them to come out as t1 then t2
		// with sizes 10 and 20.
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		// Runs the posted UI updates before the send bar and its count are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, album.sendLayout.getVisibility());
		assertEquals("2", album.sendText.getText().toString());
		album.sendText.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());

		// Delivers the album's result to the picker as onActivityResult, after which the picker
		// must finish with RESULT_OK and both images queued.
		shadowOf(picker).receiveResult(album.getIntent(), Activity.RESULT_OK, shadowOf(album).getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertTrue(picker.isFinishing());
		assertEquals(2, SelectionStore.getSelectedCount());
		assertEquals(t1.getPath(), SelectionStore.getSelectedItem(0).get("filePath"));
		assertEquals("10", SelectionStore.getSelectedItem(0).get("fileSize"));
		assertEquals(t2.getPath(), SelectionStore.getSelectedItem(1).get("filePath"));
		assertEquals("20", SelectionStore.getSelectedItem(1).get("fileSize"));
	}

	@Test
	public void selectAllChecksEveryImage() throws Exception {
		Robolectric.setupContentProvider(DeviceProvider.class, DeviceProvider.AUTHORITIES);
		File ext = Environment.getExternalStorageDirectory();
		Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		media(images, new File(ext, "Travel/t1.jpg"), 10, 3);
		media(images, new File(ext, "Pets/p1.jpg"), 30, 1);
		media(images, new File(ext, "Pets/p2.jpg"), 30, 2);
		FilePickerActivity picker = startPicker();
		// The newest-photos album holds images from every folder, three here.
		ImageActivity album = openAlbum(picker, page(picker, FolderAdapter.class, 3), "最新照片");
		// checkBox1 acts as select-all for the grid.
		album.findViewById(R.id.checkBox1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, album.checkedPositions.size());
		assertEquals("3", album.sendText.getText().toString());
	}

	@Test
	public void videoAndAudioTabsListFilesAndBackDropsTheSelection() throws Exception {
		Robolectric.setupContentProvider(DeviceProvider.class, DeviceProvider.AUTHORITIES);
		File ext = Environment.getExternalStorageDirectory();
		media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(ext, "Movies/v.mp4"), 40, 1);
		media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new File(ext, "Music/a.mp3"), 50, 1);
		// A zero-byte file; the expected audio list holds only a.mp3.
		media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new File(ext, "Music/empty.mp3"), 0, 2);
		FilePickerActivity picker = startPicker();
		picker.findViewById(R.id.layout_video).performClick();
		ListView videos = page(picker, VideoAdapter.class, 1);
		assertEquals(Arrays.asList("v.mp4"), names(videos));
		picker.findViewById(R.id.layout_audio).performClick();
		// The tabs sit at fixed pager pages, audio at 2 and apps at 3.
		assertEquals(2, picker.viewPager.getCurrentItem());
		ListView audios = page(picker, AudioListAdapter.class, 1);
		assertEquals(Arrays.asList("a.mp3"), names(audios));

		audios.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, picker.countChecked());
		// With an item checked, back clears the selection and hides the send bar, and the picker
		// keeps running.
		picker.onBackPressed();
		assertEquals(View.GONE, picker.sendLayout.getVisibility());
		assertEquals(0, picker.countChecked());
		assertFalse(picker.isFinishing());
	}

	@Test
	public void appsTabListsInstalledApkAndSendsIt() throws Exception {
		// No media provider is set up here, because the app list comes from the package manager.
		File apk = installApp();
		GradientDrawable icon = new GradientDrawable();
		icon.setSize(48, 48);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("com.example.demo", icon);

		FilePickerActivity picker = startPicker();
		picker.findViewById(R.id.layout_app).performClick();
		assertEquals(3, picker.viewPager.getCurrentItem());
		ListView list = page(picker, AppListAdapter.class, 1);
		int row = 0;
		// Finds the demo app's row by its "packageName" entry instead of assuming its position.
		while (!"com.example.demo".equals(((Map) list.getAdapter().getItem(row)).get("packageName"))) {
			row++;
		}
		// its icon, a shape and not a bitmap, is drawn for the row
		for (int i = 0; i < 500 && ImageLoader.getInstance(picker).cache.get("com.example.demo") == null; i++) {
			Thread.sleep(10);
		}
		assertNotNull(ImageLoader.getInstance(picker).cache.get("com.example.demo"));
		list.performItemClick(null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, picker.sendLayout.getVisibility());
		assertEquals("1", picker.sendText.getText().toString());
		// Sending straight from the picker must set RESULT_OK and queue only the APK, with size
		// "300".
		picker.sendText.performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(1, SelectionStore.getSelectedCount());
		assertEquals(apk.getPath(), SelectionStore.getSelectedItem(0).get("filePath"));
		assertEquals("300", SelectionStore.getSelectedItem(0).get("fileSize"));
	}
}
