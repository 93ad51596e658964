/*
 * Background job that streams a URL into a file and reports to the owning handler as messages.
 * Message 9 carries the bytes written so far in arg1, 11 marks completion, and 12 marks failure
 * with arg1 3 for I/O errors or 4 for others. The handler's shared cancelled flag is checked
 * before each read. Once it is set, no completion or error message is sent.
 */
package com.dorredex.bag.activity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask implements Runnable {
	private final KpImageHandler owner;
	private final String url;
	private final long existingLength;
	private final File target;

	DownloadTask(KpImageHandler owner, String url, long existingLength, File target) {
		this.owner = owner;
		this.url = url;
		this.existingLength = existingLength;
		this.target = target;
	}

	@Override
	public void run() {
		RandomAccessFile raf = null;
		try {
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();

			conn.setRequestProperty("Accept-Encoding", "identity");
			
			// RandomAccessFile in "rw" mode writes from offset 0 without truncating, so an earlier
			// non-empty file is deleted first. Otherwise a shorter download would leave stale
			// bytes after its end.
			if (existingLength != 0) {
				try {
					target.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			InputStream is = conn.getInputStream();
			
			raf = new RandomAccessFile(target, "rw");
			
			byte[] buffer = new byte[1024];
			
			int len1 = 0;
			
			int count = 0;
			
			owner.cancelled = false;
			
			while (!owner.cancelled && (len1 = is.read(buffer, 0, 1024)) > 0) {
				raf.write(buffer, 0, len1);
				
				count += len1;
				
				owner.sendMessage(owner.obtainMessage(9, count, 0));	
			}
			if (!owner.cancelled) {
				owner.sendMessage(owner.obtainMessage(11));			
			}
		} catch (IOException e) {
			if (!owner.cancelled) {
				owner.sendMessage(owner.obtainMessage(12, 3, 0));			
			}
		} catch (Exception e) {
			if (!owner.cancelled) {
				owner.sendMessage(owner.obtainMessage(12, 4, 0));
			}
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
