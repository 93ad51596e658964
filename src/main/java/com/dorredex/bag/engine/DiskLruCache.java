package com.dorredex.bag.engine;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 基于文件的LRU缓存。每个条目有valueCount个值文件(key.0, key.1...)，写入先进临时文件(key.i.tmp)，
 * 提交后改名。操作记在日志文件journal中：DIRTY(正在编辑)、CLEAN(可读，附带各值长度)、
 * REMOVE(已删除)、READ(被读取，用于LRU排序)。缓存超过maxSize时从最久未用的条目开始删除。
 */
public final class DiskLruCache implements Closeable {
	static final String JOURNAL_FILE = "journal";
	static final String JOURNAL_FILE_TMP = "journal.tmp";
	static final String MAGIC = "libcore.io.DiskLruCache";
	static final String VERSION_1 = "1";
	private static final String CLEAN = "CLEAN";
	private static final String DIRTY = "DIRTY";
	private static final String REMOVE = "REMOVE";
	private static final String READ = "READ";
	static final Charset UTF_8 = Charset.forName("UTF-8");

	final File directory;
	private final File journalFile;
	private final File journalFileTmp;
	private final int appVersion;
	private final long maxSize;
	final int valueCount;
	private long size = 0;
	Writer journalWriter;
	private final LinkedHashMap<String, CacheEntry> lruEntries = new LinkedHashMap<String, CacheEntry>(0, 0.75f, true);
	int redundantOpCount;
	/** 每次提交递增，快照据此判断是否过期。 */
	private long nextSequenceNumber = 0;

	private final ThreadPoolExecutor executorService = new ThreadPoolExecutor(0, 1, 60L,
			TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	private final TrimJournalTask cleanupCallable = new TrimJournalTask(this);

	private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
		this.directory = directory;
		this.appVersion = appVersion;
		this.journalFile = new File(directory, JOURNAL_FILE);
		this.journalFileTmp = new File(directory, JOURNAL_FILE_TMP);
		this.valueCount = valueCount;
		this.maxSize = maxSize;
	}

	/**
	 * 打开directory下的缓存，日志损坏时清空重建。
	 */
	public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
			throws IOException {
		if (maxSize <= 0) {
			throw new IllegalArgumentException("maxSize <= 0");
		}
		if (valueCount <= 0) {
			throw new IllegalArgumentException("valueCount <= 0");
		}
		DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
		if (cache.journalFile.exists()) {
			try {
				cache.readJournal();
				cache.processJournal();
				cache.journalWriter = new BufferedWriter(new FileWriter(cache.journalFile, true));
				return cache;
			} catch (IOException journalIsCorrupt) {
				cache.delete();
			}
		}
		directory.mkdirs();
		cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
		cache.rebuildJournal();
		return cache;
	}

