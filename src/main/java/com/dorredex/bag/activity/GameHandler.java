/*
 * Handles results posted back to GameActivity, and every message first dismisses the loading
 * indicator. For what 1 with ret 0, it stores the returned levels and shows the current level; ret
 * -3 and -4 show result dialogs 2 and 3. Separately from what, arg1 1 shows the current level from
 * the stored levels and arg1 3 dismisses the success dialog. The activity is held weakly, and the
 * outer try prints any exception, including one from a collected activity.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class GameHandler extends Handler {
	private WeakReference<GameActivity> activityRef;

	public GameHandler(GameActivity activity) {
		activityRef = new WeakReference<GameActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		try {
			activityRef.get().dismissLoading();
			switch (msg.what) {
			case 1: {
				Bundle bundle = msg.getData();
				if (null != bundle) {
					// A bundle without "ret" reads as 0 and is handled as success.
					int ret = bundle.getInt("ret");
					if (ret == 0) {
						activityRef.get().levels = bundle
								.getParcelableArrayList("result");
						// A null result list shows result dialog 1 instead of a level.
						if (null != activityRef.get().levels) {
							try {
								activityRef.get().showPuzzleLevel(
										activityRef.get().levels,
										activityRef.get().currentLevel);
							} catch (Exception e) {
								System.gc();
								activityRef.get().finish();
								e.printStackTrace();
							} catch (Error e) {
								System.gc();
								activityRef.get().finish();
								e.printStackTrace();
							}
						} else {
							try {
								activityRef.get().showResultDialog(1);
							} catch (Exception e) {
								System.gc();
								e.printStackTrace();
								activityRef.get().finish();
							} catch (Error e) {
								System.gc();
								e.printStackTrace();
								activityRef.get().finish();
							}
						}
					} else if (ret == -1) {
						// no dialog for -1
					} else if (ret == -3) {
						activityRef.get().showResultDialog(2);
					} else if (ret == -4) {
						activityRef.get().showResultDialog(3);
					}
				}
			}
			}

			// arg1 is checked for every message, whatever its what value.
			if (msg.arg1 == 1) {
				if (null != activityRef.get().levels) {
					try {
						activityRef.get().showPuzzleLevel(
								activityRef.get().levels,
								activityRef.get().currentLevel);
					} catch (Exception e) {
						System.gc();
						activityRef.get().finish();
						e.printStackTrace();
					} catch (Error e) {
						System.gc();
						activityRef.get().finish();
						e.printStackTrace();
					}
				} else {
					try {
						activityRef.get().showResultDialog(1);
					} catch (Exception e) {
						System.gc();
						e.printStackTrace();
						activityRef.get().finish();
					} catch (Error e) {
						System.gc();
						e.printStackTrace();
						activityRef.get().finish();
					}
				}
			} else if (msg.arg1 == 3) {
				try {
					activityRef.get().dismissSuccessDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
