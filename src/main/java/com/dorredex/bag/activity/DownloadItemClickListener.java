/*
 * Opens a downloaded knowledge point when its list row is tapped. Reads the cached kpInfo text
 * stored under the item's download id and parses it as JSON. If the JSON has a "ret" field,
 * KpDetailActivity opens. Otherwise KnowledgeDetailActivity opens with the id and title as extras.
 * Both routes carry the same download-study action.
 */
package com.dorredex.bag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallevan.bag.ConstantValue;
import com.dorredex.bag.bean.DownloadItem;
import com.dorredex.bag.util.FileUtils;
import com.dorredex.bag.util.LogUtils;
import com.dorredex.bag.util.ToastUtils;

import java.io.File;

class DownloadItemClickListener implements AdapterView.OnItemClickListener {
	final DownloadListActivity activity;

	DownloadItemClickListener(DownloadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		try {
			final DownloadItem item = (DownloadItem) parent
					.getItemAtPosition(position);
			String json = FileUtils.readText(ConstantValue.KP_IMG_CACHE
					+ item.getDownloadId() + File.separator + "kpInfo");
			// A missing cache file shows the not-found toast and stops, the same outcome as any
			// exception below.
			if (json == null) {
				ToastUtils.showToast(activity.getApplicationContext(),"下载的知识点不存在");
				return;
			}
			JSONObject errorJason = JSON.parseObject(json);
			String error = errorJason.getString("ret");
			// cached info with a "ret" field is shown by KpDetailActivity
			if (null != error) {
				KpDetailActivity.launchWithAction(activity,
						item.getDownloadId(), null,
						"com.dorredex.bag.download.study");
			} else {
				Intent intent = new Intent(activity.getApplicationContext(),
						KnowledgeDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("kpid", item.getDownloadId());
				bundle.putString("title", item.getTitle());
				intent.putExtras(bundle);
				intent.setAction("com.dorredex.bag.download.study");
				activity.startActivity(intent);
				LogUtils.log(item.getTitle() + "; kpid = "
						+ item.getDownloadId());
			}
		} catch (Exception e) {
			// A bad item cast or unparsable cached text lands here and shows the same not-found
			// toast as a missing file.
			ToastUtils.showToast(activity.getApplicationContext(),"下载的知识点不存在");
			e.printStackTrace();
		}

	}
}
