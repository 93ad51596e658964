/*
 * Decorates another Universal Image Loader downloader. It fetches the stream from delegate and,
 * for HTTP and HTTPS URIs only, wraps it in FlushedInputStream. Streams for every other scheme are
 * returned exactly as the delegate produced them.
 */
package com.dorredex.bag.executor;

import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.IOException;
import java.io.InputStream;

public class ContentLengthImageDownloader implements ImageDownloader {
	
	private final ImageDownloader delegate;

    public ContentLengthImageDownloader(ImageDownloader delegate) {
		this.delegate=delegate;
	}

	@Override
	public InputStream getStream(String imageUri, Object extra) throws IOException {
		 InputStream is = delegate.getStream(imageUri, extra);

	        switch (Scheme.ofUri(imageUri)) {
	            case HTTP:
	            case HTTPS:
	                is = new FlushedInputStream(is);
	                break;
	        }
	        return is;
		
	}
	

}
