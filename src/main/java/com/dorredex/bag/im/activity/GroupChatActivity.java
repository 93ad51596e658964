package com.dorredex.bag.im.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.im.model.GroupProperty;
import com.dorredex.bag.im.model.IMMessage;
import com.dorredex.bag.im.view.FaceGridAdapter;
import com.dorredex.bag.im.view.FacePageAdeapter;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.viewpagerindicator.CirclePageIndicator;
import com.dorredex.bag.view.viewpagerindicator.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Chat screen of a circle (the room groupJid). Messages go out as the JSON GroupProperty body;
 * faces, the voice button, the history and the knowledge point share work as in ChatActivity.
 * Extras: groupSimpleName, circleID, isFirstCreate, groupUrl, isFromNotify.
 */
public class GroupChatActivity extends AGroupChatActivity implements View.OnClickListener {

	/** Bracketed face codes such as "[f3]", matched lazily so "[a][b]" gives two. */
	public static final Pattern multiUserChat = Pattern.compile("\\[(\\S+?)\\]");

	/** The face codes, in the order of the face map (the grids use the same order). */
	List<String> faceKeys;
	EditText messageInput;
	int facePage = 0;
	String selfHeadUrl;
	PowerManager.WakeLock wakeLock;
	View recordingContainer;
	TextView recordingHint;
	Button talkButton;
	boolean fromNotify;

