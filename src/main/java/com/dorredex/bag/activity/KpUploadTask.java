/*
 * Turns a list of KpUploadListBean entries into local draft rows. Each bean becomes a
 * ContentValues row whose server category and status are remapped to local type and state codes.
 * The row is then saved through UploadLogManager.saveDraft, keyed by kp id. After the loop it
 * sends the handler a message with what 0 and arg1 5, whether or not individual beans failed, so
 * the caller learns the pass is over.
 */
package com.dorredex.bag.activity;

import android.content.ContentValues;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KpUploadListBean;
import com.dorredex.bag.database.UploadLogManager;
import com.dorredex.bag.util.DateUtil;

import java.util.ArrayList;

class KpUploadTask implements Runnable {
    final SharedListHandler handler;
    /**
     * Raw list whose elements must be KpUploadListBean, because run casts them in the loop header,
     * outside the per-bean try.
     */
    final ArrayList beans;

    KpUploadTask(SharedListHandler handler, ArrayList beans) {
        this.handler = handler;
        this.beans = beans;
    }

    public void run() {
        for (KpUploadListBean bean : (ArrayList<KpUploadListBean>) beans) {
            ContentValues values = new ContentValues();
            // Each bean has its own try, so an exception in one bean skips only that bean's save
            // and the loop goes on with the next.
            try {

                values.put("kp_id", bean.getKpID());
                values.put("icon_on_server",
                           bean.getIconURL());
                values.put("title", bean.getTitle());
                values.put("category_id",
                           bean.getCategoryID());
                values.put("content", bean.getSummary());
                values.put("user_id",
                           BagApplication.getSPNormal().getUserId());

                // map the server category to the local type
                switch (bean.getCategoryID()) {

                    // Example: categoryID 3 stores type 6 and categoryID 1 stores type 2; a
                    // category outside 1 to 6 leaves the type column out of the row.
                    case 1:
                        values.put("type", 2);
                        break;
                    case 2:
                        values.put("type", 1);
                        break;
                    case 3:
                        values.put("type", 6);
                        break;
                    case 4:
                        values.put("type", 5);
                        break;
                    case 5:
                        values.put("type", 3);
                        break;
                    case 6:
                        values.put("type", 4);
                        break;
                }
                try {
                    // A parse failure is caught here on its own, so the row is still saved, just
                    // without a time column.
                    values.put("time",
                               DateUtil.parseTimeMillis(bean
                                                                .getCreateTime
                                                                        ()));
                } catch (Exception e) { e.printStackTrace(); }

                values.put("is_delable", bean.getIsDel());

                // map the server status to the local state
                switch (bean.getStatus()) {
                    // Example: status 4 stores state 7 and status 6 stores state 2; a status
                    // outside 1 to 6 leaves the state column out.
                    case 1:
                        values.put("state", 9);
                        break;
                    case 2:
                        values.put("state", 10);
                        break;
                    case 3:
                        values.put("state", 6);
                        break;
                    case 4:
                        values.put("state", 7);
                        break;
                    case 5:
                        values.put("state", 11);
                        break;
                    case 6:
                        values.put("state", 2);
                        break;
                }
                // Beans with status 0 are never saved; another unmapped status such as 7 is saved
                // without a state value.
                if (bean.getStatus() != 0) {
                    UploadLogManager.getInstance()
                            .saveDraft(bean.getKpID(), values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Sent once, after the whole list, with arg1 5 telling the handler the local save pass has
        // ended.
        handler.sendMessage(handler.obtainMessage(0, 5, 0));
    }
}
