/*
 * Reads and writes upload drafts and their attached file records through the FileTransferProvider
 * content provider, limiting log rows to the user id held by BagApplication. Each public method
 * acquires its own ContentProviderClient and runs its queries, inserts or updates. Any exception
 * is logged, and the client is released in a finally block, so a failure shows up only as null,
 * false or no change. insertDraft returns the new log row id, and addUploadFiles uses that id to
 * attach file rows. updateLogTarget and updateFileTargets later write kp_id, address and port onto
 * the log and its files, and getDraft and getFilePaths read the data back.
 */
package com.dorredex.bag.database;

import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KpDraftBean;
import com.dorredex.bag.provider.FileTransferProvider;

import java.io.File;

/**
 * One shared instance is used because the cached column indexes below live in instance fields and
 * are reused by every getDraft and getFilePaths call.
 */
public class UploadLogManager {
	public static UploadLogManager instance;

	// Column indexes, looked up once and cached
	private int titleIndex = -1;
	private int contentIndex = -1;
	private int fileUrlIndex = -1;
	private int typeIndex = -1;
	private int contentAgoIndex = -1;
	private int contentAfterIndex = -1;
	private int imgAgoIndex = -1;
	private int imgAfterIndex = -1;
	private int exampleIdIndex = -1;
	private int exampleScoreIndex = -1;
	private int nodeIdIndex = -1;
	private int keyWordsIndex = -1;
	private int isReplaceIndex = -1;
	private int replaceUserIdIndex = -1;
	private int problemIndex = -1;
	private int answerIndex = -1;
	private int imgJsonIndex = -1;
	/**
	 * filePathIndex is resolved in getFilePaths against a cursor whose projection holds only
	 * file_path, not against the full upload_log rows used by the other indexes.
	 */
	private int filePathIndex = -1;

