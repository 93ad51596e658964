package com.dorredex.bag.activity;

import android.content.ContentProviderClient;
import android.os.RemoteException;

import com.dorredex.bag.provider.FileTransferProvider;

class LoadSharedListTask implements Runnable{
	
	final SharedListActivity activity;
	
	LoadSharedListTask(SharedListActivity activity){
		
		this.activity = activity;
	}

		@Override
		public void run() {
			// Queries this user's transfer records, newest first, and stores the cursor on the
			// activity. what=-1 with arg1 10 tells the handler that activity.cursor is ready.
			ContentProviderClient client = activity.getContentResolver().acquireContentProviderClient(FileTransferProvider.contentUri);
			try{
				activity.cursor = client.query(FileTransferProvider.contentUri, null, "user_id = ?", new String[]{activity.userId}, "time DESC");
				
				if(activity.handler != null){
					activity.handler.sendMessage(activity.handler.obtainMessage(-1, 10, -1));
				}
			}catch (RemoteException e) {
				e.printStackTrace();
			}finally{
				// The client is released whether or not the query succeeds.
				activity.releaseClient(client);
			}
		}
		
	}
