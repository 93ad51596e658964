// Stand-in for the app's HTTP backend: one answer (status, type, body).
package stub.backend;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

/** An answer to a request. Text is sent as UTF-8 and says so (Volley reads the charset). */
public final class Reply {

	final int status;
	final String type;
	final byte[] body;

	private Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	/** A JSON text: a String is sent as it is, anything else is serialized by fastjson. */
	public static Reply json(Object value) {
		String text = value instanceof String ? (String) value : JSON.toJSONString(value);
		return new Reply(200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	/** A plain text, such as a bare result code. */
	public static Reply text(Object value) {
		return new Reply(200, "text/plain;charset=UTF-8", String.valueOf(value).getBytes(StandardCharsets.UTF_8));
	}

	public static Reply bytes(byte[] data, String type) {
		return new Reply(200, type, data);
	}

	public static Reply status(int status, String message) {
		return new Reply(status, "text/plain;charset=UTF-8", message.getBytes(StandardCharsets.UTF_8));
	}
}
