package com.dorredex.bag.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewStub;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.rey.material.widget.ProgressView;
import com.rey.material.widget.SnackBar;

/**
 * Fragment twin of BaseNoticeViewAcitivity: a snack bar and a progress view, each inflated from a
 * ViewStub of the fragment's layout, plus the application's loading dialog.
 */
public class BaseNoticeViewFragment extends Fragment {

	protected SnackBar snackBar;
	protected ProgressView progressView;

	/**
	 * A ViewStub can be inflated only once; a second call cannot find the stub and is only logged.
	 */
	public void initSnackBar(View rootView, int snackBarId) {
		try {
			ViewStub viewStub = (ViewStub) rootView.findViewById(snackBarId);
			View view = viewStub.inflate();
			snackBar = (SnackBar) view.findViewById(R.id.snack_bar_in_activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like initSnackBar, this works once per stub.
	 */
	public void initProgressView(View rootView, int viewStubId) {
		try {
			ViewStub viewStub = (ViewStub) rootView.findViewById(viewStubId);
			View view = viewStub.inflate();
			progressView = (ProgressView) view.findViewById(R.id.progress_pv_circular_colors);
			progressView.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showProgress() {
		try {
			if (progressView != null) {
				progressView.setVisibility(View.VISIBLE);
				progressView.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideProgress() {
		try {
			if (progressView != null) {
				progressView.stop();
				progressView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the application's loading dialog over the host activity.
	 */
	public void showLoading() {
		BagApplication.getInstance().showLoadingDialog();
	}

	/**
	 * Ends any loading shown: the progress view and the loading dialog.
	 */
	public void dismissLoading() {
		hideProgress();
		BagApplication.getInstance().dismissLoadingDialog();
	}

	/**
	 * Hides the snack bar if it is shown (G3: KnowledgeFragmentHandler).
	 */
	public void dismissSnackBar() {
		try {
			if (snackBar != null && snackBar.getState() == SnackBar.STATE_SHOWN) {
				snackBar.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showSnackBar(String text) {
		try {
			if (text != null && snackBar != null) {
				if (snackBar.getState() == SnackBar.STATE_SHOWN) {
					snackBar.dismiss();
				}
				snackBar.text(text);
				snackBar.applyStyle(R.style.SnackBarSingleLine);
				snackBar.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resource id 0 counts as no text.
	 */
	public void showSnackBar(int textId) {
		if (textId != 0 && getActivity() != null) {
			showSnackBar(getString(textId));
		}
	}

	/**
	 * Tells the user that a list came back empty.
	 */
	public void showEmptyTip(String tip) {
		hideProgress();
		showSnackBar(tip);
	}
}
