/*
 * Processes messages for the knowledge-point flow, reading and writing the package-private state
 * of the owning KnowledgePointItemListener. An arg1 of 1 follows a FavoriteTask and shows its
 * result, updating the icon and favorite list. An arg1 of 2 writes the point's JSON to disk,
 * collects its download URLs and refreshes the list. Exceptions and Errors are printed and
 * swallowed at two levels, so neither branch throws out of handleMessage.
 */
package com.dorredex.bag.view.dialog;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallevan.bag.R;
import com.dorredex.bag.bean.Download;
import com.dorredex.bag.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class DownloadHandler extends Handler {
	final KnowledgePointItemListener owner;

	DownloadHandler(KnowledgePointItemListener owner) {
		// The no-argument Handler constructor binds to the calling thread's Looper, so messages
		// run on whatever thread created the owner.
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		try{
		switch (msg.arg1) {
		case 1:
			// Only -1 and 1 have an effect; any other result, such as the 0 FavoriteTask sets on
			// failure, shows nothing.
			if (owner.favoriteResult == -1) {
				Toast.makeText(owner.context, "您已关注", Toast.LENGTH_SHORT).show();
				if (owner.favoriteIcon != null) {
					owner.favoriteIcon
							.setBackgroundResource(R.drawable.subject_detail_followed);
					owner.favoriteIcon
							.setImageResource(R.drawable.subject_detail_followed);
				}
			} else if (owner.favoriteResult == 1) {
				Toast.makeText(owner.context, "关注成功", Toast.LENGTH_SHORT).show();
				if (owner.favoriteIcon != null) {
					owner.favoriteIcon
							.setBackgroundResource(R.drawable.subject_detail_followed);
					owner.favoriteIcon
							.setImageResource(R.drawable.subject_detail_followed);
				}
				if (owner.favoriteIds == null) {
					owner.favoriteIds = new ArrayList<Integer>();
				}
				// currentKpId is the id FavoriteTask stored before sending the message, so the new
				// favorite is reflected in the detail adapter.
				owner.favoriteIds.add(owner.currentKpId);
				owner.detailAdapter.setKnowledgePointsWithIds(owner.kpList,
						owner.selectedIds, owner.favoriteIds);
			}
			break;
		// 添加到缓存列表
		case 2:
			try {
				finishDownload();
			} catch (Exception e) {
				e.printStackTrace();
			}catch (Error e) {
				e.printStackTrace();
			}
			break;
		}
		super.handleMessage(msg);
		}catch (Exception e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}
	}

	/**
	 * 缓存知识点文件，解析下载地址并刷新知识点列表
	 */
	private void finishDownload() {
		//进行文件缓存
		saveKpToFile();
		// 解析知识点下载地址
		parseDownloadUrls();
		// Runs after the file is saved and the URLs are parsed; refreshAdapter then marks kpId as
		// selected in the list.
		prepareCache();
		owner.refreshAdapter();
	}


	private void prepareCache() {
	}

	/**
	 * 解析下载地址，加入下载地址集合
	 */
	private void parseDownloadUrls() {
		JSONObject jsonObject = JSON.parseObject(owner.kpJson);
		if (jsonObject != null) {
			String icon = jsonObject.getString("iconURLDownload");
			String video = jsonObject.getString("videoURLDownload");
			String interactCP = jsonObject.getString("CPURLDownload");
			if (icon != null && !"".equals(icon)) {
				owner.downloadUrls.add(icon);
			}
			if (video != null && !"".equals(video)) {
				owner.downloadUrls.add(video);
			}
			if (interactCP != null && !"".equals(interactCP)) {
				// Comma-separated list, e.g. "a,b" adds "a" and "b"; an inner empty segment such
				// as "a,,b" also adds an empty string.
				String cps[] = interactCP.split(",");
				if (cps != null) {
					for (int j = 0; j < cps.length; j++) {
						owner.downloadUrls.add(cps[j]);
					}
				} else {
					owner.downloadUrls.add(interactCP);
				}
			}
		}
	}

	/**
	 * 文案解析完成进行本地缓存
	 */
	private void saveKpToFile() {
		// For a kpTitle of "Algebra" the directory is <root>/bag/download/Algebra.
		String filePath = FileUtils.getExternalStorageRoot() + File.separator
				+ "bag" + File.separator
				+ "download" + File.separator + owner.kpTitle;
		List<Download> downloadList = owner.dbManager.findAllByWhere(Download.class,"kpId =" + owner.kpId);
		File file = new File(filePath);
		// With no Download row for this kpId, an existing directory is deleted first, so files
		// without a database record do not survive into the new cache.
		if(downloadList != null && downloadList.size() == 0 && file.exists()){
			FileUtils.deleteRecursive(file);
		}
		if (!file.exists() && !file.mkdirs()) {
			try {
				throw new IOException("Path to file could not be created.");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (owner.kpJson != null) {
			// The JSON is written to a file named like its directory, e.g.
			// .../download/Algebra/Algebra; nothing is written when kpJson is null.
			FileUtils.writeText(filePath + File.separator + owner.kpTitle, owner.kpJson);
		}
	}
}
