package com.dorredex.bag.mediachooser;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The device's mounted storage and its media store (authority "media"): pictures, videos and the files scanned into it. */
public class DeviceMedia extends ContentProvider {
	static final List<String> images = new ArrayList<String>();
	static final List<String> videos = new ArrayList<String>();
	public static final List<String> scanned = new ArrayList<String>();

	/** Mounts the storage and registers an empty media store. */
	public static void install() {
		images.clear();
		videos.clear();
		scanned.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(DeviceMedia.class, "media");
	}

	/** A picture (a small PNG) in the folder, added to the store as its newest picture. */
	public static File picture(String folder, String name) throws Exception {
		File file = file(folder, name);
		Files.copy(Paths.get("stubs/data/files/avatar/10001.png"), file.toPath());
		images.add(0, file.getPath());
		return file;
	}

	/** A video file in the folder, added to the store as its newest video. */
	public static File video(String folder, String name) throws Exception {
		File file = file(folder, name);
		Files.write(file.toPath(), new byte[2048]);
		videos.add(0, file.getPath());
		return file;
	}

	private static File file(String folder, String name) {
		File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), folder);
		dir.mkdirs();
		return new File(dir, name);
	}

	@Override
	public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(columns);
		for (String path : uri.getPath().contains("/video/") ? videos : images) {
			cursor.addRow(new Object[] {path});
		}
		return cursor;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		if ("scan_file".equals(method)) {
			scanned.add(arg);
		}
		return null;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
