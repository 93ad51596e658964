/*
 * Declares one call listing UploadItem objects for a category id, which may throw IOException.
 */
package com.dorredex.bag.engine.dao;

import com.dorredex.bag.bean.UploadItem;

import java.io.IOException;
import java.util.ArrayList;

public interface  ShareEngine {
	
	public ArrayList<UploadItem> getUploadItems(int categoryId) throws IOException;

}
