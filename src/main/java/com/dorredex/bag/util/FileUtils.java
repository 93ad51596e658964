/*
 * Static helpers for files on external storage: reading and writing text, saving bitmaps as PNG,
 * listing and deleting folder trees, and deriving names and extensions from path strings. Most
 * methods catch their exceptions and return a default such as null, false, 0 or an empty string.
 * Several methods first check that external storage is mounted.
 */
package com.dorredex.bag.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

/**
 * 文件操作工具类
 * 
 */
@SuppressLint("DefaultLocale")
public class FileUtils {
	public static int bufferSize = 1024 * 1024;// 1MB
	/**
	 * 外部存储路径
	 */
	private static String externalPath = Environment.getExternalStorageDirectory().getPath();
	
	private static String cacheDir = null;

	/**
	 * Returns the storage root path only while storage is mounted, and null otherwise.
	 */
	public static String getExternalStorageRoot() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment
				.getExternalStorageDirectory().getPath() : null;
	}

	/**
	 * Reads the whole file as UTF-8 text, returning null when the file is missing or reading
	 * throws.
	 */
	public static String readText(String url) {
		String result = null;
		try {
			if (new File(url).exists()) {
				FileInputStream fin = new FileInputStream(url);
				// The buffer is sized from available() and filled with one read call.
				int length = fin.available();
				byte[] buffer = new byte[length];
				fin.read(buffer);
				result = EncodingUtils.getString(buffer, "UTF-8");
				fin.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Writes the bitmap as a PNG file, replacing any existing file, and returns its path or null
	 * on failure.
	 */
	public static String saveBitmap(String storageDirectory, String fileName, Bitmap bm) {
		FileOutputStream fileOs = null;
		String pathName;
		try {
			String[] name = fileName.split("\\.");
			// Only the text before the first dot is kept: "a.b.jpg" becomes
			// storageDirectory/a.png. A name with no dot throws here, which the catch turns into
			// null.
			name[1] = ".png";
			pathName = storageDirectory + File.separator + name[0] + name[1];
			File f = new File(pathName);
			if (f.exists()) {
				f.delete();
			}
			fileOs = new FileOutputStream(pathName);
			bm.compress(Bitmap.CompressFormat.PNG, 100, fileOs);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		finally {
			if(fileOs != null) {
				 try {
					fileOs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				// Runs in every case, including failure, so the caller must not use the bitmap
				// afterwards.
				bm.recycle();
			}catch(Exception e) {
				e.printStackTrace();
			}
			
		}
		return pathName;
	}

	/**
	 * 获取某个文件夹及其子文件夹下的所有文件名称list集合
	 * 
	 * @param amr
	 * @return
	 */
	public static ArrayList<File> listFiles(Object amr) {
		File folder = null;
		if (amr instanceof File) {
			folder = (File) amr;
		} else {
			folder = new File(amr.toString());
		}
		ArrayList<File> list = new ArrayList<File>();
		if (folder.isFile()) {
			list.add(folder);
		} else if (folder.isDirectory()) {
			File[] files = folder.listFiles();
			// listFiles can return null for a directory it cannot read, and that case is skipped.
			for (int i = 0; files != null && i < files.length; i++) {
				list.addAll(listFiles(files[i]));
			}
		}
		return list;
	}

	/**
	 * 遍历删除某个文件夹下的所有文件夹和文件
	 * 
	 * @param file
	 */
	public static void deleteRecursive(File file) {
		if (!file.exists())
			return;
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			// A null listing is treated as an empty folder.
			for (File f : files == null ? new File[0] : files) {
				deleteRecursive(f);
				f.delete();
			}
			file.delete(); // 如要保留文件夹，只删除文件，请注释这行
		} else if (file.exists()) {
			file.delete();
		}
	}
	/**
	 * Replaces the file at downloadFilePath with the bytes of downloadURL in the platform charset,
	 * creating missing parent folders.
	 */
	public static void writeText(String downloadFilePath,String downloadURL)
	{
		// This runs outside the try block, so a path with no "/" throws to the caller.
		String filePath = downloadFilePath.substring(0, downloadFilePath.lastIndexOf("/"));
		byte[] buffer = downloadURL.getBytes();
		try {
			File folderPath = new File(filePath);
			File file = new File(downloadFilePath);
			if (file.exists()) {
				file.delete();
			}
			// 如果文件夹不存在那么久创建此文件夹
			boolean creatOrNo = true;
			if (!folderPath.exists()) {
				creatOrNo = folderPath.mkdirs();
			}
			if (creatOrNo) {
				if (!file.exists()) {
					file.createNewFile();
				}
			}
			// The stream is opened even if mkdirs failed. The resulting exception is logged and
			// not thrown.
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(buffer);
			fos.close();
		} catch (Exception e) {
			LogUtils.error("FileUtils", "创建文件失败");
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 返回文件的后缀名，不存在扩展名则返回null
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getFileExtension(String filePath) {
		File file = new File(filePath);
		String extension = null;
		if (file != null) {
			String fileName = file.getName();
			int dot = fileName.lastIndexOf('.');
			// A leading dot (".hidden") or a trailing dot gives null. "Photo.JPG" gives "jpg".
			if ((dot > 0) && (dot < (fileName.length() - 1))) {
				extension = fileName.substring(dot + 1).toLowerCase();
			}
		}
		return extension;
	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 检查目录下文件是否存在
	 * 
	 * @param dir
	 * @param fileName
	 * @return
	 */
	public static boolean existsOnExternal(String dir, String fileName) {
		boolean result = false;
		try {
			if (Environment.getExternalStorageState().intern() == Environment.MEDIA_MOUNTED.intern()) {
				// The parts are joined with no separator added, so dir must start and end with
				// "/", as in "/bag/" + "a.png".
				if ((new File(Environment.getExternalStorageDirectory() + dir + fileName)).exists())
					result = true;
			}
		} catch (Exception ex) {
		} catch (Error e) {
		}
		return result;
	}

	/**
	 * 移除扩展名
	 * 
	 * @param path
	 * @return
	 * *C:\\abc.xml --- C:\\abc
	 * C:\\123.xml --- C:\\123
	 */
	public static String removeExtension(String path) {
		if (path == null || path.length() <= 0) {
			return path;
		}
		int lastIndex = path.lastIndexOf('.');
		// The last dot anywhere in the path is used, so "dir.v2/file" becomes "dir".
		if (lastIndex > -1 && lastIndex < path.length()) {
			return (path.substring(0, lastIndex));
		} 
	
		return path;
	}
	/**
	 * 返回没有扩展名的文件名称
	 * 
	 * @param path
	 * @return
	 */
	public static String getFileNameWithoutExtension(String path) {
		int dot = path.lastIndexOf('.');
		int separator = path.lastIndexOf('/');
		// A dot before the last "/" is ignored: "a/b.c/d" gives "d", and "a/b.tar.gz" gives
		// "b.tar".
		return ((dot == -1 || dot < separator) ? path.substring(separator + 1): path.substring(separator + 1, dot));
	}

	/**
	 * 返回文件路径中包含的文件名
	 * 
	 * @param fileName
	 * @return
	 *ABC/com/bag/***.jpg --- ***.jpg
	 */
	public static String getFileName(String fileName) {
		String result = "";
		if (fileName != null) {
			int lastIndex = fileName.lastIndexOf('/');
			// A name with no "/", one whose only "/" is at index 0, or one that ends in "/" gives
			// "". The result is lowercased.
			if (lastIndex > 0 && lastIndex < fileName.length()-1) {
				result = fileName.substring(lastIndex+1).toLowerCase();
			}
		}
		return result;
	}

	/**
	 * 返回小写文件名称
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getLowerFileName(String fileName) {
		String result = "";
		if (fileName != null) {
			int lastIndex = fileName.lastIndexOf('/');
			// Same rule as getFileName.
			if (lastIndex > 0 && lastIndex < fileName.length()-1) {
				result = fileName.substring(lastIndex + 1).toLowerCase();
			}
		}
		return result;
	}

	/**
	 * 返回url路径中的最后一段路径
	 * 
	 * @param path
	 * @return
	 */
	public static String getLastPathSegment(String path) {
		String lastSegment = null;
		try {
			String[] temp = path.split("/");
			// split drops trailing empty parts, so "a/b/" gives "b". The path "/" splits to an
			// empty array and, like a null path, ends as null.
			lastSegment = temp[temp.length - 1].toString();
		} catch (Exception ex) {
		} catch (Error e) {
		}
		return lastSegment;
	}

	/**
	 * 获得文件可读取的字节数
	 * 
	 * @param dir
	 * @return
	 */
	public static int getAvailableBytes(String dir) {
		int result = 0;
		try {
			if (Environment.getExternalStorageState().intern() == Environment.MEDIA_MOUNTED
					.intern()) {
				File nf = new File(dir);
				FileInputStream fin = null;
				try {
					fin = new FileInputStream(nf);
					result = fin.available();
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (fin != null) {
						try {
							fin.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception ex) {
		} catch (Error e) {
		}
		return result;
	}

	/**
	 * 创建目录
	 * 
	 * @param dir
	 */
	public static void makeExternalDir(String dir) {
		try {
			if (Environment.getExternalStorageState().intern() == Environment.MEDIA_MOUNTED.intern()) {
				// dir is appended to the storage root directly, so it must start with "/".
				File f = new File(Environment.getExternalStorageDirectory() + dir);
				if (!f.exists()) {
					f.mkdirs();
				}
			}
		} catch (Exception ex) {
		} catch (Error e) {
		}
	}

	/**
	 * 根据文件路径返回png格式的缓存文件 缓存文件目录为externalPath/Android/data/包名/cache/file
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getCachePngPath(String filePath) {
		String cacheFilePath = null;
		try {
			String[] temp = filePath.split("/");
			// Only the text before the first dot is kept: ".../photo.jpg" gives
			// <root>/Android/data/com.dorredex.bag/cache/file/photo.png. The directory is not created
			// here.
			String fileNames = (temp[temp.length - 1]).split("\\.")[0];
			StringBuilder sb = new StringBuilder();
			sb.append(Environment.getExternalStorageDirectory());
			sb.append("/Android/data/com.dorredex.bag/cache/file");
			cacheFilePath = sb.toString() + File.separator + fileNames + ".png";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cacheFilePath;
	}

}
