/*
 * Looks up the size of the handler's url on a worker thread, caches it in lenArr under the url's
 * hash code and posts what 10; on any exception nothing is posted.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.view.FileSizeFetcher;

import java.net.URL;

/**
 * The image size runnable
 */
class ImageSizeRunnable implements Runnable {
	final KnowledgeDetailActivity.MyHandler handler;

	ImageSizeRunnable(KnowledgeDetailActivity.MyHandler myHandler) {
		handler = myHandler;

	}

	@Override
	public void run() {
		try {
			handler.imgSize = FileSizeFetcher.getFileSize(new URL(handler.url));
			handler.lenArr.put(handler.url.hashCode(), handler.imgSize);
			handler.sendMessage(handler.obtainMessage(10));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
