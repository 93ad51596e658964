// Stand-in for the app's HTTP backend: the stored files (portraits and, later, uploads).
package stub.backend;

import java.nio.file.Files;
import java.nio.file.Path;

/** Serves the files kept beside the data (seed stubs/data/files, working copy backend-files in the build directory). */
final class FileApi {

	static final String PREFIX = "/BagServer/files/";

	private FileApi() {
	}

	static void register(Routes routes) {
		routes.addPrefix(PREFIX, FileApi::file);
	}

	/** The public URL of a stored file, e.g. a user's "avatar" entry. */
	static String url(String name) {
		return "http://app.example" + PREFIX + name;
	}

	private static Reply file(Request request, Store store) throws Exception {
		Path path = store.file(request.path.substring(PREFIX.length()));
		if (path == null || !Files.isRegularFile(path)) {
			return Reply.status(404, "no file " + request.path);
		}
		String type = Files.probeContentType(path);
		return Reply.bytes(Files.readAllBytes(path), type != null ? type : "application/octet-stream");
	}
}
