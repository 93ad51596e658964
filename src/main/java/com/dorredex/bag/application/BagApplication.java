package com.dorredex.bag.application;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;

import com.dorredex.bag.engine.CacheEditor;
import com.dorredex.bag.engine.DiskLruCache;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.PreferenceStore;
import com.jallevan.bag.ConstantValue;
import com.jallevan.bag.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.jivesoftware.smack.XMPPConnection;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用入口：读取引擎配置，初始化图片加载器和磁盘缓存，管理打开的Activity
 */
public class BagApplication extends Application {
	/** 聊天表情每页的个数 */
	public static final int NUM = 20;
	/** 聊天表情的总数 */
	private static final int FACE_COUNT = 107;
	/** 磁盘缓存大小 */
	private static final long DISK_CACHE_SIZE = 10 * 1024 * 1024;

	private static BagApplication instance;
	private static PreferenceStore spNormal;
	private static PreferenceStore spAccount;

	private final List<Activity> activities = new ArrayList<Activity>();
	/** 表情代码与图片，保持插入顺序 */
	private final Map<String, Integer> faceMap = new LinkedHashMap<String, Integer>();
	private DiskLruCache diskLruCache;
	private ProgressDialog loadingDialog;
	private XMPPConnection connection;

	public static BagApplication getInstance() {
		return instance;
	}

	public static PreferenceStore getSPNormal() {
		if (spNormal == null) {
			spNormal = new PreferenceStore(instance, ConstantValue.SP_NAME_NORMAL);
		}
		return spNormal;
	}

	public static PreferenceStore getSPAccount() {
		if (spAccount == null) {
			spAccount = new PreferenceStore(instance, ConstantValue.SP_NAME_ACCOUNT);
		}
		return spAccount;
	}

	/**
	 * 取名为name的缓存条目的编辑器，name先做哈希，与读取时的DiskLruCache.hashKeyForDisk一致
	 */
	public static CacheEditor getDiskCacheEditor(DiskLruCache cache, String name) throws IOException {
		return cache.edit(DiskLruCache.hashKeyForDisk(name));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		spNormal = null;
		spAccount = null;
		try {
			BeanFactory.initProperties();
		} catch (IOException e) {
			e.printStackTrace();
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		try {
			diskLruCache = DiskLruCache.open(DiskLruCache.getDiskCacheDir(this, "file"), 1, 1,
					DISK_CACHE_SIZE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public DiskLruCache getDiskLruCache() {
		return diskLruCache;
	}

	public void addActivity(Activity activity) {
		// Screens that have finished since the last call are let go.
		for (Iterator<Activity> it = activities.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public List<Activity> getActivities() {
		return activities;
	}

	/** 关闭所有打开的Activity */
	public void exit() {
		dismissLoadingDialog();
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	/** 在最近打开的Activity上显示加载对话框 */
	public void showLoadingDialog() {
		dismissLoadingDialog();
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity activity = activities.get(i);
			if (!activity.isFinishing()) {
				loadingDialog = new ProgressDialog(activity);
				loadingDialog.setMessage(getString(R.string.loading));
				loadingDialog.setCancelable(true);
				loadingDialog.show();
				return;
			}
		}
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			loadingDialog = null;
		}
	}

	private DisplayImageOptions options(int defaultImage) {
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultImage)
				.showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public DisplayImageOptions userHeadOptionsMen() {
		return options(R.drawable.man_default_icon);
	}

	public DisplayImageOptions userHeadOptionsWomen() {
		return options(R.drawable.woman_default_icon);
	}

	public DisplayImageOptions groupHeadOptions() {
		return options(R.drawable.image_loading);
	}

	public DisplayImageOptions groupIconOptionsMen() {
		return options(R.drawable.man_default_icon);
	}

	public DisplayImageOptions nodeIconOptions() {
		return options(R.drawable.honor_default_app_icon);
	}

	/** 载入表情：代码[n]对应图片face_n */
	public void initFaceMap() {
		if (!faceMap.isEmpty()) {
			return;
		}
		for (int i = 0; i < FACE_COUNT; i++) {
			int id = getResources().getIdentifier("face_" + i, "drawable", getPackageName());
			faceMap.put("[f" + i + "]", id);
		}
	}

	public Map<String, Integer> getFaceMap() {
		return faceMap;
	}

	/** 清除Volley的磁盘缓存 */
	public void clearVolley() {
		File[] files = new File(getCacheDir(), "volley").listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	public void setConnection(XMPPConnection connection) {
		this.connection = connection;
	}
}
