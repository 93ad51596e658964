// Stand-in for the app's TCP upload server: one connection, the protocol the app's TransferCallback speaks.
package stub.upload;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * One file's upload. The client sends one line
 * {@code Content-Length=<size>;filename=<URL-encoded name>;sourceid=<id or empty>;kpid=<kp id or empty>;absPath=<URL-encoded path>\r\n};
 * the server answers {@code sourceid=<id>;position=<bytes it holds>\r\n} (a new id when the client
 * sent none), then appends everything the client sends until it closes the connection. The
 * Content-Length of a new file is kept as &lt;sourceid&gt;.length beside its folder.
 */
final class UploadSession implements Runnable {

	private final Socket socket;

	UploadSession(Socket socket) {
		this.socket = socket;
	}

	@Override
	public void run() {
		try {
			InputStream in = new BufferedInputStream(socket.getInputStream());
			String line = readLine(in);
			if (line == null) {
				return;
			}
			Map<String, String> head = parse(line);
			String name = new File(URLDecoder.decode(value(head, "filename"), "UTF-8")).getName();
			String sourceid = value(head, "sourceid");
			if (sourceid.isEmpty()) {
				synchronized (UploadServer.LOCK) {
					sourceid = UploadServer.newSourceid();
					new File(UploadServer.DIR, sourceid).mkdirs();
				}
			}
			// One connection per sourceid at a time: a resume that comes while an earlier
			// connection is still being written waits for it, so the position it gets is final.
			synchronized (("stub.upload.source:" + sourceid).intern()) {
				receive(in, line, head, name, sourceid);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void receive(InputStream in, String line, Map<String, String> head, String name, String sourceid)
			throws IOException {
		File target;
		long position;
		synchronized (UploadServer.LOCK) {
			target = UploadServer.fileOf(sourceid);
			if (target == null) {
				File dir = new File(UploadServer.DIR, new File(sourceid).getName());
				dir.mkdirs();
				target = new File(dir, name);
				target.createNewFile();
				Files.write(new File(UploadServer.DIR, dir.getName() + ".length").toPath(), value(head, "Content-Length").getBytes());
			}
			position = target.length();
		}
		OutputStream out = socket.getOutputStream();
		out.write(("sourceid=" + sourceid + ";position=" + position + "\r\n").getBytes(StandardCharsets.US_ASCII));
		out.flush();

		long received = 0;
		OutputStream file = new FileOutputStream(target, true);
		try {
			byte[] buffer = new byte[32 * 1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				file.write(buffer, 0, n);
				received += n;
			}
		} finally {
			file.close();
		}
		if (UploadServer.verbose) {
			System.out.println(line + " -> sourceid=" + sourceid + " position=" + position + ", got " + received
					+ " bytes, now " + target.length() + " of " + value(head, "Content-Length") + " in " + target);
		}
	}

	/** The header line without its line end (bytes as Latin-1: the client URL-encodes the names). */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			line.write(c);
		}
		if (c == -1 && line.size() == 0) {
			return null;
		}
		String text = new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
		return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
	}

	private static Map<String, String> parse(String line) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String item : line.split(";")) {
			int eq = item.indexOf('=');
			if (eq > 0) {
				fields.put(item.substring(0, eq), item.substring(eq + 1));
			}
		}
		return fields;
	}

	private static String value(Map<String, String> fields, String key) {
		String value = fields.get(key);
		return value == null ? "" : value;
	}
}
