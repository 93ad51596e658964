/*
 * Handles a tap on the shared upload list. It reads that record's state, knowledge item id and
 * server icon through FileTransferProvider, then shows a toast, makes a remote request or opens
 * the detail page depending on the state.
 */
package com.dorredex.bag.activity;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.provider.FileTransferProvider;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.database.UploadDbHelper;

class SharedListItemClickListener implements AdapterView.OnItemClickListener{

	final SharedListActivity activity;
	SharedListItemClickListener(SharedListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		//点击进入知识积分详情页面。
			if (activity.adapter != null) {
				// The tapped row id is kept on the activity as deleteId and also builds the
				// record's URI. For example, id 7 queries ".../upload_log/id/7".
				activity.deleteId = activity.adapter.getItemId(position);
				// The finally block releases the client and closes the cursor even when the query
				// or a branch throws.
				ContentProviderClient client = activity
						.getContentResolver()
						.acquireContentProviderClient(
								FileTransferProvider.contentUri);
				Cursor cursor = null;
				try {
					cursor = client
							.query(Uri
									.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_log/id/"
											+ activity.adapter.getItemId(position)),
									new String[] {
											"state",
											"kp_id",
											"icon_on_server" },
									null,
									null,
									"time DESC");
					// A null or empty cursor means no matching record, and nothing happens.
					if (cursor != null && cursor.moveToFirst()) {
						// States 1, 2, 3 and 5 show the uploading message. 4, 9 and 11 open the
						// detail page. 6 calls requestRemoteData with kp_id. 7 is a conversion
						// error, 8 means wait and 10 means still converting. Any other value does
						// nothing.
						switch (cursor.getInt(cursor
								.getColumnIndex("state"))) {
						case 1:
						case 2:
						case 3:
						case 5:
							ToastUtils
									.showToastRes(
											activity.getApplicationContext(),
											R.string.uploading_toast_txt);
							break;
						case 7:
							ToastUtils.showToastRes(
									activity.getApplicationContext(),
									R.string.convert_error_toast_txt);
							break;
						case 6:
							// Only kp_id is needed here; the icon column is used only when the
							// detail page opens.
							activity.requestRemoteData(cursor
									.getInt(cursor
											.getColumnIndex("kp_id")));
							break;
						case 4:
						case 9:
						case 11:
							// launch receives the application instance rather than the activity,
							// along with the item id and the server icon.
							int idColumn = cursor
									.getColumnIndex("kp_id");
							int iconColumn = cursor
									.getColumnIndex("icon_on_server");
							KpDetailActivity.launch(
									BagApplication.getInstance(),
									cursor.getInt(idColumn),
									cursor.getString(iconColumn));
							break;
						case 8:
							ToastUtils.showToastRes(
									activity.getApplicationContext(),
									R.string.wait_toast_txt);
							break;
						case 10:
							ToastUtils.showToastRes(
									activity.getApplicationContext(),
									R.string.converting_can_not_read);
							break;
						}
					} 
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (client != null) {
						client.release();
					}
					UploadDbHelper.closeCursor(cursor);
				}
			}
		
	
}
}
