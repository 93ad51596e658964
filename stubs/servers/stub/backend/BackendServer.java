// Stand-in for the app's HTTP backend: the server (HTTP on port 80, HTTPS on 443) and its start.
package stub.backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The backend the app reaches at bag/api/app/server/comment.example (HTTP) and
 * https://login.example: it answers by path, whatever the host, from the data in {@link Store}.
 * It listens on the address in -Dstub.ip (default 127.0.0.1); its HTTPS key is stub-tls.jks, which
 * the build makes, in the build directory -Dstub.dir (default target; the pom's stub.jvm sets
 * both). Relative paths start at the working directory, the repository's root.
 *
 * Tests call {@link #ensureStarted()} (the data starts fresh from the seed in each JVM), then
 * {@link #reset()} to go back to the seed and {@link #data()} to see what the server stored.
 */
public final class BackendServer {

	private static final String STARTED = "stub.backend.started";
	private static boolean verbose;

	private BackendServer() {
	}

	/** Starts the server by hand and keeps it running; it logs each request. */
	public static void main(String[] args) throws Exception {
		verbose = true;
		ensureStarted();
		System.out.println("Backend stand-in: http://" + ip() + ":80 and https://" + ip() + ":443, data in "
				+ Store.WORK.toAbsolutePath());
		Thread.currentThread().join();
	}

	/**
	 * Starts the server unless this JVM already has it (the flag is a system property, so this
	 * holds across class loaders), with the data copied fresh from the seed.
	 */
	public static void ensureStarted() {
		synchronized (STARTED) { // a string literal: the same lock in every class loader
			if (System.getProperty(STARTED) != null) {
				return;
			}
			// Started from a daemon thread, so the server's threads (which take its daemon state)
			// do not keep a test's JVM alive.
			final Exception[] failure = new Exception[1];
			Thread starter = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						start();
					} catch (Exception e) {
						failure[0] = e;
					}
				}
			}, "backend-stand-in-start");
			starter.setDaemon(true);
			starter.start();
			try {
				starter.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (failure[0] != null) {
				throw new IllegalStateException("The backend stand-in could not start on " + ip() + ": " + failure[0],
						failure[0]);
			}
			System.setProperty(STARTED, ip());
		}
	}

	/** Puts the data back as the seed has it; the running server reads it from its next request on. */
	public static void reset() {
		try {
			Store.fresh();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A copy of the data as the server has stored it now. */
	public static JSONObject data() {
		try {
			return Store.read();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static String ip() {
		return System.getProperty("stub.ip", "127.0.0.1");
	}

	private static void start() throws Exception {
		Store.fresh();
		Routes routes = new Routes();
		FileApi.register(routes);
		LoginApi.register(routes);
		ImApi.register(routes);
		ContactsApi.register(routes);
		ImageUploadApi.register(routes);
		SettingsApi.register(routes);
		UploadApi.register(routes);
		KnowledgeApi.register(routes);
		PersonalApi.register(routes);
		DownloadApi.register(routes);
		FindApi.register(routes);
		GameApi.register(routes);
		HomeApi.register(routes);
		CircleApi.register(routes);

		HttpHandler handler = new Dispatcher(routes, new Store());
		ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable task) {
				Thread thread = new Thread(task, "backend-stand-in");
				thread.setDaemon(true);
				return thread;
			}
		});
		InetAddress address = InetAddress.getByName(ip());

		HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
		http.createContext("/", handler);
		http.setExecutor(executor);

		HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		https.createContext("/", handler);
		https.setExecutor(executor);

		http.start();
		https.start();
	}

	/** The TLS context from the build's keystore (CN and SAN login.example), on the JDK's own provider. */
	private static SSLContext tls() throws Exception {
		char[] password = "stubtls".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("JKS");
		InputStream in = new FileInputStream(Store.DIR.resolve("stub-tls.jks").toFile());
		try {
			keyStore.load(in, password);
		} finally {
			in.close();
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		keys.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	private static final class Dispatcher implements HttpHandler {
		private final Routes routes;
		private final Store store;

		Dispatcher(Routes routes, Store store) {
			this.routes = routes;
			this.store = store;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			Reply reply;
			String path = exchange.getRequestURI().getPath();
			try {
				Request request = Request.read(exchange);
				Routes.Endpoint endpoint = routes.find(path);
				if (endpoint == null) {
					reply = Reply.status(404, "no endpoint " + path);
				} else {
					synchronized (Store.LOCK) {
						reply = endpoint.answer(request, store);
					}
				}
				if (verbose) {
					System.out.println(exchange.getRequestMethod() + " " + path + " " + request.params.keySet()
							+ " -> " + reply.status + " " + preview(reply));
				}
			} catch (Exception e) {
				e.printStackTrace();
				reply = Reply.status(500, String.valueOf(e));
			}
			exchange.getResponseHeaders().set("Content-Type", reply.type);
			exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			OutputStream out = exchange.getResponseBody();
			try {
				out.write(reply.body);
			} finally {
				out.close();
				exchange.close();
			}
		}

		private static String preview(Reply reply) {
			if (!reply.type.startsWith("text/") && !reply.type.startsWith("application/json")) {
				return reply.body.length + " bytes " + reply.type;
			}
			String text = new String(reply.body, java.nio.charset.StandardCharsets.UTF_8);
			return text.length() > 200 ? text.substring(0, 200) + "..." : text;
		}
	}
}
