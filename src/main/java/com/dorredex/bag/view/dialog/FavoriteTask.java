/*
 * Background job that adds the clicked knowledge point to favorites through KnowledgeEngine. It
 * stores the id and result on the owning listener, then sends an arg1=1 message so DownloadHandler
 * shows the outcome on its own thread.
 */
package com.dorredex.bag.view.dialog;

import android.os.Message;
import android.view.View;

import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.view.custom.ListItemClickableBtn;

class FavoriteTask implements Runnable {
	final KnowledgePointItemListener owner;
	final View view;

	FavoriteTask(KnowledgePointItemListener owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run() {
		if (owner.handler != null) {
			Message msg = owner.handler.obtainMessage();
			msg.arg1 = 1;
			KnowledgeEngine knowledgeEngine = BeanFactory.getImpl(KnowledgeEngine.class);
			// The view must be a ListItemClickableBtn; the id is kept on the owner because the
			// handler adds it to favoriteIds.
			owner.currentKpId = ((ListItemClickableBtn) view).getKpID();
			// If the call throws, favoriteResult is reset to 0 and the message is still
			// sent.
			try {
				owner.favoriteResult = knowledgeEngine.add2Favorites(owner.accountPrefs,
						owner.accountPrefs.getToken(),
						owner.currentKpId);
			} catch (Exception e) {
				owner.favoriteResult = 0;
				e.printStackTrace();
			}
			// Sent only after both fields are written, so the handler reads this call's values.
			owner.handler.sendMessage(msg);
		}
	}
}
