/*
 * Loads the categories for the knowledge-point menu. It reads them from the local provider, and
 * when that query returns null it fetches the list from KnowledgeEngine, inserts one row per
 * category and queries again. A resulting cursor goes to the menu's handler as code 2 in obj.
 */
package com.dorredex.bag.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Message;

import com.dorredex.bag.bean.Category;
import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.provider.KpProvider;
import com.dorredex.bag.util.BeanFactory;

class InfinitiMenuKpLoadTask implements Runnable {
    final InfinitiMenuOfKP kpMenu;

    InfinitiMenuKpLoadTask(InfinitiMenuOfKP kpMenu) {
        super();
        this.kpMenu = kpMenu;
    }

    @Override
    public void run() {
        try {
            Cursor cursor = kpMenu.queryCategories();
            // No categories kept yet: get them from the server and keep them.
            if (cursor == null) {
                for (Category category : BeanFactory.getImpl(KnowledgeEngine.class).getCategoryList()) {
                    ContentValues values = new ContentValues();
                    values.put("category_id", category.getId());
                    values.put("catagory_name", category.getCategoryName());
                    values.put("icon_url", category.getIconURL());
                    kpMenu.getContentResolver().insert(KpProvider.categoryUri, values);
                }
                cursor = kpMenu.queryCategories();
            }
            // No message is sent if the second query is still null.
            Message message = kpMenu.handler.obtainMessage(2);
            if (cursor != null) {
                message.obj = cursor;
                kpMenu.handler.sendMessage(message);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