	private ChatMessageAdapter chatAdapter;
	private ListView chatList;
	private View historyHeader;
	private LinearLayout faceContainer;
	private ImageView emoticonsNormal;
	private ImageView emoticonsChecked;
	private Button sendButton;
	private Button moreButton;
	private View keyboardModeButton;
	private View voiceModeButton;
	private View editLayout;
	private PopupWindow mediaPopup;
	private InputMethodManager inputMethodManager;
	private final View.OnClickListener forwardClickListener = new ForwardChoiceClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_chat);
		fromNotify = getIntent().getBooleanExtra("isFromNotify", false);
		selfHeadUrl = normalPrefs.getHeadUri();
		BagApplication.getInstance().initFaceMap();
		faceKeys = new ArrayList<String>(BagApplication.getInstance().getFaceMap().keySet());
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "group_chat");
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (groupName != null) {
			setTitle(groupName);
		}
		initViews();
	}

	private void initViews() {
		chatList = (ListView) findViewById(R.id.chat_list);
		chatList.setCacheColorHint(Color.TRANSPARENT);
		chatList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		historyHeader = LayoutInflater.from(this).inflate(R.layout.chatlistheader, null);
		historyHeader.findViewById(R.id.buttonChatHistory).setOnClickListener(
				new ChatHistoryClickListener(this));
		chatList.addHeaderView(historyHeader);
		chatAdapter = new ChatMessageAdapter(this, this, getMessages(), chatList);
		chatList.setAdapter(chatAdapter);

		messageInput = (EditText) findViewById(R.id.chat_content);
		sendButton = (Button) findViewById(R.id.chat_sendbtn);
		moreButton = (Button) findViewById(R.id.btn_more);
		sendButton.setOnClickListener(this);
		messageInput.setOnClickListener(this);
		messageInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				boolean empty = TextUtils.isEmpty(s);
				moreButton.setVisibility(empty ? View.VISIBLE : View.GONE);
				sendButton.setVisibility(empty ? View.GONE : View.VISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
		voiceModeButton = findViewById(R.id.btn_set_mode_voice);
		editLayout = findViewById(R.id.edittext_layout);
		recordingContainer = findViewById(R.id.recording_container);
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		talkButton = (Button) findViewById(R.id.btn_press_to_speak);
		talkButton.setOnTouchListener(new VoiceRecordTouchListener(this));

		faceContainer = (LinearLayout) findViewById(R.id.face_ll);
		emoticonsNormal = (ImageView) findViewById(R.id.iv_emoticons_normal);
		emoticonsChecked = (ImageView) findViewById(R.id.iv_emoticons_checked);
		emoticonsNormal.setOnClickListener(this);
		emoticonsChecked.setOnClickListener(this);
		initFacePager();
	}

	private GridView createFaceGrid(int page) {
		GridView grid = new GridView(this);
		grid.setNumColumns(7);
		grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		grid.setBackgroundColor(Color.TRANSPARENT);
		grid.setHorizontalSpacing(1);
		grid.setVerticalSpacing(1);
		grid.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		grid.setGravity(Gravity.CENTER);
		grid.setAdapter(new FaceGridAdapter(this, page));
		grid.setOnTouchListener(new MoveActionTouchListener(this));
		grid.setOnItemClickListener(new FaceGridItemClickListener(this));
		return grid;
	}

	private void initFacePager() {
		JazzyViewPager facePager = (JazzyViewPager) findViewById(R.id.face_pager);
		List<View> pages = new ArrayList<View>();
		int pageCount = (faceKeys.size() + BagApplication.NUM - 1) / BagApplication.NUM;
		for (int i = 0; i < pageCount; i++) {
			pages.add(createFaceGrid(i));
		}
		facePager.setAdapter(new FacePageAdeapter(pages, facePager));
		facePager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.mainindicator);
		indicator.setViewPager(facePager);
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				facePage = position;
			}
		});
		faceContainer.setVisibility(View.GONE);
	}

	/**
	 * The sender's part of each message: head, user id and name.
	 */
	private GroupProperty selfProperty() {
		GroupProperty property = new GroupProperty();
		property.setUserHeadUrl(selfHeadUrl);
		property.setUserID(String.valueOf(normalPrefs.getUserId()));
		property.setUserName(normalPrefs.getName());
		return property;
	}

	private void sendTextMessage() {
		String text = messageInput.getText().toString();
		if ("".equals(text)) {
			ToastUtils.show(context, "消息内容不能为空", Toast.LENGTH_SHORT);
			return;
		}
		sendGroupMessage(text, true, selfHeadUrl, groupJid, 1, selfProperty());
		messageInput.setText("");
	}

	private void hideFaces() {
		faceContainer.setVisibility(View.GONE);
		emoticonsNormal.setVisibility(View.VISIBLE);
		emoticonsChecked.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_sendbtn:
			sendTextMessage();
			break;
		case R.id.chat_content:
			chatList.setSelection(chatList.getCount() - 1);
			hideFaces();
			break;
		case R.id.iv_emoticons_normal:
			inputMethodManager.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
			emoticonsNormal.setVisibility(View.INVISIBLE);
			emoticonsChecked.setVisibility(View.VISIBLE);
			faceContainer.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_emoticons_checked:
			hideFaces();
			break;
		}
	}

	/** The "more" button (android:onClick in the layout): share a knowledge point. */
	@SuppressWarnings("deprecation")
	public void more(View view) {
		hideFaces();
		if (mediaPopup == null) {
			View choiceView = LayoutInflater.from(this).inflate(R.layout.popuwindow_send_media, null);
			choiceView.findViewById(R.id.choice_from_fav).setOnClickListener(forwardClickListener);
			choiceView.findViewById(R.id.choice_from_his).setOnClickListener(forwardClickListener);
			choiceView.findViewById(R.id.choice_from_search).setOnClickListener(forwardClickListener);
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			mediaPopup = new PopupWindow(choiceView, wm.getDefaultDisplay().getWidth(),
					wm.getDefaultDisplay().getHeight());
			mediaPopup.setFocusable(true);
			mediaPopup.setOutsideTouchable(true);
			mediaPopup.setBackgroundDrawable(new BitmapDrawable());
		}
		mediaPopup.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);
	}

	public void editClick(View v) {
		chatList.setSelection(chatList.getCount() - 1);
		hideFaces();
	}

	/** Switches from the voice button back to the text input (android:onClick). */
	public void setModeKeyboard(View view) {
		editLayout.setVisibility(View.VISIBLE);
		faceContainer.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		voiceModeButton.setVisibility(View.VISIBLE);
		messageInput.requestFocus();
		talkButton.setVisibility(View.GONE);
		boolean empty = TextUtils.isEmpty(messageInput.getText());
		moreButton.setVisibility(empty ? View.VISIBLE : View.GONE);
		sendButton.setVisibility(empty ? View.GONE : View.VISIBLE);
	}

	/** Switches to the press-to-talk button (android:onClick). */
	public void setModeVoice(View view) {
		hideKeyboard();
		editLayout.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		keyboardModeButton.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.VISIBLE);
		talkButton.setVisibility(View.VISIBLE);
		hideFaces();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 5 || resultCode != 5 || data == null) {
			return;
		}
		if (mediaPopup != null && mediaPopup.isShowing()) {
			mediaPopup.dismiss();
		}
		Bundle extras = data.getBundleExtra("result_intent_key");
		@SuppressWarnings("unchecked")
		ArrayList<KnowledgePoint> points = extras == null ? null
				: (ArrayList<KnowledgePoint>) extras.get("result_bundle_key");
		if (points == null) {
			return;
		}
		for (KnowledgePoint k : points) {
			GroupProperty property = selfProperty();
			property.setMsg("[kp_share]");
			property.setKpId(k.getKpID());
			property.setM_i(k.getIconURL());
			property.setM_n(k.getTitle());
			property.setM_s(k.getSummary());
			try {
				sendKpShare(3, groupJid, property);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (points.size() > 0) {
			loadRemoteData();
		}
	}

	@Override
	protected void showMessage(IMMessage chatMessage) {
	}

	@Override
	protected void refreshMessages(List<IMMessage> messages) {
		chatAdapter.setMessages(messages);
	}

	@Override
	protected void onResume() {
		super.onResume();
		chatAdapter.setMessages(getMessages());
	}

	@Override
	protected void onPause() {
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		super.onPause();
	}
}
