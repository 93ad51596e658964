// Stand-in for the afinal library (net.tsz.afinal), written for this project from its callers.
// HTTP over java.net.HttpURLConnection on a background thread; the AjaxCallBack methods are
// called on the main looper: onStart, onLoading (downloads), then onSuccess or onFailure.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class FinalHttp {
	private static final long PROGRESS_INTERVAL_MS = 300;

	/** Sends the params' files as multipart/form-data; onSuccess gets the answer's body. */
	public void post(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(callBack::onStart);
		new Thread(() -> {
			HttpURLConnection conn = null;
			try {
				String boundary = "----FinalHttp" + System.nanoTime();
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				try (OutputStream out = conn.getOutputStream()) {
					for (Map.Entry<String, File> part : params.getFiles().entrySet()) {
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
								+ "\"; filename=\"" + part.getValue().getName()
								+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
						try (InputStream in = new FileInputStream(part.getValue())) {
							copy(in, out, null);
						}
						out.write("\r\n".getBytes(StandardCharsets.UTF_8));
					}
					out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
				}
				int code = conn.getResponseCode();
				if (code >= 300) {
					fail(main, callBack, new IOException("HTTP " + code), code, conn.getResponseMessage());
					return;
				}
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				try (InputStream in = conn.getInputStream()) {
					copy(in, body, null);
				}
				final String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
				main.post(() -> callBack.onSuccess(text));
			} catch (IOException e) {
				fail(main, callBack, e, 0, e.getMessage());
			} finally {
				if (conn != null) conn.disconnect();
			}
		}).start();
	}

	/**
	 * Writes url's body to target. With isResume and a partly written target, asks only for the
	 * rest (Range) and appends when the server answers 206; a plain 200 rewrites the file.
	 */
	public HttpHandler<File> download(final String url, final String target, final boolean isResume,
			final AjaxCallBack<File> callBack) {
		final HttpHandler<File> handler = new HttpHandler<File>();
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(callBack::onStart);
		new Thread(() -> {
			final File file = new File(target);
			HttpURLConnection conn = null;
			try {
				long have = isResume && file.isFile() ? file.length() : 0;
				conn = (HttpURLConnection) new URL(url).openConnection();
				if (have > 0) {
					conn.setRequestProperty("Range", "bytes=" + have + "-");
				}
				int code = conn.getResponseCode();
				if (code >= 300) {
					fail(main, callBack, new IOException("HTTP " + code), code, conn.getResponseMessage());
					return;
				}
				if (code != HttpURLConnection.HTTP_PARTIAL) {
					have = 0;
				}
				long length = conn.getContentLengthLong();
				final long total = length < 0 ? -1 : have + length;
				File dir = file.getParentFile();
				if (dir != null) dir.mkdirs();
				final long[] done = {have};
				try (InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(file, have > 0)) {
					copy(in, out, new Progress() {
						long last;

						@Override
						public boolean step(int n) {
							done[0] += n;
							long now = SystemClock.uptimeMillis();
							if (now - last >= PROGRESS_INTERVAL_MS) {
								last = now;
								final long current = done[0];
								main.post(() -> callBack.onLoading(total, current));
							}
							return !handler.isStop();
						}
					});
				}
				if (handler.isStop()) {
					fail(main, callBack, new IOException("download stopped"), 0, "download stopped");
					return;
				}
				final long current = done[0];
				main.post(() -> {
					callBack.onLoading(total, current);
					callBack.onSuccess(file);
				});
			} catch (IOException e) {
				fail(main, callBack, e, 0, e.getMessage());
			} finally {
				if (conn != null) conn.disconnect();
			}
		}).start();
		return handler;
	}

	private interface Progress {
		/** Called after n more bytes; false stops the copy. */
		boolean step(int n);
	}

	private static void copy(InputStream in, OutputStream out, Progress progress) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
			if (progress != null && !progress.step(n)) {
				return;
			}
		}
	}

	private static void fail(Handler main, final AjaxCallBack<?> callBack, final Throwable t, final int code,
			final String msg) {
		main.post(() -> callBack.onFailure(t, code, msg));
	}
}
