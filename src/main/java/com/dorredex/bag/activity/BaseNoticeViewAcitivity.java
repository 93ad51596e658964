package com.dorredex.bag.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewStub;

import com.jallevan.bag.R;
import com.rey.material.widget.ProgressView;
import com.rey.material.widget.SnackBar;

public class BaseNoticeViewAcitivity extends AppCompatActivity {

	protected SnackBar snackBar;
	protected ProgressView progressView;

	/**
	 * A ViewStub can be inflated only once. A second call cannot find the stub, fails, and is only
	 * logged.
	 */
	public void initSnackBar(int snackBarId) {
		try {
			ViewStub viewStub = (ViewStub) findViewById(snackBarId);
			View view = viewStub.inflate();
			SnackBar snackbar = (SnackBar) view.findViewById(R.id.snack_bar_in_activity);
			this.snackBar = snackbar;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showSnackBar(String text) {
		try {
			if (text != null && snackBar != null) {
				if (snackBar.getState() == 1) {
					this.snackBar.b();
				}
				this.snackBar.a(text);
				this.snackBar.a(R.style.SnackBarSingleLine).a();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls both b() and a() without checking visibility, unlike hideProgressIfShown.
	 */
	public void hideProgress() {
		try {
			if (progressView != null) {
				progressView.b();
				progressView.a();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showSnackBarRes(int text) {
		try {
			// Resource id 0 counts as no text, and nothing is shown.
			if (text != 0 && snackBar != null) {
				if (snackBar.getState() == 1) {
					this.snackBar.b();
				}
				this.snackBar.a(getString(text));
				this.snackBar.a(R.style.SnackBarSingleLine).a();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls b() only while the progress view is shown.
	 */
	public void hideProgressIfShown() {
		try {
			if (progressView != null && progressView.isShown()) {
				this.progressView.b();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like initSnackBar, this works once per stub. Later calls fail and are only logged.
	 */
	public void initProgress(int viewStubId) {
		try {
			ViewStub viewStub = (ViewStub) findViewById(viewStubId);
			View view = viewStub.inflate();
			progressView = (ProgressView) view.findViewById(R.id.progress_pv_circular_colors);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
