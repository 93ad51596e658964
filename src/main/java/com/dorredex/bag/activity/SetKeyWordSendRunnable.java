package com.dorredex.bag.activity;

/**
 * Saves the point as a draft (the upload dialog's save button, online or not), then reports to
 * the handler (3), which opens the shared list.
 */
class SetKeyWordSendRunnable implements Runnable {
	final SetKeyWordActivity activity;

	SetKeyWordSendRunnable(SetKeyWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.saveDraftByType();
			if (activity.handler != null) {
				activity.handler.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