	private UploadLogManager() {
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards, so all
	 * callers share the cached column indexes.
	 */
	public static UploadLogManager getInstance() {
		if (instance == null) {
			instance = new UploadLogManager();
		}
		return instance;
	}

	/**
	 * A null client is skipped and a failing release is only logged, so this can run inside
	 * finally blocks without throwing.
	 */
	private void releaseClient(ContentProviderClient client) {
		if (client != null) {
			try {
				client.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Inserts a new upload_log row from the given values. The trailing user/0 in the URI is fixed,
	 * not taken from the values. Failures are only logged and the returned Uri is discarded, so
	 * saveDraft cannot tell whether the insert succeeded.
	 */
	private void insertUploadLog(ContentValues values) {
		Uri uploadLogs = Uri
				.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_log/user/0");
		ContentProviderClient client = BagApplication.getInstance()
				.getContentResolver().acquireContentProviderClient(uploadLogs);
		try {
			client.insert(uploadLogs, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseClient(client);
		}
	}

	/**
	 * Closes only a non-null cursor that is still open and swallows any exception, so it can run
	 * in finally blocks.
	 */
	private void closeCursor(Cursor cursor) {
		try {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts one upload_file row linked to logId and returns true only when the provider returns
	 * a Uri for it. A logId of -1 skips the insert and returns false. An empty path, name or
	 * sourceId, or a kpId of -1, leaves that column out; state is always written.
	 */
	private boolean insertUploadFile(Long logId, String filePath,
			String fileName, String sourceId, int state, int kpId) {
		if (logId != -1) {
			Uri uploadFiles = Uri
					.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_file/log_id/0");
			ContentValues cv = new ContentValues();
			if (logId != -1) {
				cv.put("log_id", logId);
			}
			if (!TextUtils.isEmpty(filePath)) {
				cv.put("file_path", filePath);
			}
			if (!TextUtils.isEmpty(fileName)) {
				cv.put("file_name", fileName);
			}
			if (sourceId != null && !"".equals(sourceId)) {
				cv.put("sourceid", sourceId);
			}
			cv.put("state", state);
			if (kpId != -1) {
				cv.put("kp_id", kpId);
			}
			Uri fileUri = null;
			ContentProviderClient client = BagApplication.getInstance()
					.getContentResolver()
					.acquireContentProviderClient(uploadFiles);
			try {
				fileUri = client.insert(uploadFiles, cv);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				client.release();
			}
			if (fileUri != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Updates the upload_log row addressed by kpId in the URI, limited to the current user's rows
	 * by the user_id selection.
	 */
	private void updateUploadLog(int kpId, ContentValues values) {
		Uri uploadLogs = Uri
				.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_log/kpid/"
						+ kpId);
		ContentProviderClient client = BagApplication.getInstance()
				.getContentResolver().acquireContentProviderClient(uploadLogs);
		try {
			try {
				// The == compares references, which matches an autoboxed 2 because small Integer
				// values are cached. When state holds 2 it is removed, so this update leaves the
				// row's stored state unchanged instead of writing 2.
				if (values.get("state") == Integer.valueOf(2)) {
					values.remove("state");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			client.update(
					uploadLogs,
					values,
					"user_id = ?",
					new String[] { String
							.valueOf(BagApplication.getSPNormal().getUserId()) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (client != null) {
				try {
					client.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Loads one draft by its upload_log id for the current user and copies its columns into a
	 * KpDraftBean; returns null when no row matches. Column indexes are resolved on the first
	 * cursor and reused from the instance fields on later calls, so every query must return the
	 * same column layout. If an exception is thrown after the bean is created, the partly filled
	 * bean is returned.
	 */
	public KpDraftBean getDraft(int id) {
		ContentProviderClient client = BagApplication.getInstance().getContentResolver()
				.acquireContentProviderClient(
						Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider"));
		Cursor cursor = null;
		KpDraftBean kpDraftBean = null;

		try {
			cursor = client
					.query(Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_log/id/"
							+ id),
							null,
							"user_id = ?",
							new String[] { String.valueOf(BagApplication
									.getSPNormal().getUserId()) }, null);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				kpDraftBean = new KpDraftBean();
				if (titleIndex == -1) {
					titleIndex = cursor.getColumnIndex("title");
				}
				String title = cursor.getString(titleIndex);
				if (contentIndex == -1) {
					contentIndex = cursor
							.getColumnIndex("content");
				}
				String content = cursor.getString(contentIndex);
				if (fileUrlIndex == -1) {
					fileUrlIndex = cursor
							.getColumnIndex("fileURL");
				}
				String fileUrl = cursor.getString(fileUrlIndex);
				if (nodeIdIndex == -1) {
					nodeIdIndex = cursor
							.getColumnIndex("node_id");
				}
				int nodeId = cursor.getInt(nodeIdIndex);
				if (keyWordsIndex == -1) {
					keyWordsIndex = cursor
							.getColumnIndex("keyWords");
				}
				String keyWords = cursor.getString(keyWordsIndex);
				if (isReplaceIndex == -1) {
					isReplaceIndex = cursor
							.getColumnIndex("isReplace");
				}
				int isReplace = cursor.getInt(isReplaceIndex);
				if (replaceUserIdIndex == -1) {
					replaceUserIdIndex = cursor
							.getColumnIndex("replaceUserID");
				}
				int replaceUserId = cursor.getInt(replaceUserIdIndex);
				if (typeIndex == -1) {
					typeIndex = cursor.getColumnIndex("type");
				}
				int type = cursor.getInt(typeIndex);
				// Map the stored type to the editor flag
				int flag = -1;
				// Types 2, 1, 3 and 4 map to flags 1, 2, 4 and 5, and both 5 and 6 map to 3. Any
				// other type leaves flag at -1, so setFlag is skipped below. Type 5 also reads the
				// example fields and imgJson, type 6 the before and after content and images plus
				// imgJson, and type 3 the problem and answer.
				if (type == 2) {
					flag = 1;
				} else if (type == 5) {
					flag = 3;
					if (exampleIdIndex == -1) {
						exampleIdIndex = cursor
								.getColumnIndex("exampleID");
					}
					int exampleId = cursor.getInt(exampleIdIndex);
					if (exampleScoreIndex == -1) {
						exampleScoreIndex = cursor
								.getColumnIndex("examapleScore");
					}
					int exampleScore = cursor.getInt(exampleScoreIndex);
					// An exampleID of 0 or -1 counts as unset and is not copied.
					if (exampleId != 0 && exampleId != -1) {
						kpDraftBean.setExampleID(exampleId);
					}
					// A stored score of 0 or below falls back to 5. For example, a draft inserted
					// with exampleScore -1 has no examapleScore value, getInt reads the NULL as 0,
					// and the bean gets 5.
					if (exampleScore > 0) {
						kpDraftBean.setExampleScore(exampleScore);
					} else {
						kpDraftBean.setExampleScore(5);
					}

					if (imgJsonIndex == -1) {
						imgJsonIndex = cursor
								.getColumnIndex("imgJson");
					}
					String imgjson = cursor.getString(imgJsonIndex);
					if (imgjson != null) {
						kpDraftBean.setImgJson(imgjson);
					}

				} else if (type == 6) {
					flag = 3;
					if (contentAgoIndex == -1) {
						contentAgoIndex = cursor
								.getColumnIndex("contentAgo");
					}
					String contentAgo = cursor.getString(contentAgoIndex);
					if (contentAgo != null) {
						kpDraftBean.setContentAgo(contentAgo);
					}
					if (contentAfterIndex == -1) {
						contentAfterIndex = cursor
								.getColumnIndex("contentAfter");
					}
					String contentAfter = cursor.getString(contentAfterIndex);
					if (contentAfter != null) {
						kpDraftBean.setContentAfter(contentAfter);
					}
					if (imgAgoIndex == -1) {
						imgAgoIndex = cursor
								.getColumnIndex("imgAgo");
					}
					String imgAgo = cursor.getString(imgAgoIndex);
					if (imgAgo != null) {
						kpDraftBean.setImgAgo(imgAgo);
					}
					if (imgAfterIndex == -1) {
						imgAfterIndex = cursor
								.getColumnIndex("imgAfter");
					}
					String imgAfter = cursor.getString(imgAfterIndex);
					if (imgAfter != null) {
						kpDraftBean.setImgAfter(imgAfter);
					}
					if (imgJsonIndex == -1) {
						imgJsonIndex = cursor
								.getColumnIndex("imgJson");
					}
					String imgJson = cursor.getString(imgJsonIndex);
					if (imgJson != null) {
						kpDraftBean.setImgJson(imgJson);
					}
				} else if (type == 1) {
					flag = 2;
				} else if (type == 3) {
					flag = 4;
					if (problemIndex == -1) {
						problemIndex = cursor
								.getColumnIndex("problem");
					}
					String problem = cursor.getString(problemIndex);
					if (problem != null) {
						kpDraftBean.setProblem(problem);
					}

					if (answerIndex == -1) {
						answerIndex = cursor
								.getColumnIndex("answer");
					}
					String answer = cursor.getString(answerIndex);
					if (answer != null) {
						kpDraftBean.setAnswer(answer);
					}
				} else if (type == 4) {
					flag = 5;
				}
				kpDraftBean.setIsReplace(isReplace);
				kpDraftBean.setReplaceUserId(replaceUserId);
				if (title != null) {
					kpDraftBean.setTitle(title);
				}
				if (content != null) {
					kpDraftBean.setContent(content);
				}
				if (fileUrl != null) {
					kpDraftBean.setFileURL(fileUrl);
				}
				// A node_id of 0, which getInt also returns for a NULL column, is treated as no
				// map id.
				if (nodeId != 0) {
					kpDraftBean.setMapID(nodeId);
				}
				if (keyWords != null) {
					kpDraftBean.setKeyWords(keyWords);
				}
				if (flag != -1) {
					kpDraftBean.setFlag(flag);
				}
				kpDraftBean.setType(type);
			} else {
				return null;
			}
			return kpDraftBean;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The client is released before the cursor is closed; both helpers accept null, so
			// this runs even when the query never produced a cursor.
			releaseClient(client);
			closeCursor(cursor);
		}
		return kpDraftBean;
	}

	/**
	 * Inserts a new draft log row and returns its row id parsed from the returned Uri. Returns
	 * null when the provider gives no Uri or the insert throws. Null strings and -1 for exampleId,
	 * exampleScore or replaceUserId leave those columns out; every other column, including
	 * isReplace, is always written. For example, exampleId -1 with exampleScore 8 stores only
	 * examapleScore.
	 */
	public Long insertDraft(int state, String title, String content,
			int type, int userId, long time, String timestamp,
			int nodeId, String contentAgo, String contentAfter,
			String imgAgo, String imgAfter, String keyWords, int exampleId,
			int exampleScore, String fileURL, int isReplace,
			int replaceUserId, String problem, String answer, String imgJson) {
		Uri uploadLogs = Uri
				.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_log/user/0");

		ContentValues cv = new ContentValues();
		cv.put("title", title);
		cv.put("content", content);
		cv.put("type", type);
		cv.put("user_id", userId);
		cv.put("time", time);
		// The timestamp argument is stored in the img_url column.
		cv.put("img_url", timestamp);
		cv.put("node_id", nodeId);
		cv.put("state", state);
		if (contentAgo != null) {
			cv.put("contentAgo", contentAgo);
		}
		if (contentAfter != null) {
			cv.put("contentAfter", contentAfter);
		}
		if (imgAgo != null) {
			cv.put("imgAgo", imgAgo);
		}
		if (imgAfter != null) {
			cv.put("imgAfter", imgAfter);
		}
		if (keyWords != null) {
			cv.put("keyWords", keyWords);
		}
		if (exampleId != -1) {
			cv.put("exampleID", exampleId);
		}
		if (exampleScore != -1) {
			cv.put("examapleScore", exampleScore);
		}
		if (fileURL != null) {
			cv.put("fileURL", fileURL);
		}
		cv.put("isReplace", isReplace);
		if (replaceUserId != -1) {
			cv.put("replaceUserID", replaceUserId);
		}
		if (problem != null) {
			cv.put("problem", problem);
		}
		if (answer != null) {
			cv.put("answer", answer);
		}
		if (imgJson != null) {
			cv.put("imgJson", imgJson);
		}
		Long insertId = null;
		ContentProviderClient client = BagApplication.getInstance()
				.getContentResolver().acquireContentProviderClient(uploadLogs);
		try {
			Uri id = client.insert(uploadLogs, cv);
			if (id != null) {
				insertId = ContentUris.parseId(id);
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseClient(client);
		}
		return insertId;
	}

	/**
	 * Looks for an existing log row with the current user id and kpId. If one is found the values
	 * go through updateUploadLog; otherwise they are inserted as a new row through
	 * insertUploadLog.
	 */
	public void saveDraft(int kpId, ContentValues values) {
		ContentProviderClient client = BagApplication.getInstance()
				.getContentResolver()
				.acquireContentProviderClient(FileTransferProvider.contentUri);
		Cursor cursor = null;
		try {
			cursor = client.query(FileTransferProvider.contentUri, null,
					"user_id = ? AND kp_id = ?", new String[] {
							String.valueOf(BagApplication.getSPNormal().getUserId()),
							String.valueOf(kpId) }, null);
			if (cursor != null && cursor.moveToFirst()) {
				updateUploadLog(kpId, values);
			} else {
				insertUploadLog(values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseClient(client);
		}
	}

	/**
	 * Writes kp_id, address, port and the current time onto the log row whose id is in the URI,
	 * limited to the current user's rows. _id is rewritten with the same logId.
	 */
	public void updateLogTarget(long logId, int kpId, String address, int port) {
		Uri uploadLogs = Uri
				.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_log/id/"
						+ logId);
		ContentProviderClient client = BagApplication.getInstance()
				.getContentResolver().acquireContentProviderClient(uploadLogs);
		try {
			ContentValues values = new ContentValues();
			values.put("_id", logId);
			values.put("kp_id", kpId);
			values.put("address", address);
			values.put("port", port);
			values.put("time", System.currentTimeMillis());
			client.update(
					uploadLogs,
					values,
					"user_id = ?",
					new String[] { String.valueOf(BagApplication
							.getSPNormal().getUserId()) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (client != null) {
				client.release();
			}
		}
	}

	/**
	 * Adds one upload_file row for each path that exists on disk, all linked to logId. Missing
	 * paths are skipped without notice. Each row is written without kp_id because -1 is passed,
	 * and each insert result is ignored, so one failed row does not stop the rest.
	 */
	public void addUploadFiles(String[] fileUrls, Long logId, String sourceid, int state, int kpId) {
		//insert files
		for (String str : fileUrls) {
			File file = new File(str);
			if (file != null && file.exists()) {
				insertUploadFile(logId,
						str, file.getName(), sourceid, state, -1);
			}
		}
	}

	/**
	 * Copies kp_id, address and port onto every upload_file row of logId. It queries the rows by
	 * log_id, then updates each one by its _id with the same values. With no matching rows nothing
	 * is updated.
	 */
	public void updateFileTargets(long logId, int kpId, String address,
			int port) {
		ContentProviderClient client = BagApplication.getInstance()
				.getContentResolver()
				.acquireContentProviderClient(
						Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider"));
		Cursor cursor = null;
		try {
			cursor = client.query(
					Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_file/file_path/0"),
					null,
					"log_id = ?",
					new String[] { String.valueOf(logId) }, null);
			ContentValues values = null;
			if (cursor != null && cursor.getCount() > 0) {
				values = new ContentValues();
				values.put("kp_id", kpId);
				values.put("address", address);
				values.put("port", port);
				// The cursor starts before the first row, so moveToNext visits every row,
				// including the first.
				while (cursor.moveToNext()) {
					int id = cursor.getInt(cursor
							.getColumnIndex("_id"));
					client.update(Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_file/log_id/0"), values,
							"_id = ?",
							new String[] { String.valueOf(id) });
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseClient(client);
			closeCursor(cursor);
		}
	}

	/**
	 * Returns the file_path of every upload_file row for logId in cursor order. Returns an empty
	 * array when there are no rows, and null when the cursor is null or the query throws.
	 */
	public String[] getFilePaths(int logId) {
		ContentProviderClient client = BagApplication.getInstance()
				.getContentResolver()
				.acquireContentProviderClient(
						Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider"));
		Cursor cursor = null;
		String[] filePaths = null;
		try {
			cursor = client.query(Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_file/file_path/0"),
					new String[] {"file_path"},
					"log_id = ?", new String[] {String.valueOf(logId)}, null);
			if (cursor != null) {
				// The array is sized from the row count before iterating, so each row fills the
				// next slot; for example, three rows fill indexes 0, 1 and 2.
				filePaths = new String[cursor.getCount()];
				int temp = 0;
				while(cursor.moveToNext()) {
					if (filePathIndex == -1) {
						filePathIndex = cursor.getColumnIndex("file_path");
					}
					filePaths[temp] = cursor.getString(filePathIndex);
					temp++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseClient(client);
			closeCursor(cursor);
		}
		return filePaths;
	}

}
