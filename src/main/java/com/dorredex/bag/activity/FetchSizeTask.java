/*
 * Fetches the size behind the handler's URL, caches it under the URL's hash code and sends message
 * 10 to start the download dialog; a failure sends nothing.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.view.FileSizeFetcher;

import java.net.URL;

class FetchSizeTask implements Runnable {
	private final KpImageHandler owner;

	FetchSizeTask(KpImageHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			owner.fileLength = FileSizeFetcher.getFileSize(new URL(owner.url));
			owner.sizeCache.put(owner.url.hashCode(), owner.fileLength);
			owner.sendMessage(owner.obtainMessage(10));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
