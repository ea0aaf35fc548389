package org.telvivo.filehandler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telvivo.R;

@RunWith(RobolectricTestRunner.class)
public class FilePickerActivityTest {

	static File write(File file, int size) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
		return file;
	}

	// Started as the main screen's send bar starts it.
	static FilePickerActivity startPicker() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilePickerActivity.class);
		intent.putExtra("openWifiAp", true);
		return Robolectric.buildActivity(FilePickerActivity.class, intent).setup().get();
	}

	// Waits for the page of the given adapter type to load its rows.
	static ListView page(FilePickerActivity picker, Class<?> type, int rows) throws Exception {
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

	@Test
	public void appsTabListsInstalledApkAndSendsIt() throws Exception {
		File apk = write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "demo.apk"), 300);
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.demo";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = "com.example.demo";
		info.applicationInfo.publicSourceDir = apk.getPath();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);

		FilePickerActivity picker = startPicker();
		picker.findViewById(R.id.layout_app).performClick();
		assertEquals(3, picker.viewPager.getCurrentItem());
		ListView list = page(picker, AppListAdapter.class, 1);
		int row = 0;
		while (!"com.example.demo".equals(((Map) list.getAdapter().getItem(row)).get("packageName"))) {
			row++;
		}
		list.performItemClick(null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, picker.sendLayout.getVisibility());
		assertEquals("1", picker.sendText.getText().toString());
		picker.sendText.performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(1, SelectionStore.getSelectedCount());
		assertEquals(apk.getPath(), SelectionStore.getSelectedItem(0).get("filePath"));
		assertEquals("300", SelectionStore.getSelectedItem(0).get("fileSize"));
	}
}
