/*
 * Hosts a web comment page for one knowledge point in a JavaScript-enabled WebView and turns the
 * page's reply into a local score update and an activity result. onCreate inflates the layout,
 * configures the WebView and toolbar, and then builds the page address from the intent's kpId
 * extra and the stored user and company IDs. The page calls commentResult through the
 * "starComment" bridge, and that call hands its three strings to JudgeResultTask on the UI thread.
 * On a success code, judgeResult sets commentPosted, returns result code 1 with a "postSucc"
 * extra, and finishes the activity.
 */
package com.dorredex.bag.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.database.UserDao;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.widget.ProgressWebView;

@SuppressLint({ "SetJavaScriptEnabled,JavascriptInterface", "SetJavaScriptEnabled" })
public class StarCommentActivity extends BaseActionbarActivity implements
		Toolbar.OnMenuItemClickListener {
	private ProgressWebView webView;
	private String url;
	// Set to true only on the success path of judgeResult, just before it is sent as the
	// "postSucc" extra.
	private boolean commentPosted;

	public StarCommentActivity() {
		this.webView = null;
		this.url = null;
		this.commentPosted = false;
	}

	// kpId falls back to 0 when there is no intent or no extra. For example, userID 7, company
	// "c3" and kpId 12 end the query with userID=7&companyID=c3&kpID=12. A null company ID stops
	// here: it shows a blocking alert and loads nothing. With no network the WebView stays empty
	// and only a toast appears.
	private void loadCommentPage() {
		Intent intent = getIntent();
		int intExtra = 0;
		if (intent != null) {
			intExtra = intent.getIntExtra("kpId", 0);
		}
		int userID = BagApplication.getSPNormal().getUserId();
		String companyId = BagApplication.getSPAccount().getCompanyId();
		if (companyId == null) {
			showAlert("温馨提示", "为了体验新功能，请注销以后重新登录~");
		} else {
			this.url = "http://comment.example/WeChat/toComment.wc?platform=android&userID=" + userID +"&companyID=" + companyId 
			+"&kpID=" + intExtra;
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				this.webView.loadUrl(this.url);
			} else {
				ToastUtils.show(getApplicationContext(),
						"当前网络不可用，请检查您的网络设置~", 0);
			}
		}
	}

	// The dialog cannot be dismissed with back or an outside tap. The positive button has a null
	// listener, so it only closes the dialog. The negative button hands this activity to
	// FinishClickListener.
	private void showAlert(final String title, final String message) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setNegativeButton(
						R.string.record_camera_cancel_dialog_yes,
						new FinishClickListener(this))
				.setPositiveButton(
						R.string.record_camera_cancel_dialog_no, null)
				.setCancelable(false).show();
	}

	// This must run after setContentView so findViewById can find the views. It must also run
	// before loadCommentPage, which calls loadUrl on the webView field set here.
	@SuppressLint({ "AddJavascriptInterface", "JavascriptInterface" })
	private void initWebView() {
		this.initToolbar();
		this.webView = (ProgressWebView) super
				.findViewById(R.id.star_comment_webview);
		final WebSettings settings = this.webView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptEnabled(true);
		// -1 is WebSettings.LOAD_DEFAULT, which uses cached content when it is valid and otherwise
		// goes to the network.
		settings.setCacheMode(-1);
		settings.setDomStorageEnabled(true);
		new CommentJsBridge(this, this);
		// The activity itself is the bridge object, so the page's scripts see its
		// @JavascriptInterface methods under the name starComment.
		this.webView.addJavascriptInterface(this, "starComment");
		this.webView.setWebViewClient(new CommentWebViewClient(this));
	}

	private void initToolbar() {
		final Toolbar toolbar = (Toolbar) super
				.findViewById(R.id.web_toolbar);
		super.setSupportActionBar(toolbar);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setTitleTextColor(super.getResources().getColor(
				R.color.icons));
		super.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	// result is parsed as an integer: -1 means timeout, 0 means success, 1 means already
	// commented, 2 means bad parameters, and other values are ignored. A null or empty result does
	// nothing. A non-numeric result, state or integral throws NumberFormatException, and the catch
	// finishes the activity. For example, ("0", "1", "5") adds a score of 5.0 and then finishes
	// with postSucc set to true.
	@JavascriptInterface
	final void judgeResult(final String result, final String state,
			final String integral) {
		try {
			final boolean equals = "".equals(result);
			if (!equals && result != null) {
				switch (Integer.valueOf(result).intValue()) {
				case -1: {
					ToastUtils.showToast(this.getApplicationContext(),
							"哎呀~网络请求超时喽~");
					break;
				}
				case 0: {
					// Only state 1 credits the integral as score. Any other state skips scoring
					// but still reports success below.
					switch (Integer.valueOf(state).intValue()) {
					case 1: {
						if (integral != null && !"".equals(integral)) {
							final Float value = Float.valueOf(integral);
							new UserDao().addScore(value);
							String.format(this.getResources().getString(
									R.string._add_score), integral);
						}
						break;
					}
					default:
						break;
					}
					this.commentPosted = true;
					final Intent intent = new Intent();
					intent.putExtra("postSucc", this.commentPosted);
					this.setResult(1, intent);
					this.finish();
					break;
				}
				case 2: {
					ToastUtils.showToast(this.getApplicationContext(),
							"哎呀~请求参数不正确哦~");
					break;
				}
				case 1: {
					ToastUtils.showToast(this.getApplicationContext(),
							"亲~你已经评论过了");
					break;
				}
				default:
					break;
				}
			}
		} catch (Exception ex) {
			this.finish();
			ex.printStackTrace();
		}
	}

	// Returns false even after handling home, so the event is not reported as consumed.
	@Override
	public boolean onMenuItemClick(final MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;
		}
		return false;
	}

	// The WebView calls this on its own background thread, not the main thread. runOnUiThread
	// moves the work to the main thread before any toast, setResult or finish happens.
	@JavascriptInterface
	public void commentResult(final String result, final String state,
			final String integral) {
		this.runOnUiThread(new JudgeResultTask(this, result, state, integral));
	}

	@Override
	protected void onCreate(final Bundle bundle) {
		// Order matters: the layout must exist before initWebView looks up views, and the WebView
		// must be set up before loadCommentPage uses it.
		super.onCreate(bundle);
		super.setContentView(R.layout.star_comment_rl);
		this.initWebView();
		this.loadCommentPage();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;
		}
		return super.onOptionsItemSelected(menuItem);
	}
}
