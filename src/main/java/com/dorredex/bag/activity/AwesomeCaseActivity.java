/*
 * A form for composing a case from a title plus a chosen person, score and map node. Each label
 * starts a picker for a result, using request code 13 for the person, 2 for the score and 12 for
 * the node. onActivityResult writes the picked values into the label text and the userId, score
 * and mapId fields. Commit checks each label's text against its placeholder string; a new case is
 * uploaded through a Volley queue, while an edit is bundled and handed to UploadActivity. Back,
 * home and toolbar home all go through confirmLeave. onCreate binds the views before
 * restoreFromBundle fills them.
 */
package com.dorredex.bag.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.StringRequest;
import com.jallevan.bag.R;
import com.dorredex.bag.bean.Branch;
import com.dorredex.bag.bean.KnowledgeBean;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.engine.StringResultEngine;
import com.dorredex.bag.view.custom.LableCustom;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

public class AwesomeCaseActivity extends BaseNoticeViewAcitivity implements
		Toolbar.OnMenuItemClickListener, View.OnClickListener {

	EditText titleEdit;
	/**
	 * The node ID, taken from edit data or from the node picker's Branch, and sent as "node_id"
	 * when editing.
	 */
	int mapId;
	/**
	 * Set from edit data or from the person picker, which gives -1 when no "user_id" extra comes
	 * back.
	 */
	int userId;

	private LableCustom peopleLabel;

	private LableCustom scoreLabel;

	private LableCustom nodeLabel;
	private RequestQueue requestQueue;
	private AwesomeCaseHandler handler;
	Bundle extras;
	/**
	 * This is true only when the launch extras carried a "kpEditInfor" parcelable. It decides
	 * whether commit uploads at once or forwards to UploadActivity.
	 */
	boolean editing = false;

	/**
	 * Both callbacks hold this activity and are attached to every engine that submitCase builds.
	 */
	private FailureCallback uploadListener = new AwesomeCaseErrorCallback(this);

	private SessionExpiredCallback errorListener = new AwesomeCaseRetryCallback(
			this);

	/**
	 * Defaults to 5 and is passed to AllocationScoreActivity, so the slider opens at the current
	 * value.
	 */
	int score = 5;

	private void initViews() {
		setupToolbar();
		bindViews();
	}

	public static void openAwesomeCase(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, AwesomeCaseActivity.class);
		context.startActivity(intent);
	}

	/**
	 * A null bundle opens an empty form; a bundle with "kpEditInfor" opens it in edit mode, and
	 * "cardID" with related keys is carried on to UploadActivity.
	 */
	public static void openAwesomeCaseWithExtras(Context context, Bundle extras) {
		Intent intent = new Intent();
		intent.setClass(context, AwesomeCaseActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}

	private void restoreFromBundle(Bundle extras) {
		// Writes into the labels, so bindViews must already have run. The two try blocks are
		// independent, so a failure filling the person or score still lets the node be filled.
		if (extras != null && extras.getParcelable("kpEditInfor") != null) {
			// 有值，说明是重新编辑
			editing = true;
			KnowledgeBean knowledgeBean = (KnowledgeBean) extras
					.getParcelable("kpEditInfor");
			titleEdit.setText(knowledgeBean.getKpTitle());
			// 奖励用户，用户ID
			try {
				userId = knowledgeBean.getExampleId();
				peopleLabel.setLableIconUrl(knowledgeBean
						.getExampleHeadIconUrl());
				peopleLabel.setLableName(knowledgeBean.getExampleName());
				score = knowledgeBean.getExampleScore();
				// For example, a score of 5 shows as "+5分"; the primary color marks the label as
				// chosen.
				scoreLabel.setLableName(String.format("+%d分",
						score));
				scoreLabel.setlableNameTvColor(getResources().getColor(R.color.primary));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				mapId = knowledgeBean.getMapId();
				nodeLabel.setLableName(knowledgeBean.getMapName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Positive finishes the activity through ConfirmExitDialogBuilder; negative only closes the
	 * dialog.
	 */
	private void showConfirmDialog(String title, String content) {
		SimpleDialog.Builder builder = new ConfirmExitDialogBuilder(this,
				R.style.SimpleDialogLight);
		builder.message(content).title(title)
				.positiveAction(getString(R.string.ok_text))
				.negativeAction(getString(R.string.no_text));
		DialogFragment fragment = DialogFragment.newInstance(builder);
		fragment.show(this.getSupportFragmentManager(), null);
	}

	private void submitCase(String title) {
		try {
			// The engine is passed as both the success and the error listener of the request, and
			// it reports to the handler created in onCreate.
			StringResultEngine stringEngin = new StringResultEngine(handler, 1);
			stringEngin.setFailureListener(uploadListener);
			stringEngin.setSessionListener(errorListener);
			StringRequest request = RequestManager.getInstance().createUploadRequest(
					stringEngin, stringEngin, title);
			// The result arrives later through the handler; nothing else happens here.
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindViews() {
		titleEdit = (EditText) findViewById(R.id.textfield_et_char_counter);
		peopleLabel = (LableCustom) findViewById(R.id.choose_awesome_people_lable);
		peopleLabel.setOnClickListener(this);
		scoreLabel = (LableCustom) findViewById(R.id.choose_awesome_score);
		scoreLabel.setOnClickListener(this);
		nodeLabel = (LableCustom) findViewById(R.id.choose_node_lable);
		nodeLabel.setOnClickListener(this);
		Button commitButton = (Button) findViewById(R.id.awesome_case_commit_btn);
		commitButton.setOnClickListener(this);
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id._awesome_case_toolbar);
		setSupportActionBar(toolbar);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * 重新提交数据
	 */
	final void reloadCaseData() {
		try {
			// This uses the same queue as submitCase, so it only works between onCreate and
			// onDestroy.
			requestQueue.add(RequestManager.getInstance()
					.createRetryRequest());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			confirmLeave();
			break;
		}

		// Returning false leaves the event unconsumed.
		return false;
	}

	private void confirmLeave() {
		try {
			// 检查是否有数据填入
			if (titleEdit != null
					&& !titleEdit.getText().toString().equals("")) {
				// 有数据输入
				String title = getString(R.string.hint);
				String message = getString(R.string.sure_to_go_back);
				showConfirmDialog(title, message);
			} else if (nodeLabel != null && !nodeLabel.getLableName().equals(getString(R.string.choose_node_name))) {
				String title = getString(R.string.hint);
				String message = getString(R.string.sure_to_go_back);
				showConfirmDialog(title, message);
			}else if (peopleLabel != null && !peopleLabel.getLableName().equals(getString(R.string.aweosme_case_people_name))) {
				String title = getString(R.string.hint);
				String message = getString(R.string.sure_to_go_back);
				showConfirmDialog(title, message);
			}else if (scoreLabel != null && !scoreLabel.getLableName().equals(getString(R.string.aweosme_case_choice_score))) {
				String title = getString(R.string.hint);
				String message = getString(R.string.sure_to_go_back);
				showConfirmDialog(title, message);
			} else {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The switch is on the request code, not the result code. Each case has its own try, so a
		// missing intent or extra leaves the earlier values in place.
		switch (requestCode) {
		case 2:
			// 分数
			try {
				// Falls back to 5 when the picker returns no score.
				score = intent.getIntExtra("score_value", 5);
				scoreLabel.setLableName(String.format("+%d分", score));
				scoreLabel.setlableNameTvColor(getResources().getColor(R.color.primary));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 12:
			// branch
			try {
				Bundle bundle = intent.getExtras();
				Branch branch = (Branch) bundle.getParcelable("node");
				nodeLabel.setLableName(branch.getNodeName());
				mapId = branch.getNodeID();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 13:
			// user
			try {
				String userIcon = intent.getStringExtra("user_icon");
				String userName = intent.getStringExtra("user_name");
				// The icon and name labels change only when the picker returns them, but userId is
				// always overwritten, with -1 as the default.
				userId = intent.getIntExtra("user_id", -1);
				if (userIcon != null)
					peopleLabel.setLableIconUrl(userIcon);
				if (userName != null)
					peopleLabel.setLableName(userName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}
	

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// One intent is shared by whichever picker the clicked label opens.
		Intent intent = new Intent();
		switch (viewId) {
		case R.id.choose_awesome_people_lable:
			intent.setClass(this, ChoicePeopleAcitivity.class);
			startActivityForResult(intent, 13);
			break;
		case R.id.choose_awesome_score:
			intent.setClass(this, AllocationScoreActivity.class);
			intent.putExtra("score_value", score);
			startActivityForResult(intent, 2);
			break;
		case R.id.choose_node_lable:
			intent.setClass(this, KnowledgeMapActivity.class);
			startActivityForResult(intent, 12);
			break;
		case R.id.awesome_case_commit_btn:
			try {
				// 判断是否有输入的值，否则，抛toast
				if (titleEdit.getText().toString().equals("")) {
					Toast.makeText(
							getApplicationContext(),
							R.string.edittext_hint_input_awesome_case_title,
							Toast.LENGTH_SHORT).show();
				}else if(peopleLabel.getLableName().equals(getString(R.string.aweosme_case_people_name))){
					Toast.makeText(
							getApplicationContext(),
							R.string.notice_choose_people,
							Toast.LENGTH_SHORT).show();
				}else if (scoreLabel.getLableName()
						.equals(getString(R.string.aweosme_case_choice_score))) {
					Toast.makeText(getApplicationContext(),
							R.string.notice_choose_score,
							Toast.LENGTH_SHORT).show();
				} else if (nodeLabel.getLableName().equals(
						getString(R.string.choose_node_name))) {
					Toast.makeText(getApplicationContext(),
							R.string.choose_node_name,
							Toast.LENGTH_SHORT).show();
				} else {
					// 判断title是否超过字数
					if (titleEdit.getText().toString().length() > 30) {
						Toast.makeText(
								getApplicationContext(),
								R.string.notice_title_text_count_overflow,
								Toast.LENGTH_SHORT).show();
					} else if (!editing) {
						submitCase(titleEdit.getText().toString());
					} else {
						// 数据回传修改
						Bundle bundle = new Bundle();
						bundle.putString("awesome_case_title",
								titleEdit.getText().toString());
						bundle.putInt("user_id", userId);
						bundle.putInt("node_id", mapId);
						bundle.putInt("score_value", score);
						// Card data is copied only when the launch extras hold a "cardID", and it
						// is marked with "isCardAdvise".
						Bundle mBundle = getIntent().getExtras();
						// 传递所有卡片数据
						if (mBundle != null && mBundle.getString("cardID") != null) {
							bundle.putBoolean("isCardAdvise", true);
							bundle.putString("cardID", mBundle.getString("cardID"));
							bundle.putString("cardCategory", mBundle.getString("cardCategory"));
							bundle.putString("cardAdvise", mBundle.getString("cardAdvise"));
						}
						if (editing) {
							// 返回修改数据
							bundle.putBoolean("reEdit", editing);
							// Forwards the original edit parcelable unchanged, so UploadActivity
							// gets both the old and the new values.
							bundle.putParcelable("editData",
									extras.getParcelable("kpEditInfor"));
						}
						// 直接jump to uploadactivity
						UploadActivity.start(this, "awesome_case", bundle);
						// Finishing after the launch takes this form off the back stack.
						finish();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_awesome_case);
		initViews();
		extras = getIntent().getExtras();
        // The queue and handler are created here, after the views, so submitCase and
        // reloadCaseData need onCreate to have completed.
        requestQueue = Volley.newRequestQueue(this);
		handler = new AwesomeCaseHandler(this);
		restoreFromBundle(extras);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels queued requests tagged with this activity, then clears pending handler messages
		// so no result is handled after destruction.
		requestQueue.cancelAll(this);
		requestQueue.stop();
		requestQueue = null;
		handler.removeCallbacksAndMessages(null);
		titleEdit = null;
		peopleLabel = null;
		scoreLabel = null;
		nodeLabel = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key stops the default finish; confirmLeave decides whether to leave.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmLeave();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			confirmLeave();
			break;
		}
		// Home still falls through to the superclass after confirmLeave has run.
		return super.onOptionsItemSelected(item);
	}


}
