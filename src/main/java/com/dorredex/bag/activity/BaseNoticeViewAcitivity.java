/*
 * Base activity offering a snack bar and a circular progress view, each inflated on demand from a
 * ViewStub by initSnackBar or initProgress. The show and hide methods do nothing until the
 * matching init method has run, and every method prints and swallows its exceptions.
 */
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

	public void initSnackBar(int snackBarId) {
		try {
			ViewStub viewStub = (ViewStub) findViewById(snackBarId);
			// A ViewStub inflates only once. A second call finds no stub, the resulting exception
			// is caught, and snackBar keeps its earlier value.
			View view = viewStub.inflate();
			SnackBar snackbar = (SnackBar) view.findViewById(R.id.snack_bar_in_activity);
			this.snackBar = snackbar;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showSnackBar(String text) {
		try {
			// Null text, or a snack bar that was never initialised, means nothing is shown.
			if (text != null && snackBar != null) {
				// A bar reporting state 1 is dismissed before the new text and style are applied.
				if (snackBar.getState() == 1) {
					this.snackBar.dismiss();
				}
				this.snackBar.text(text);
				this.snackBar.applyStyle(R.style.SnackBarSingleLine);
				this.snackBar.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops and hides the progress view without checking visibility, unlike hideProgressIfShown.
	 */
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

	public void showSnackBarRes(int text) {
		try {
			// Resource id 0 is treated as no text.
			if (text != 0 && snackBar != null) {
				if (snackBar.getState() == 1) {
					this.snackBar.dismiss();
				}
				this.snackBar.text(getString(text));
				this.snackBar.applyStyle(R.style.SnackBarSingleLine);
				this.snackBar.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls stop() only while the progress view is shown.
	 */
	public void hideProgressIfShown() {
		try {
			if (progressView != null && progressView.isShown()) {
				this.progressView.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initProgress(int viewStubId) {
		try {
			ViewStub viewStub = (ViewStub) findViewById(viewStubId);
			// As with initSnackBar, the stub can only be inflated once, and a failed lookup leaves
			// progressView unchanged.
			View view = viewStub.inflate();
			progressView = (ProgressView) view.findViewById(R.id.progress_pv_circular_colors);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
