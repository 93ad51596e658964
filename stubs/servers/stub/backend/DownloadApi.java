// Stand-in for the app's HTTP backend: what a knowledge point's offline copy is made of.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The download information of the points in "knowledgePoints" (kpID, title, summary, content,
 * category, nodeName, iconURL, videoURL, videoSour...): the files of the offline copy ("urlDL",
 * comma-separated: the point's icon and the pictures in its text; the files themselves are
 * served by {@link FileApi}) and the point's data, which the app keeps as the copy's kpInfo.
 * Every request carries the token of a logged-in user; an unknown token gets "-2".
 */
final class DownloadApi {

	private static final Pattern IMG = Pattern.compile("<img[^>]*\\ssrc=\"([^\"]+)\"", Pattern.CASE_INSENSITIVE);

	private DownloadApi() {
	}

	static void register(Routes routes) {
		routes.add("/BagServer/downloadKP4Exam.mob", DownloadApi::download);
		routes.add("/BagServer/getDownloadKPInfo.mob", DownloadApi::downloadInfo);
	}

	/**
	 * token, kpID, adapterSize -> the point as the detail screen reads it (ret 1, kpData with
	 * videoUrl, the file to keep of the video, and videoSour, its qualities) plus urlDL; "{}" for
	 * an unknown point.
	 */
	static Reply download(Request request, Store store) throws Exception {
		if (store.find("users", "token", request.param("token")) == null) {
			return Reply.text(-2);
		}
		JSONObject point = store.find("knowledgePoints", "kpID", request.param("kpID"));
		if (point == null) {
			return Reply.json("{}");
		}
		JSONObject data = KnowledgeApi.kpData(store, point);
		data.put("videoUrl", emptyToNull(point.getString("videoURL")));
		JSONObject reply = new JSONObject(true);
		reply.put("ret", 1);
		reply.put("topView", "false");
		reply.put("urlDL", join(files(point)));
		reply.put("kpData", data);
		reply.put("rList", new JSONArray());
		return Reply.json(reply);
	}

	/**
	 * token, kpID -> the point as a list row (kpID, title, summary, catagoryName, nodeName,
	 * iconURL, videoURL, "" without a video) plus urlDL, which here holds the video too; "{}" for
	 * an unknown point.
	 */
	static Reply downloadInfo(Request request, Store store) throws Exception {
		if (store.find("users", "token", request.param("token")) == null) {
			return Reply.text(-2);
		}
		JSONObject point = store.find("knowledgePoints", "kpID", request.param("kpID"));
		if (point == null) {
			return Reply.json("{}");
		}
		List<String> files = files(point);
		String video = emptyToNull(point.getString("videoURL"));
		if (video != null) {
			files.add(video);
		}
		JSONObject reply = new JSONObject(true);
		reply.put("kpID", point.getIntValue("kpID"));
		reply.put("title", point.getString("title"));
		reply.put("summary", point.getString("summary"));
		reply.put("catagoryName", point.getString("category"));
		reply.put("nodeName", point.getString("nodeName"));
		reply.put("iconURL", point.getString("iconURL"));
		reply.put("releaseTime", point.getString("releaseTime"));
		reply.put("readCount", point.getIntValue("readCount"));
		reply.put("videoURL", video == null ? "" : video);
		reply.put("urlDL", join(files));
		return Reply.json(reply);
	}

	/** The icon and the pictures of the text, in that order. */
	private static List<String> files(JSONObject point) {
		List<String> files = new ArrayList<String>();
		String icon = emptyToNull(point.getString("iconURL"));
		if (icon != null) {
			files.add(icon);
		}
		String content = point.getString("content");
		if (content != null) {
			Matcher m = IMG.matcher(content);
			while (m.find()) {
				if (!files.contains(m.group(1))) {
					files.add(m.group(1));
				}
			}
		}
		return files;
	}

	private static String join(List<String> files) {
		StringBuilder text = new StringBuilder();
		for (String file : files) {
			text.append(text.length() == 0 ? "" : ",").append(file);
		}
		return text.toString();
	}

	private static String emptyToNull(String text) {
		return text == null || text.isEmpty() ? null : text;
	}
}
