// Stand-in for the app's HTTP backend: its data (accounts, companies, content) in one JSON file.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * The backend's data: the tracked seed stubs/data/backend.json (and the files in stubs/data/files)
 * is copied to the build directory when the server starts, and the server reads and writes that
 * copy (backend-data.json, backend-files/).
 * All access holds {@link #LOCK}.
 */
public final class Store {

	/**
	 * One lock for the whole JVM: an interned string literal is the same object in every class
	 * loader (Robolectric loads test code in a loader of its own).
	 */
	static final Object LOCK = "stub.backend.lock";
	/** Bumped on every fresh copy, so a server loaded by another class loader reloads the data. */
	private static final String GENERATION = "stub.backend.generation";

	static final Path SEED = Paths.get("stubs", "data", "backend.json");
	static final Path SEED_FILES = Paths.get("stubs", "data", "files");
	/** The build directory (-Dstub.dir, default target): the working copies and the TLS keystore. */
	static final Path DIR = Paths.get(System.getProperty("stub.dir", "target"));
	static final Path WORK = DIR.resolve("backend-data.json");
	static final Path WORK_FILES = DIR.resolve("backend-files");

	private JSONObject data;
	private String loadedGeneration;

	/** Copies the seed over the working data and files. */
	static void fresh() throws IOException {
		synchronized (LOCK) {
			Files.createDirectories(WORK.getParent());
			Files.copy(SEED, WORK, StandardCopyOption.REPLACE_EXISTING);
			delete(WORK_FILES);
			copyTree(SEED_FILES, WORK_FILES);
			int generation = Integer.parseInt(System.getProperty(GENERATION, "0"));
			System.setProperty(GENERATION, String.valueOf(generation + 1));
		}
	}

	/** Reads the working data file as it is now (a copy, not the server's own object). */
	static JSONObject read() throws IOException {
		synchronized (LOCK) {
			return JSON.parseObject(new String(Files.readAllBytes(WORK), StandardCharsets.UTF_8),
					Feature.OrderedField);
		}
	}

	/** The data root; changes to it are kept by {@link #save()}. */
	public JSONObject data() throws IOException {
		synchronized (LOCK) {
			String generation = System.getProperty(GENERATION, "0");
			if (data == null || !generation.equals(loadedGeneration)) {
				data = read();
				loadedGeneration = generation;
			}
			return data;
		}
	}

	/** Writes the data root back to the working file. */
	public void save() throws IOException {
		synchronized (LOCK) {
			Path tmp = WORK.resolveSibling(WORK.getFileName() + ".tmp");
			Files.write(tmp, JSON.toJSONString(data, SerializerFeature.PrettyFormat,
					SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
			Files.move(tmp, WORK, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		}
	}

	/** A stored file by its name relative to the files folder; null if the name leaves it. */
	public Path file(String name) {
		Path root = WORK_FILES.toAbsolutePath().normalize();
		Path path = root.resolve(name).normalize();
		return path.startsWith(root) && !path.equals(root) ? path : null;
	}

	/** The first object in data[list] whose key has the given value (compared as text), or null. */
	public JSONObject find(String list, String key, Object value) throws IOException {
		JSONArray array = data().getJSONArray(list);
		if (array == null || value == null) {
			return null;
		}
		for (int i = 0; i < array.size(); i++) {
			JSONObject item = array.getJSONObject(i);
			if (String.valueOf(value).equals(item.getString(key))) {
				return item;
			}
		}
		return null;
	}

	/** data[name] as an object, created empty if absent. */
	public JSONObject section(String name) throws IOException {
		JSONObject section = data().getJSONObject(name);
		if (section == null) {
			section = new JSONObject(true);
			data().put(name, section);
		}
		return section;
	}

	private static void copyTree(final Path from, final Path to) throws IOException {
		Files.createDirectories(to);
		if (!Files.isDirectory(from)) {
			return;
		}
		Files.walkFileTree(from, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
				Files.createDirectories(to.resolve(from.relativize(dir).toString()));
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
				Files.copy(file, to.resolve(from.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
				return FileVisitResult.CONTINUE;
			}
		});
	}

	/** Deletes a folder with everything in it; nothing when it is not there. */
	public static void delete(Path root) throws IOException {
		if (!Files.exists(root)) {
			return;
		}
		Files.walkFileTree(root, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
				Files.delete(file);
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult postVisitDirectory(Path dir, IOException e) throws IOException {
				Files.delete(dir);
				return FileVisitResult.CONTINUE;
			}
		});
	}
}
