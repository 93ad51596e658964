// Stand-in for the app's HTTP backend: the image upload of the web pages (the activation page's portrait...).
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

/** uploadimgalone.mup: one picture in the part "imgfile", kept under the files folder in "upload/". */
final class ImageUploadApi {

	private ImageUploadApi() {
	}

	static void register(Routes routes) {
		routes.add("/BagServer/uploadimgalone.mup", ImageUploadApi::upload);
	}

	/** imgfile -> {ret: 0, url} with the stored picture's address; ret 1 when no file came. */
	static Reply upload(Request request, Store store) throws Exception {
		Request.Part part = request.files.get("imgfile");
		JSONObject reply = new JSONObject(true);
		if (part == null || part.data.length == 0) {
			reply.put("ret", 1);
			return Reply.json(reply);
		}
		String name = "upload/" + UUID.randomUUID().toString().replace("-", "") + "-"
				+ Path.of(part.filename).getFileName();
		Path path = store.file(name);
		Files.createDirectories(path.getParent());
		Files.write(path, part.data);
		reply.put("ret", 0);
		reply.put("url", FileApi.url(name));
		return Reply.json(reply);
	}
}
