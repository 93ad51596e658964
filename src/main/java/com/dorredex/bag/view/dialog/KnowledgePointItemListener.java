/*
 * Shared click listener for knowledge-point list buttons that dispatches on the button's flag.
 * Flag 1 favorites the point on a background FavoriteTask, flag 2 opens SubjectActivity, flag 3
 * only toasts and logs, flag 4 checks the cache limit, and flag 5 opens the detail page. Its
 * package-private fields are shared state that FavoriteTask and DownloadHandler read and write.
 * checkAndDownload must store kpId, kpTitle and listAdapter before DownloadHandler saves the file
 * and calls refreshAdapter.
 */
package com.dorredex.bag.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.KpDetailActivity;
import com.dorredex.bag.activity.KnowledgePointAdapter;
import com.dorredex.bag.activity.SubjectActivity;
import com.dorredex.bag.bean.Download;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.bean.Subject;
import com.dorredex.bag.util.DbHelper;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.util.PreferenceStore;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.custom.ListItemClickableBtn;
import com.dorredex.bag.view.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 知识点目录点击事件
 */
public class KnowledgePointItemListener implements View.OnClickListener {
	/**
	 * Replaced on every getInstance call, so toasts and launches use the most recent context.
	 */
	public Context context;
	private static KnowledgePointItemListener instance = null;
	/** 账户配置信息 */
	PreferenceStore accountPrefs;
	private PreferenceStore cachePrefs;
	private String extra;
	// 下载地址集合 这里是知识点的下载地址
	ArrayList<String> downloadUrls = new ArrayList<String>();
	FinalDb dbManager;
	String kpTitle;
	String kpJson;
	int kpId;
	ArrayList<KnowledgePoint> kpList;
	int currentKpId;
	List<Integer> selectedIds;
	List<Integer> favoriteIds;
	KnowledgePointAdapter detailAdapter;
	ImageView favoriteIcon;
	/**
	 * DownloadHandler reacts to -1 and 1; FavoriteTask sets 0 when the engine call throws.
	 */
	int favoriteResult;
	/**
	 * Created during construction, so the first getInstance call decides the handler's thread, and
	 * that thread needs a Looper.
	 */
	Handler handler = new DownloadHandler(this);
	private KnowledgePointAdapter listAdapter;

	/**
	 * 私有化构造函数
	 * 
	 * @param context
	 */
	private KnowledgePointItemListener(Context context, String extra) {
		this.context = context;
		this.extra = extra;
		this.initPrefs(context);
	}

	/**
	 * 私有化构造函数
	 * 
	 * @param context
	 */
	private KnowledgePointItemListener(Context context) {
		this.context = context;
		this.initPrefs(context);
	}

	/**
	 * 获取实例
	 * 
	 * @param desActivity
	 * @param extra
	 */
	public static KnowledgePointItemListener getInstance(Activity desActivity,
			String extra) {
		if (instance == null) {
			// Only the first call creates the instance; later calls replace the context, while
			// extra from later calls is ignored.
			instance = new KnowledgePointItemListener(desActivity, extra);
		} else {
			instance.context = desActivity;
		}
		return instance;
	}

	/**
	 * 获取实例
	 * 
	 * @param context
	 */
	public static KnowledgePointItemListener getInstance(Context context) {
		if (instance == null) {
			instance = new KnowledgePointItemListener(context);
		} else {
			// Same rule as the Activity overload: extra keeps whatever the first constructor set.
			instance.context = context;
		}
		return instance;
	}

	/**
	 * 初始化操作
	 * 
	 * @param context
	 */
	private void initPrefs(Context context) {
		accountPrefs = new PreferenceStore(context,
				"sp_acount");
		cachePrefs = new PreferenceStore(context,
				"sp_acount");
		dbManager = DbHelper.initFinalDb(context);
	}

