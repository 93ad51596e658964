package com.dorredex.bag.view.adapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into directory/portrait.jpg, replacing any earlier file, for the login screen. A
 * null or empty url, a non-200 reply or any exception leaves the file as it was. The owner is not
 * notified: its head icon shows the url through the image loader.
 */
class PortraitDownloader implements Runnable {

	HonorViewHolder owner;

	String directory;
	String url;

	PortraitDownloader(HonorViewHolder owner, String directory, String url) {
		this.owner = owner;
		this.directory = directory;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			File destFile = new File(directory, "portrait.jpg");

			if ((url == null) || "".equals(url)) {
				return;
			}

			URL mUrl = new URL(url);
			HttpURLConnection urlConn = (HttpURLConnection) mUrl.openConnection();

			if (urlConn != null) {
				// Only the connect phase is bounded, to 5000 ms.
				urlConn.setConnectTimeout(5000);
				urlConn.setRequestMethod("GET");
				urlConn.setDoInput(true);
				int retcode = urlConn.getResponseCode();

				if (retcode == 200) {
					InputStream inStream = urlConn.getInputStream();
					FileOutputStream fos = new FileOutputStream(destFile);

					byte[] buffer = new byte[1024];

					int len = 0;

					while ((len = inStream.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}

					inStream.close();
					fos.close();
					return;
				}
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
