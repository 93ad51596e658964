// Stand-in for the app's HTTP backend: one request, its parameters and uploaded files.
package stub.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request as the endpoints see it: the path, and the parameters from the query string, a form
 * body (x-www-form-urlencoded) or a multipart body, whose file parts are kept in {@link #files}.
 */
public final class Request {

	/** One file part of a multipart body. */
	public static final class Part {
		public final String filename;
		public final String contentType;
		public final byte[] data;

		Part(String filename, String contentType, byte[] data) {
			this.filename = filename;
			this.contentType = contentType;
			this.data = data;
		}
	}

	public final String method;
	public final String path;
	/** The Host header (the name the app asked for, e.g. "app.example"), or null. */
	public String host;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	public final Map<String, Part> files = new LinkedHashMap<String, Part>();

	private Request(String method, String path) {
		this.method = method;
		this.path = path;
	}

	/** A parameter, or null. */
	public String param(String name) {
		return params.get(name);
	}

	/** A parameter, or the default when absent or empty. */
	public String param(String name, String def) {
		String value = params.get(name);
		return value == null || value.isEmpty() ? def : value;
	}

	static Request read(HttpExchange exchange) throws IOException {
		Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
		request.host = exchange.getRequestHeaders().getFirst("Host");
		request.parseForm(exchange.getRequestURI().getRawQuery());
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/")) {
			request.parseMultipart(body, boundary(type));
		} else if (body.length > 0 && (type == null || type.toLowerCase().contains("form-urlencoded"))) {
			request.parseForm(new String(body, StandardCharsets.ISO_8859_1));
		}
		return request;
	}

	private void parseForm(String encoded) throws UnsupportedEncodingException {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private static String boundary(String contentType) {
		for (String piece : contentType.split(";")) {
			piece = piece.trim();
			if (piece.toLowerCase().startsWith("boundary=")) {
				String value = piece.substring("boundary=".length());
				return value.startsWith("\"") ? value.substring(1, value.length() - 1) : value;
			}
		}
		throw new IllegalArgumentException("multipart without boundary: " + contentType);
	}

	private void parseMultipart(byte[] body, String boundary) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length;
			if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
				break; // the closing delimiter
			}
			partStart += 2; // CRLF after the delimiter
			int next = indexOf(body, delimiter, partStart);
			if (next < 0) {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
			if (headersEnd < 0 || headersEnd > next) {
				break;
			}
			String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
			int dataStart = headersEnd + 4;
			int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next delimiter
			byte[] data = new byte[dataEnd - dataStart];
			System.arraycopy(body, dataStart, data, 0, data.length);
			addPart(headers, data);
			start = next;
		}
	}

	private void addPart(String headers, byte[] data) {
		String name = null, filename = null, type = null;
		for (String line : headers.split("\r\n")) {
			int colon = line.indexOf(':');
			if (colon < 0) {
				continue;
			}
			String header = line.substring(0, colon).trim().toLowerCase();
			String value = line.substring(colon + 1).trim();
			if (header.equals("content-type")) {
				type = value;
			} else if (header.equals("content-disposition")) {
				name = attribute(value, "name");
				filename = attribute(value, "filename");
			}
		}
		if (name == null) {
			return;
		}
		if (filename != null) {
			files.put(name, new Part(filename, type, data));
		} else {
			params.put(name, new String(data, StandardCharsets.UTF_8));
		}
	}

	private static String attribute(String disposition, String key) {
		for (String piece : disposition.split(";")) {
			piece = piece.trim();
			if (piece.startsWith(key + "=")) {
				String value = piece.substring(key.length() + 1);
				return value.startsWith("\"") && value.endsWith("\"") && value.length() > 1
						? value.substring(1, value.length() - 1) : value;
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