	@Override
	public void onClick(View v) {
		try {
			// Every branch assumes a ListItemClickableBtn; a wrong view type or bad index is
			// caught below and only printed.
			switch (((ListItemClickableBtn) v).getFlag()) {
			case 1:
				detailAdapter = ((ListItemClickableBtn) v).getDetailDatapter();
				kpList = ((ListItemClickableBtn) v).getKpList();

				// Without a network the click does nothing.
				if (NetworkUtil.isNetworkAvailable(context)) {
					// 添加到favorite中
					new Thread(createDownloadTask(v)).start();
				}
				break;
			case 3:
				int position = ((ListItemClickableBtn) v).getIndex();
				String downloadUrl = ((ListItemClickableBtn) v)
						.getDownloadUrl();
				Toast.makeText(context, "模块正在开发中", Toast.LENGTH_SHORT).show();
				Log.i("GSD", "点击第" + position + "条下载按钮，链接为:" + downloadUrl);
				break;
			case 2:
				int index = ((ListItemClickableBtn) v).getIndex();
				// 获取专题ID
				int subjectId = ((ListItemClickableBtn) v).getSubjectId();
				// 获取专题包括的知识点ID
				String kpIDS = ((ListItemClickableBtn) v).getKpIDS();
				Subject subject = ((ListItemClickableBtn) v).getSubject();
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("startFlag", 2);
				intent.putExtra("subject_id", subjectId);
				intent.putExtra("subject_kpIDS", kpIDS);
				intent.putExtra("is_scan", false);
				intent.putExtra("subject_icon", "");
				Bundle data = new Bundle();
				data.putSerializable("subject", subject);
				intent.putExtras(data);
				startSubjectActivity(subjectId, intent);
				break;
			case 4:
				Log.i("GSD", "从专题下载");

				checkAndDownload(v);
				break;
			case 5:
				// Kept so DownloadHandler can switch this icon to the followed drawable once
				// favoriting succeeds.
				favoriteIcon = (ImageView) ((ListItemClickableBtn) v).findViewById(R.id.subject_detail_kp_favorite);
				KnowledgePoint kp = ((ListItemClickableBtn) v).getKpList().get(((ListItemClickableBtn) v).getIndex());
				KpDetailActivity.launch(context,kp.getKpID(),kp.getThumbIcon());
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}

	}

	/**
	 * 刷新数据
	 */
	final void refreshAdapter() {
		// A no-op until checkAndDownload has set listAdapter. kpId is appended on each call, so
		// refreshing twice for the same point adds it twice.
		if (listAdapter != null) {
			if (selectedIds == null) {
				selectedIds = new ArrayList<Integer>();
			}
			selectedIds.add(kpId);
			listAdapter.setKnowledgePointsWithIds(kpList, selectedIds,
					favoriteIds);
		}
	}

	/**
	 * 跳转专题页面
	 * 
	 * @param id
	 * @param intent
	 */
	private void startSubjectActivity(int id, Intent intent) {
		intent.setClass(context, SubjectActivity.class);
		context.startActivity(intent);

	}

	/**
	 * 准备缓存知识点：已有3个知识点在缓存时进行提示，
	 * 否则清理下载地址，并在移动网络下弹出流量提示
	 */
	private void checkAndDownload(View v) {
		int index = ((ListItemClickableBtn) v).getIndex();
		// These fields are overwritten before the limit check, so even a blocked request replaces
		// the previous kpId, kpTitle and adapter.
		kpId = ((ListItemClickableBtn) v).getKpID();
		kpTitle = ((ListItemClickableBtn) v).getKpTitle();
		kpList = ((ListItemClickableBtn) v).getKpList();
		listAdapter = ((ListItemClickableBtn) v).getDetailDatapter();
		List<Download> downloadList = dbManager.findAllByWhere(Download.class, "flag = 1");
		// Counts Download rows with flag 1; with 3 or more, e.g. three running caches, only the
		// toast is shown.
		if (downloadList != null && downloadList.size() >= 3) {
			ToastUtils.showToast(context, "已经有3个知识点开始缓存");
		} else {
			// Cleared so parseDownloadUrls later holds only this point's URLs.
			clearDownloadUrls();
			int state = NetworkUtil.getNetworkType(context);
			if (state != -1) {
				// For network type 0 a MessageDialog of type 3 is built with the mobile-data
				// prompt.
				if (state == 0) {
					MessageDialog md = new MessageDialog(context,
							"温馨提示",
							"当前网络状态为移动网络,会耗费大量流量，是否使用wifi缓存", 3);
				}
			}
		}
	}

	/**
	 * 添加收藏的线程
	 * 
	 * @param v
	 * @return
	 */
	private Runnable createDownloadTask(View v) {
		return new FavoriteTask(this, v);
	}

	/**
	 * 清理下载文档的地址
	 */
	private void clearDownloadUrls() {
		if (downloadUrls != null && downloadUrls.size() != 0) {
			downloadUrls.clear();
		}
	}
}
