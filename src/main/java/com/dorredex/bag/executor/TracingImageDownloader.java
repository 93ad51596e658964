/*
 * Passes every image request straight to delegate. The scheme is computed and switched on, but no
 * case changes the stream, so HTTP, HTTPS and all other URIs behave the same.
 */
package com.dorredex.bag.executor;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.IOException;
import java.io.InputStream;

public class TracingImageDownloader implements ImageDownloader{
	
	private final ImageDownloader delegate;
	
	public TracingImageDownloader(ImageDownloader delegate){
		this.delegate=delegate;
	}

	@Override
	public InputStream getStream(String imageUri, Object extra)
			throws IOException {
		Scheme scheme = Scheme.ofUri(imageUri);
		switch (scheme) {
			case HTTP:
			case HTTPS:
				break;
		}
		InputStream is = delegate.getStream(imageUri, extra);
		return is;
	}
	
}
