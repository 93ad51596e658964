// Stand-in for the app's TCP upload server: the server (port 7878 on -Dstub.ip), its start and its stored files.
package stub.upload;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import stub.backend.Store;

/**
 * The server FileTransferService's uploads (TransferCallback) connect to: one TCP connection per
 * file, protocol in {@link UploadSession}. It listens on the address in -Dstub.ip (default
 * 127.0.0.1) at {@link #PORT}, and keeps each file as
 * &lt;-Dstub.dir, default target&gt;/upload-files/&lt;sourceid&gt;/&lt;file name&gt;; the files on disk are
 * its only state, so what it reports holds across class loaders.
 *
 * Tests call {@link #ensureStarted()} (the store starts empty in each JVM), then look at
 * {@link #storedFile(String)} and {@link #bytesReceived(String)}; the backend asks {@link #complete(String)}.
 */
public final class UploadServer {

	/** The port the app's upload client uses by default. */
	public static final int PORT = 7878;

	private static final String STARTED = "stub.upload.started";
	/** One lock for the whole JVM: an interned string literal is the same object in every class loader. */
	static final Object LOCK = "stub.upload.lock";
	static final File DIR = new File(System.getProperty("stub.dir", "target"), "upload-files");
	static boolean verbose;

	private UploadServer() {
	}

	/** Starts the server by hand and keeps it running; it logs each connection. */
	public static void main(String[] args) throws Exception {
		verbose = true;
		ensureStarted();
		System.out.println("Upload stand-in: " + ip() + ":" + PORT + ", files in " + DIR.getAbsolutePath());
		Thread.currentThread().join();
	}

	/**
	 * Starts the server unless this JVM already has it (the flag is a system property, so this
	 * holds across class loaders), with an empty store.
	 */
	public static void ensureStarted() {
		synchronized (STARTED) {
			if (System.getProperty(STARTED) != null) {
				return;
			}
			final ServerSocket server;
			try {
				Store.delete(DIR.toPath());
				server = new ServerSocket();
				server.setReuseAddress(true);
				server.bind(new InetSocketAddress(InetAddress.getByName(ip()), PORT));
			} catch (IOException e) {
				throw new IllegalStateException("The upload stand-in could not start on " + ip() + ":" + PORT + ": " + e, e);
			}
			Thread acceptor = new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						try {
							Socket socket = server.accept();
							Thread session = new Thread(new UploadSession(socket), "upload-stand-in");
							session.setDaemon(true);
							session.start();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}, "upload-stand-in-accept");
			acceptor.setDaemon(true);
			acceptor.start();
			System.setProperty(STARTED, ip());
		}
	}

	/**
	 * The stored file for a sourceid, or else the newest stored file with this name; null if there
	 * is none.
	 */
	public static File storedFile(String nameOrSourceid) {
		synchronized (LOCK) {
			File byId = fileOf(nameOrSourceid);
			if (byId != null) {
				return byId;
			}
			File newest = null;
			File[] dirs = DIR.listFiles();
			if (dirs != null) {
				for (File dir : dirs) {
					File file = new File(dir, nameOrSourceid);
					if (file.isFile() && (newest == null || file.lastModified() >= newest.lastModified())) {
						newest = file;
					}
				}
			}
			return newest;
		}
	}

	/** Whether the file {@link #storedFile(String)} names holds all the bytes its header declared. */
	public static boolean complete(String nameOrSourceid) {
		synchronized (LOCK) {
			File file = storedFile(nameOrSourceid);
			try {
				return file != null && file.length() == Long.parseLong(new String(
						Files.readAllBytes(new File(DIR, file.getParentFile().getName() + ".length").toPath())));
			} catch (IOException e) {
				return false;
			}
		}
	}

	/** How many bytes the server holds for this sourceid (0 if none). */
	public static long bytesReceived(String sourceid) {
		synchronized (LOCK) {
			File file = fileOf(sourceid);
			return file == null ? 0 : file.length();
		}
	}

	static String ip() {
		return System.getProperty("stub.ip", "127.0.0.1");
	}

	/** The file kept under this sourceid, or null. Callers hold LOCK. */
	static File fileOf(String sourceid) {
		File[] files = new File(DIR, new File(sourceid).getName()).listFiles();
		return files == null || files.length == 0 || !files[0].isFile() ? null : files[0];
	}

	/** A new sourceid: one past the highest number in the store (its folder is made by the caller). Callers hold LOCK. */
	static String newSourceid() {
		long max = 0;
		String[] names = DIR.list();
		if (names != null) {
			for (String name : names) {
				try {
					max = Math.max(max, Long.parseLong(name));
				} catch (NumberFormatException e) {
					// not one of ours
				}
			}
		}
		return String.valueOf(max + 1);
	}
}
