// The harness that runs Debian's prosody as the app's XMPP server: its config, accounts, start and stop.
package stub.xmpp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import stub.backend.Store;

/**
 * Runs Debian's prosody (/usr/bin/prosody) as the XMPP server the app's Smack client logs in to:
 * virtual host and port from the "xmpp" section of stubs/data/backend.json (the same values the
 * backend stand-in's login reply gives as openfireDomain / openfirePort, with openfireIP = -Dstub.ip),
 * no TLS and no SASL (the client's legacy jabber:iq:auth), roster, presence, chat, offline messages,
 * vCards, and the conference component "conference.&lt;host&gt;" with persistent rooms anyone may
 * create and join. There is one account per user of the backend's data: the userID as username,
 * the shared password of the "xmpp" section. Errors carry the legacy numeric codes the client reads
 * (mod_legacy_error_codes.lua beside this file).
 *
 * Everything lives in &lt;-Dstub.dir, default target&gt;/prosody/ (prosody.cfg.lua, data/, prosody.pid,
 * prosody.log); prosody listens on -Dstub.ip (default 127.0.0.1) only, so builds with their own
 * addresses run side by side.
 *
 * Tests and the start command call {@link #ensureStarted()}: prosody then runs, with fresh data and
 * no rosters, as this JVM's child until the JVM ends.
 */
public final class XmppServer {

	private static final String STARTED = "stub.xmpp.started";
	private static final Path SEED = Paths.get("stubs", "data", "backend.json");
	/** Where mod_legacy_error_codes.lua, a prosody module of this harness, lives. */
	private static final Path MODULES = Paths.get("stubs", "servers", "stub", "xmpp").toAbsolutePath();
	private static final Path DIR = Paths.get(System.getProperty("stub.dir", "target"), "prosody").toAbsolutePath();
	private static final Path CONFIG = DIR.resolve("prosody.cfg.lua");
	private static final Path DATA = DIR.resolve("data");
	private static final Path PID = DIR.resolve("prosody.pid");
	private static final Path LOG = DIR.resolve("prosody.log");
	/** The pid of the JVM that started prosody: while prosody is its child, that JVM still runs. */
	private static final Path OWNER = DIR.resolve("owner.pid");

	private XmppServer() {
	}

	/** Starts prosody by hand and keeps it running until this program is stopped. */
	public static void main(String[] args) throws Exception {
		ensureStarted();
		System.out.println("XMPP server (prosody): " + ip() + ":" + port() + ", host " + domain() + ", log " + LOG);
		Thread.currentThread().join();
	}

	/**
	 * Has prosody running unless this JVM already has it (the flag is a system property, so this holds
	 * across class loaders). A prosody of this build directory that another live JVM runs is used as
	 * it is; one left behind by a JVM that is gone is stopped, and a new one starts with fresh data.
	 */
	public static void ensureStarted() {
		synchronized (STARTED) { // a string literal: the same lock in every class loader
			if (System.getProperty(STARTED) != null) {
				return;
			}
			try {
				Files.createDirectories(DIR);
				// one start at a time among the JVMs of this build directory; closing the channel frees it
				try (FileChannel channel = FileChannel.open(DIR.resolve("start.lock"), StandardOpenOption.CREATE,
						StandardOpenOption.WRITE)) {
					channel.lock();
					Optional<ProcessHandle> running = running();
					// still the child of the JVM that started it: that JVM runs, and this one shares it
					boolean shared = running.isPresent() && answers()
							&& running.get().parent().map(ProcessHandle::pid).equals(pid(OWNER));
					if (!shared) {
						if (running.isPresent()) {
							stop(running.get());
						}
						if (answers()) {
							throw new IllegalStateException("another server answers on " + ip() + ":" + port()
									+ " (the system's prosody service? it must not listen there)");
						}
						start();
					}
				}
			} catch (IOException e) {
				throw new IllegalStateException("prosody could not start on " + ip() + ":" + port() + ": " + e, e);
			}
			System.setProperty(STARTED, ip());
		}
	}

	/** The one password of every account (what the app logs in with). */
	public static String password() {
		return xmpp().getString("password");
	}

	/** The virtual host (the client's service name); MUC rooms are on "conference." + this. */
	public static String domain() {
		return xmpp().getString("domain");
	}

	/** The address prosody listens on. */
	public static String ip() {
		return System.getProperty("stub.ip", "127.0.0.1");
	}

	/** The client port. */
	public static int port() {
		return Integer.parseInt(xmpp().getString("port"));
	}