	private void readJournal() throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(journalFile), UTF_8));
		try {
			String magic = reader.readLine();
			String version = reader.readLine();
			String appVersionString = reader.readLine();
			String valueCountString = reader.readLine();
			String blank = reader.readLine();
			if (!MAGIC.equals(magic) || !VERSION_1.equals(version)
					|| !Integer.toString(appVersion).equals(appVersionString)
					|| !Integer.toString(valueCount).equals(valueCountString) || !"".equals(blank)) {
				throw new IOException("unexpected journal header: [" + magic + ", " + version + ", "
						+ valueCountString + ", " + blank + "]");
			}
			String line;
			while ((line = reader.readLine()) != null) {
				readJournalLine(line);
			}
		} finally {
			closeQuietly(reader);
		}
	}

	private void readJournalLine(String line) throws IOException {
		String[] parts = line.split(" ");
		if (parts.length < 2) {
			throw new IOException("unexpected journal line: " + line);
		}
		String key = parts[1];
		if (parts[0].equals(REMOVE) && parts.length == 2) {
			lruEntries.remove(key);
			return;
		}
		CacheEntry entry = lruEntries.get(key);
		if (entry == null) {
			entry = new CacheEntry(this, key);
			lruEntries.put(key, entry);
		}
		if (parts[0].equals(CLEAN) && parts.length == 2 + valueCount) {
			entry.readable = true;
			entry.currentEditor = null;
			String[] lengths = new String[valueCount];
			System.arraycopy(parts, 2, lengths, 0, valueCount);
			entry.setLengths(lengths);
		} else if (parts[0].equals(DIRTY) && parts.length == 2) {
			entry.currentEditor = new CacheEditor(this, entry);
		} else if (!(parts[0].equals(READ) && parts.length == 2)) {
			throw new IOException("unexpected journal line: " + line);
		}
	}

	/**
	 * 计算初始大小，删除未完成编辑留下的条目和临时文件。
	 */
	private void processJournal() throws IOException {
		deleteIfExists(journalFileTmp);
		for (Iterator<CacheEntry> i = lruEntries.values().iterator(); i.hasNext();) {
			CacheEntry entry = i.next();
			if (entry.currentEditor == null) {
				for (int t = 0; t < valueCount; t++) {
					size += entry.lengths[t];
				}
			} else {
				entry.currentEditor = null;
				for (int t = 0; t < valueCount; t++) {
					deleteIfExists(entry.getCleanFile(t));
					deleteIfExists(entry.getDirtyFile(t));
				}
				i.remove();
			}
		}
	}

	/**
	 * 重写日志，只保留当前条目，不含冗余记录。
	 */
	synchronized void rebuildJournal() throws IOException {
		if (journalWriter != null) {
			journalWriter.close();
		}
		Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFileTmp), UTF_8));
		try {
			writer.write(MAGIC + "\n" + VERSION_1 + "\n" + appVersion + "\n" + valueCount + "\n\n");
			for (CacheEntry entry : lruEntries.values()) {
				if (entry.currentEditor != null) {
					writer.write(DIRTY + ' ' + entry.key + '\n');
				} else {
					writer.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
				}
			}
		} finally {
			writer.close();
		}
		if (!journalFileTmp.renameTo(journalFile)) {
			throw new IOException("cannot rename journal");
		}
		journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), UTF_8));
	}

	private static void deleteIfExists(File file) throws IOException {
		if (file.exists() && !file.delete()) {
			throw new IOException("failed to delete " + file);
		}
	}

	/**
	 * 返回key对应条目的快照，不存在或不可读时返回null。读到的条目移到队列头部。
	 */
	public synchronized CacheSnapshot get(String key) throws IOException {
		checkNotClosed();
		CacheEntry entry = lruEntries.get(key);
		if (entry == null || !entry.readable) {
			return null;
		}
		InputStream[] ins = new InputStream[valueCount];
		try {
			for (int i = 0; i < valueCount; i++) {
				ins[i] = new FileInputStream(entry.getCleanFile(i));
			}
		} catch (FileNotFoundException e) {
			// 文件被手动删除了
			for (InputStream in : ins) {
				closeQuietly(in);
			}
			return null;
		}
		redundantOpCount++;
		journalWriter.append(READ + ' ' + key + '\n');
		if (journalRebuildRequired()) {
			executorService.submit(cleanupCallable);
		}
		return new CacheSnapshot(this, key, entry.sequenceNumber, ins);
	}

	/**
	 * 返回key对应条目的编辑器，已有编辑在进行时返回null。
	 */
	public synchronized CacheEditor edit(String key) throws IOException {
		checkNotClosed();
		CacheEntry entry = lruEntries.get(key);
		if (entry == null) {
			entry = new CacheEntry(this, key);
			lruEntries.put(key, entry);
		} else if (entry.currentEditor != null) {
			return null;
		}
		CacheEditor editor = new CacheEditor(this, entry);
		entry.currentEditor = editor;
		journalWriter.write(DIRTY + ' ' + key + '\n');
		journalWriter.flush();
		return editor;
	}

	/** 缓存所用的字节数 */
	public synchronized long size() {
		return size;
	}

	synchronized void completeEdit(CacheEditor editor, boolean success) throws IOException {
		CacheEntry entry = editor.entry;
		if (entry.currentEditor != editor) {
			throw new IllegalStateException();
		}
		// 首次创建的条目，每个值都必须写过
		if (success && !entry.readable) {
			for (int i = 0; i < valueCount; i++) {
				if (!entry.getDirtyFile(i).exists()) {
					editor.abort();
					throw new IllegalStateException("edit didn't create file " + i);
				}
			}
		}
		for (int i = 0; i < valueCount; i++) {
			File dirty = entry.getDirtyFile(i);
			if (success) {
				if (dirty.exists()) {
					File clean = entry.getCleanFile(i);
					deleteIfExists(clean);
					dirty.renameTo(clean);
					long oldLength = entry.lengths[i];
					long newLength = clean.length();
					entry.lengths[i] = newLength;
					size = size - oldLength + newLength;
				}
			} else {
				deleteIfExists(dirty);
			}
		}
		redundantOpCount++;
		entry.currentEditor = null;
		if (entry.readable | success) {
			entry.readable = true;
			journalWriter.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
			if (success) {
				entry.sequenceNumber = nextSequenceNumber++;
			}
		} else {
			lruEntries.remove(entry.key);
			journalWriter.write(REMOVE + ' ' + entry.key + '\n');
		}
		journalWriter.flush();
		if (size > maxSize || journalRebuildRequired()) {
			executorService.submit(cleanupCallable);
		}
	}

	/**
	 * 冗余记录至少2000条且多于条目数时重建日志。
	 */
	boolean journalRebuildRequired() {
		final int redundantOpCompactThreshold = 2000;
		return redundantOpCount >= redundantOpCompactThreshold && redundantOpCount >= lruEntries.size();
	}

	/**
	 * 删除key对应的条目，正在编辑的条目不能删除。
	 */
	public synchronized boolean remove(String key) throws IOException {
		checkNotClosed();
		CacheEntry entry = lruEntries.get(key);
		if (entry == null || entry.currentEditor != null) {
			return false;
		}
		for (int i = 0; i < valueCount; i++) {
			File file = entry.getCleanFile(i);
			if (file.exists() && !file.delete()) {
				throw new IOException("failed to delete " + file);
			}
			size -= entry.lengths[i];
			entry.lengths[i] = 0;
		}
		redundantOpCount++;
		journalWriter.append(REMOVE + ' ' + key + '\n');
		lruEntries.remove(key);
		if (journalRebuildRequired()) {
			executorService.submit(cleanupCallable);
		}
		return true;
	}

	public synchronized boolean isClosed() {
		return journalWriter == null;
	}

	private void checkNotClosed() {
		if (journalWriter == null) {
			throw new IllegalStateException("cache is closed");
		}
	}

	/** 把缓冲的日志写入文件 */
	public synchronized void flush() throws IOException {
		checkNotClosed();
		trimToSize();
		journalWriter.flush();
	}

	/** 关闭缓存，未完成的编辑被中止 */
	@Override
	public synchronized void close() throws IOException {
		if (journalWriter == null) {
			return;
		}
		for (CacheEntry entry : new ArrayList<CacheEntry>(lruEntries.values())) {
			if (entry.currentEditor != null) {
				entry.currentEditor.abort();
			}
		}
		trimToSize();
		journalWriter.close();
		journalWriter = null;
	}

	void trimToSize() throws IOException {
		while (size > maxSize) {
			Map.Entry<String, CacheEntry> toEvict = lruEntries.entrySet().iterator().next();
			remove(toEvict.getKey());
		}
	}

	/** 关闭缓存并删除其全部文件 */
	public void delete() throws IOException {
		close();
		deleteContents(directory);
	}

	private static void deleteContents(File dir) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteContents(file);
			}
			if (!file.delete()) {
				throw new IOException("failed to delete file: " + file);
			}
		}
	}

	static String inputStreamToString(InputStream in) throws IOException {
		Writer writer = new StringWriter();
		InputStreamReader reader = new InputStreamReader(in, UTF_8);
		try {
			char[] buffer = new char[1024];
			int count;
			while ((count = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, count);
			}
		} finally {
			closeQuietly(reader);
		}
		return writer.toString();
	}

	static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (RuntimeException rethrown) {
				throw rethrown;
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * 缓存目录：有外部存储时用外部缓存目录，否则用内部缓存目录，下面再分uniqueName子目录。
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File cacheDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = context.getExternalCacheDir();
		}
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		return new File(cacheDir, uniqueName);
	}

	/** 缓存目录uniqueName下名为fileName的文件 */
	public static File getDiskCacheFile(Context context, String uniqueName, String fileName) {
		return new File(getDiskCacheDir(context, uniqueName), fileName);
	}

	/** 把任意字符串变成可作缓存键的MD5十六进制串 */
	public static String hashKeyForDisk(String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(key.getBytes(UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				String hex = Integer.toHexString(0xFF & b);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(key.hashCode());
		}
	}
}
