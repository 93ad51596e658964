/*
 * Runs on its own thread to ask a server for the length of the resource at a URL. It posts the
 * result to a Handler through MessageSenderThread: megabytes as the message object, and both
 * megabytes and bytes in the data Bundle.
 */
package com.dorredex.bag.thread;

import android.os.Bundle;
import android.os.Handler;

import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadSizeThread extends MessageSenderThread {
	private String url;
	public DownloadSizeThread(Handler aHandler, int what, String aUrl) {
		super(aHandler, what);
		this.url = aUrl;
	}

	@Override
	public void run() {
		try {
			// A null URL sends nothing, and so does any exception or Error, which is only printed.
			if(this.url != null){
				HttpURLConnection connection = (HttpURLConnection)
						new URL(this.url).openConnection();
				// Asking for identity encoding stops the server from compressing the body, so the
				// reported length is the file's real size.
				connection.setRequestProperty("Accept-Encoding", "identity");
				int size = connection.getContentLength();
				// Dividing by 1048576 gives MiB, e.g. 5,242,880 bytes gives 5.0; an unknown length
				// of -1 gives a small negative value.
				double showSize = size/1048576.0;
			
				connection.disconnect();
				
				Bundle bundle = new Bundle();
				bundle.putDouble("apksize", showSize);
				bundle.putInt("apkByteSize", size);
				
				sendMessageWithData(showSize, bundle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch(Error e){
			e.printStackTrace();
		}
	}
}
