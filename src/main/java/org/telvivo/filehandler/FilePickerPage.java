/*
 * Builds one page of the file picker. The constructor inflates a list layout, picks FolderAdapter,
 * VideoAdapter, AudioListAdapter or AppListAdapter for category 0 to 3, and adds a footer and
 * click listener. It then starts a LoadFilesTask to fill the list. loadAlbums scans the image
 * media store into the shared static albumMap, keyed by folder name plus a capped "最新照片" entry.
 * buildAlbumList turns such a map into an ordered FolderInfo list. getView returns the root view
 * tagged with the adapter.
 */
package org.telvivo.filehandler;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.telvivo.R;
import org.telvivo.util.StoragePaths;

public final class FilePickerPage {

	/**
	 * Static and shared by every page; loadAlbums clears and refills it, so all pages see the
	 * latest scan.
	 */
	public static HashMap albumMap = new HashMap();

	View rootView;
	FilePickerActivity activity;
	/**
	 * Only 0 to 3 get an adapter; any other value leaves adapter null.
	 */
	int category;
	BaseAdapter adapter;
	ListView listView;
	ArrayList items;
	ProgressBar progressBar;

	public FilePickerPage(final FilePickerActivity activity,
			final int category) {

		this.activity = activity;
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.listview_layout, null);
		this.category = category;

		switch (this.category) {
		case 0:
			this.adapter = new FolderAdapter(activity);
			break;
		case 1:
			this.adapter = new VideoAdapter(activity);
			break;
		case 2:
			this.adapter = new AudioListAdapter(activity);
			break;
		case 3:
			this.adapter = new AppListAdapter(activity);
			break;
		default:
			break;
		}
		this.listView = (ListView) this.rootView.findViewById(R.id.listView1);
		// The footer is added before setAdapter, which older Android versions require for list
		// footers.
		this.listView.addFooterView(LayoutInflater.from(activity).inflate(
				R.layout.listview_footer, null));
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(new FolderItemClickListener(this,
				activity));

		this.progressBar = (ProgressBar) FilePickerPage.this.rootView
				.findViewById(R.id.progressBar1);

		// 加载文件列表
		new LoadFilesTask(this).execute(new Integer[] { this.category });
	}

	/**
	 * 把相册表整理成相册列表：“最新照片”在首位，“相机”随后，从第三项起按比较器排序
	 *
	 * @return 相册表为空时返回null
	 */
	final ArrayList buildAlbumList(final HashMap map) {
		// An empty map yields null rather than an empty list.
		if (map.size() != 0) {
			ArrayList list = new ArrayList();
			for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
				FolderInfo album = new FolderInfo();
				String name = (String) entry.getKey();
				List paths = (List) entry.getValue();
				album.setName(name);
				album.setCount(paths.size());
				// The cover is the first path; with loadAlbums' newest-first query, that is the
				// most recently modified image in the album.
				album.setCoverPath((String) paths.get(0));
				album.setFiles(paths);
				// "最新照片" is put at index 0 whatever order the map's entries arrive in.
				if ("最新照片".equals(name)) {
					list.add(0, album);
					continue;
				}
				if ("相机".equals(name)) {
					// "相机" goes right after "最新照片" if that is already first, else to the front; a
					// later "最新照片" is then inserted ahead of it.
					if (list.size() > 0
							&& ((FolderInfo) list.get(0)).getName().equals("最新照片")) {
						list.add(1, album);
						continue;
					}
					list.add(0, album);
					continue;
				}
				list.add(album);
			}
			// Only entries from index 2 onward are sorted with NameComparator, so the first two
			// positions keep their placement.
			Collections.sort(list.subList(2, list.size()),
					new NameComparator(this));
			return list;
		}
		return null;
	}

	/**
	 * 加载相册信息到内存
	 */
	final HashMap loadAlbums() {

		// Clears the shared map first, so albums from an earlier scan do not survive.
		FilePickerPage.albumMap.clear();
		ContentResolver contentResolver = this.activity.getContentResolver();
		// Newest first, so the capped recent list collects the most recently modified images.
		String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
		Cursor cur = null;

		try {
			// A failing query is swallowed, leaving cur null and returning the cleared map.
			cur = contentResolver.query(
					Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
					sortOrder);
		} catch (Exception e) {

		}

		if (cur != null) {
			while (cur.moveToNext()) {
				String path = cur.getString(cur
						.getColumnIndexOrThrow(Images.Media.DATA));
				// 跳过无效、隐藏目录、缓存目录中的图片和空文件
				if (path == null
						|| path.startsWith(StoragePaths.externalDir + "/.")
						|| path.toLowerCase().contains("/cache/")
						|| path.toLowerCase().contains("/template/")
						|| path.toLowerCase().contains("/biu/portrait/")
						|| new File(path).length() == 0) {
					continue;
				}
				// The recent list starts with the first valid path and stops growing at 18
				// entries.
				if (!(albumMap.containsKey("最新照片"))) {
					List list = new ArrayList();
					list.add(path);
					albumMap.put("最新照片", list);
				} else if (((List) albumMap.get("最新照片")).size() < 18) {
					((List) albumMap.get("最新照片")).add(path);
				}
				// The album name is the parent folder name, e.g. a file in
				// .../Pictures/Screenshots is grouped under "Screenshots".
				String parentName = new File(path).getParentFile().getName();
				// Images under the public DCIM directory, under the external dir's Camera folder,
				// or with DCIM/Camera in the path all merge into the "相机" album.
				if (path.startsWith(Environment.getExternalStoragePublicDirectory(
										Environment.DIRECTORY_DCIM).getAbsolutePath())
						|| path.startsWith(StoragePaths.externalDir + "/Camera/")
						|| path.contains("DCIM/Camera")) {
					parentName = "相机";
				}

				if (!(albumMap.containsKey(parentName))) {
					List list = new ArrayList();
					list.add(path);
					albumMap.put(parentName, list);
				} else {
					// A path already in an album is not added again.
					if (!((List) albumMap.get(parentName)).contains(path)) { // 如果不包含
						((List) albumMap.get(parentName)).add(path);
					}
				}

			}
			cur.close();
		}
		return albumMap;
	}

	/**
	 * 获取该页签的视图（该页签存入对应条目的适配器）
	 */
	public final View getView() {
		// The tag is set on every call, so whoever reads the returned view's tag gets this page's
		// adapter.
		this.rootView.setTag(this.adapter);
		return this.rootView;
	}

}
