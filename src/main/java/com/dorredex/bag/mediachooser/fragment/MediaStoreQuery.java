package com.dorredex.bag.mediachooser.fragment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dorredex.bag.mediachooser.bean.BucketEntry;
import com.dorredex.bag.mediachooser.bean.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从媒体库读取图片或视频（Images/Video.Media.EXTERNAL_CONTENT_URI），新的在前。
 * 文件夹按文件所在目录分组，封面为目录中最新的文件。
 */
class MediaStoreQuery {

	/**
	 * 全部文件路径，新的在前；媒体库不可用时为空
	 */
	static List<String> queryPaths(Context context, Uri uri) {
		List<String> paths = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, null, null,
					MediaStore.MediaColumns.DATE_ADDED + " DESC");
			if (cursor != null) {
				int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				while (cursor.moveToNext()) {
					String path = cursor.getString(column);
					if (path != null) {
						paths.add(path);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return paths;
	}

	/**
	 * 每个目录一项：名称为目录名，路径为其中最新的文件
	 */
	static ArrayList<BucketEntry> queryBuckets(Context context, Uri uri) {
		Map<String, BucketEntry> buckets = new LinkedHashMap<String, BucketEntry>();
		for (String path : queryPaths(context, uri)) {
			File dir = new File(path).getParentFile();
			String key = dir == null ? "" : dir.getPath();
			if (!buckets.containsKey(key)) {
				buckets.put(key, new BucketEntry(dir == null ? "" : dir.getName(), path));
			}
		}
		return new ArrayList<BucketEntry>(buckets.values());
	}

	/**
	 * 与 path 同一目录的文件（path 本身是目录时取其中的文件）
	 */
	static List<MediaItem> queryFolder(Context context, Uri uri, String path) {
		List<MediaItem> items = new ArrayList<MediaItem>();
		if (path == null) {
			return items;
		}
		File given = new File(path);
		File dir = given.isDirectory() ? given : given.getParentFile();
		for (String file : queryPaths(context, uri)) {
			File f = new File(file);
			File parent = f.getParentFile();
			if (dir == null ? parent == null : dir.equals(parent)) {
				items.add(new MediaItem(file, f.getName()));
			}
		}
		return items;
	}
}
