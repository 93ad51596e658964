// Stand-in for the Vitamio media library (io.vov.vitamio), written for this project from its callers.
// The real library unpacks its native decoders from a raw resource into the app's data folder;
// here initialize copies that resource (when there is one) and leaves a marker that
// isInitialized looks for.
package io.vov.vitamio;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Vitamio {
	private static final String MARKER = ".vitamio_ready";

	private static File libraryDir(Context ctx) {
		return ctx.getDir("vitamio", Context.MODE_PRIVATE);
	}

	public static boolean isInitialized(Context ctx) {
		return new File(libraryDir(ctx), MARKER).exists();
	}

	/**
	 * Unpacks the raw resource rawId (0: none) and marks the library ready.
	 */
	public static boolean initialize(Context ctx, int rawId) {
		File dir = libraryDir(ctx);
		try {
			if (rawId != 0) {
				InputStream in = ctx.getResources().openRawResource(rawId);
				OutputStream out = new FileOutputStream(new File(dir, "libarm"));
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
					out.close();
				}
			}
			return new File(dir, MARKER).createNewFile() || isInitialized(ctx);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