	private static JSONObject seed() {
		try {
			return JSON.parseObject(new String(Files.readAllBytes(SEED), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject xmpp() {
		return seed().getJSONObject("xmpp");
	}

	private static void start() throws IOException {
		JSONObject seed = seed();
		String domain = seed.getJSONObject("xmpp").getString("domain");
		Store.delete(DATA);
		writeAccounts(seed.getJSONArray("users"), domain, seed.getJSONObject("xmpp").getString("password"));
		Files.write(CONFIG, config(domain).getBytes(StandardCharsets.UTF_8));
		Files.deleteIfExists(LOG);

		final Process process = new ProcessBuilder("prosody", "-F", "--config", CONFIG.toString())
				.redirectErrorStream(true).redirectOutput(DIR.resolve("prosody.out").toFile()).start();
		Files.write(OWNER, String.valueOf(ProcessHandle.current().pid()).getBytes(StandardCharsets.US_ASCII));
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
			@Override
			public void run() {
				stop(process.toHandle());
			}
		}, "prosody-stop"));

		long deadline = System.currentTimeMillis() + 30000;
		while (!answers()) {
			if (!process.isAlive() || System.currentTimeMillis() > deadline) {
				stop(process.toHandle());
				throw new IOException("prosody did not come up; see " + LOG + " and " + DIR.resolve("prosody.out"));
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new IOException(e);
			}
		}
	}

	/**
	 * The accounts in prosody's store, data/&lt;host&gt;/accounts/&lt;user&gt;.dat, with the password in
	 * plain; the internal_hashed auth keeps it hashed from the account's first login on.
	 */
	private static void writeAccounts(JSONArray users, String domain, String password) throws IOException {
		Path accounts = DATA.resolve(encode(domain)).resolve("accounts");
		Files.createDirectories(accounts);
		for (int i = 0; i < users.size(); i++) {
			String user = users.getJSONObject(i).getString("userID");
			String entry = "return {\n\t[\"password\"] = " + lua(password) + ";\n};\n";
			Files.write(accounts.resolve(encode(user) + ".dat"), entry.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String config(String domain) {
		String ip = lua(ip());
		return "-- Written by stub.xmpp.XmppServer at each start: Debian's prosody as the app's XMPP server\n"
				+ "-- (no TLS, legacy jabber:iq:auth, MUC), listening on this build's address only.\n"
				+ "run_as_root = true\n"
				+ "pidfile = " + lua(PID.toString()) + "\n"
				+ "data_path = " + lua(DATA.toString()) + "\n"
				+ "plugin_paths = { " + lua(MODULES.toString()) + " }\n"
				+ "certificates = " + lua(DIR.toString()) + "\n"
				+ "log = { { levels = { min = \"info\" }, to = \"file\", filename = " + lua(LOG.toString()) + " } }\n"
				+ "interfaces = { " + ip + " }\n"
				+ "c2s_interfaces = { " + ip + " }\n"
				+ "c2s_ports = { " + port() + " }\n"
				+ "c2s_direct_tls_ports = { }\n"
				+ "modules_enabled = { \"roster\", \"legacyauth\", \"legacy_error_codes\", \"disco\", \"vcard\", \"ping\" }\n"
				+ "modules_disabled = { \"s2s\", \"s2s_auth_certs\" }\n"
				+ "authentication = \"internal_hashed\"\n"
				+ "storage = \"internal\"\n"
				+ "allow_registration = false\n"
				+ "c2s_require_encryption = false\n"
				+ "s2s_require_encryption = false\n"
				+ "allow_unencrypted_plain_auth = true\n"
				+ "\n"
				+ "VirtualHost " + lua(domain) + "\n"
				+ "\n"
				+ "Component " + lua("conference." + domain) + " \"muc\"\n"
				+ "\trestrict_room_creation = false\n"
				+ "\tmuc_room_locking = false\n"
				+ "\tmuc_room_default_persistent = true\n"
				+ "\tmuc_room_default_public = true\n";
	}

	/** The prosody this build directory's pid file names, if it still runs. */
	private static Optional<ProcessHandle> running() throws IOException {
		return pid(PID).flatMap(ProcessHandle::of).filter(p -> p.isAlive()
				&& p.info().commandLine().orElse("").contains(CONFIG.toString()));
	}

	private static Optional<Long> pid(Path file) throws IOException {
		List<String> lines = Files.exists(file) ? Files.readAllLines(file, StandardCharsets.US_ASCII) : null;
		try {
			return lines == null || lines.isEmpty() ? Optional.<Long>empty() : Optional.of(Long.valueOf(lines.get(0).trim()));
		} catch (NumberFormatException e) {
			return Optional.empty();
		}
	}

	/** Asks prosody to shut down (SIGTERM), and kills it after five seconds. */
	private static void stop(ProcessHandle process) {
		process.destroy();
		try {
			process.onExit().get(5, TimeUnit.SECONDS);
		} catch (Exception e) {
			process.destroyForcibly();
		}
	}

	private static boolean answers() {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(ip(), port()), 500);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** A file name part as prosody's datamanager writes it: each non-alphanumeric character as %xx. */
	private static String encode(String name) {
		StringBuilder out = new StringBuilder();
		for (byte b : name.getBytes(StandardCharsets.UTF_8)) {
			char c = (char) (b & 0xff);
			if (c < 128 && Character.isLetterOrDigit(c)) {
				out.append(c);
			} else {
				out.append(String.format("%%%02x", b & 0xff));
			}
		}
		return out.toString();
	}

	/** A Lua string literal. */
	private static String lua(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}
}
