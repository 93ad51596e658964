/*
 * Downloads a URL into a local file on a worker thread and reports through the handler: what 9 per
 * chunk with bytes so far in arg1, 11 on completion, 12 on failure. The shared cancelled flag
 * stops the loop and suppresses both the completion and the failure messages.
 */
package com.dorredex.bag.activity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The download runnable
 */
class DownloadRunnable implements Runnable {
	final KnowledgeDetailActivity.MyHandler handler;
	final String url;
	final long localLength;
	final File file;

	DownloadRunnable(KnowledgeDetailActivity.MyHandler myHandler, String s, long l, File file1) {
		handler = myHandler;
		url = s;
		localLength = l;
		file = file1;

	}

	@Override
	public void run() {
		RandomAccessFile accessFile = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Asks the server for an unencoded body, so the bytes written match the resource as
			// stored.
			connection.setRequestProperty("Accept-Encoding", "identity");
			/*
			 * Delete the existing local copy before downloading again.
			 */
			if (localLength != 0) {
				try {
					// A "rw" RandomAccessFile does not truncate, so without this delete a shorter
					// new copy would keep the old file's trailing bytes.
					file.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			InputStream in = connection.getInputStream();
			accessFile = new RandomAccessFile(file, "rw");
			byte[] buff = new byte[1024];
			int read = 0;
			int recv = 0;
			// Cleared here, since a true value left by an earlier cancel would otherwise end the
			// loop before the first read.
			handler.cancelled = false;
			while (!handler.cancelled && ((read = in.read(buff, 0, 1024)) > 0)) {
				accessFile.write(buff, 0, read);
				recv += read;
				// progress: bytes received so far
				handler.sendMessage(handler.obtainMessage(9, recv, 0));
			}
			if (!handler.cancelled){ // complete download
				handler.sendMessage(handler.obtainMessage(11));
			}
		} catch (IOException e) {
			if (!handler.cancelled) {
				// download failed with an I/O error
				handler.sendMessage(handler.obtainMessage(12, 3, 0));
			}
		} catch (Exception e) {
			if (!handler.cancelled) {
				// download failed with another error
				handler.sendMessage(handler.obtainMessage(12, 4, 0));
			}
		} finally {
			if (accessFile != null) {
				try {
					accessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
