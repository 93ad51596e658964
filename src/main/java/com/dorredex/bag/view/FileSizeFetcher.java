package com.dorredex.bag.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import org.xml.sax.XMLReader;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Html tag handler for a knowledge point's text: when the document closes it makes each picture
 * clickable, and a tap asks the handler (message 8, "url" and "kpid" in the data) to fetch the
 * full picture and open it. getFileSize gives the size of a remote file.
 */
public class FileSizeFetcher implements android.text.Html.TagHandler {

	/** The handler's "fetch the file size" message. */
	public static final int CHECK_FULL_IMG = 8;

	private final Context context;
	private final int kpId;
	private final Handler handler;

	public FileSizeFetcher(Context context, int kpId, Handler handler) {
		this.context = context;
		this.kpId = kpId;
		this.handler = handler;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		// The parser wraps every document in html and body, which Html leaves to this handler:
		// their end means all the pictures are in the output.
		if (opening || !("body".equalsIgnoreCase(tag) || "html".equalsIgnoreCase(tag))) {
			return;
		}
		ImageSpan[] images = output.getSpans(0, output.length(), ImageSpan.class);
		for (ImageSpan image : images) {
			int start = output.getSpanStart(image);
			int end = output.getSpanEnd(image);
			if (output.getSpans(start, end, PictureClickSpan.class).length == 0
					&& image.getSource() != null) {
				output.setSpan(new PictureClickSpan(image.getSource()), start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	/**
	 * The length the server gives for the file at url, or -1 when it gives none.
	 */
	public static int getFileSize(URL url) throws java.io.IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			// Uncompressed, so the length is the number of bytes a download writes.
			connection.setRequestProperty("Accept-Encoding", "identity");
			connection.setRequestMethod("HEAD");
			connection.connect();
			return connection.getContentLength();
		} finally {
			connection.disconnect();
		}
	}

	/** Sends the handler the tapped picture's address. */
	private class PictureClickSpan extends ClickableSpan {
		private final String url;

		PictureClickSpan(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			if (handler == null) {
				return;
			}
			Message message = handler.obtainMessage(CHECK_FULL_IMG);
			Bundle data = new Bundle();
			data.putString("url", url);
			data.putInt("kpid", kpId);
			message.setData(data);
			handler.sendMessage(message);
		}
	}
}
