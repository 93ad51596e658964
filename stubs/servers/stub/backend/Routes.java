// Stand-in for the app's HTTP backend: the endpoints by path, whatever the host.
package stub.backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Endpoints by path; each area's class adds its own in a static register(Routes). */
public final class Routes {

	/** One endpoint. It runs holding the store's lock, and saves the store when it changes data. */
	public interface Endpoint {
		Reply answer(Request request, Store store) throws Exception;
	}

	private final Map<String, Endpoint> paths = new HashMap<String, Endpoint>();
	private final Map<String, Endpoint> prefixes = new LinkedHashMap<String, Endpoint>();

	/** An endpoint for one path, e.g. "/BagServer/login.mob". */
	public void add(String path, Endpoint endpoint) {
		if (paths.put(path, endpoint) != null) {
			throw new IllegalStateException("two endpoints for " + path);
		}
	}

	/** An endpoint for every path under a prefix, e.g. "/BagServer/files/". */
	public void addPrefix(String prefix, Endpoint endpoint) {
		if (prefixes.put(prefix, endpoint) != null) {
			throw new IllegalStateException("two endpoints for " + prefix);
		}
	}

	Endpoint find(String path) {
		Endpoint endpoint = paths.get(path);
		if (endpoint != null) {
			return endpoint;
		}
		for (Map.Entry<String, Endpoint> entry : prefixes.entrySet()) {
			if (path.startsWith(entry.getKey())) {
				return entry.getValue();
			}
		}
		return null;
	}
}
