/*
 * Chat screen for one conversation with toJid, a field declared in the superclass. onCreate reads
 * the intent extras, loads the face keys and a wake lock, and then builds the message list, the
 * input bar and a six-page face pager. onResume reloads the messages into ChatMessageAdapter2 and
 * shows or hides a history header depending on the stored message count. Typed text is sent
 * through sendMessage. Knowledge points returned by another screen are sent through sendText and
 * then followed by a score request. Several handlers each set the same group of views: the face
 * panel, the two emoticon icons, the keyboard and the voice/keyboard buttons. Any change to one of
 * these handlers must keep that group in step with the others.
 */
package com.dorredex.bag.im.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.im.cache.MessageDao;
import com.dorredex.bag.im.cache.NoticeDao;
import com.dorredex.bag.im.cache.RosterDao;
import com.dorredex.bag.im.model.IMMessage;
import com.dorredex.bag.im.view.FaceGridAdapter;
import com.dorredex.bag.im.view.FacePageAdeapter;
import com.dorredex.bag.thread.ThreadPools;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.viewpagerindicator.CirclePageIndicator;
import com.dorredex.bag.view.viewpagerindicator.JazzyViewPager;
import com.dorredex.bag.view.viewpagerindicator.JazzyViewPager.TransitionEffect;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class ChatActivity extends AChatActivity implements OnClickListener,
        OnTouchListener {

    /**
     * Captures the shortest run of non-space characters inside square brackets. For example, "hi
     * [smile]!" yields "smile".
     */
    public static final Pattern FACE_PATTERN = Pattern.compile("\\[(\\S+?)\\]");
    private InputMethodManager inputMethodManager;
    View recordingContainer;
    ChatTitleHandler handler;
    TextView recordingHint;
    EditText contentEdit = null;
    Button sendButton = null;
    Button moreButton;
    List<String> faceKeys;
    String pendingMessage;
    private View keyboardModeButton;
    private View voiceModeButton;
    private View pressToSpeakButton;
    private RelativeLayout editLayout;
    private Intent intent;
    private String headIcon;
    private boolean fromNotify;
    private ChatMessageAdapter2 chatAdapter = null;
    String userId;
    /**
     * Refreshed in onResume from the stored messages for toJid, and used to decide whether the
     * history header shows.
     */
    private int messageCount;
    DisplayImageOptions displayOptions;
    private final TransitionEffect mEffects[] = {TransitionEffect.Standard, TransitionEffect.Tablet,
            TransitionEffect.CubeIn, TransitionEffect.CubeOut, TransitionEffect.FlipVertical,
            TransitionEffect.FlipHorizontal, TransitionEffect.Stack, TransitionEffect.ZoomIn,
            TransitionEffect.ZoomOut, TransitionEffect.RotateUp, TransitionEffect.RotateDown,
            TransitionEffect.Accordion,};
    /**
     * initFacePager opens the pager at this page.
     */
    int facePageIndex = 0;
    private LinearLayout faceContainer;
    private ImageView emoticonsNormal;
    private ImageView emoticonsChecked;
    private boolean faceShown = false;
    private ListView chatList;
    PowerManager.WakeLock wakeLock;
    private View historyHeader;
    private Button historyButton;
    private TextView chooseHistoryView;
    private TextView chooseFavView;
    private TextView chooseSearchView;
    private PopupWindow mediaPopup;
    private final OnClickListener mediaClickListener = new AttachChoiceClickListener(this);
    private final OnClickListener historyClickListener = new OpenHistoryClickListener(this);
    private JazzyViewPager facePager;
    private boolean fromContact = false;
    TextView recordingTextView;
    String contactName;
    /**
     * Builds one page of the face pager as a seven-column grid. The page index i is handed to
     * FaceGridAdapter, which decides which faces the page holds. The selector and background are
     * transparent, so a tapped cell shows no highlight. The octal literal 00000000 equals 0, which
     * makes the cache colour hint fully transparent.
     */
    private GridView createFaceGrid(int i) {
        GridView gView = new GridView(this);
        gView.setNumColumns(7);
        gView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gView.setBackgroundColor(Color.TRANSPARENT);
        gView.setCacheColorHint(00000000);
        gView.setHorizontalSpacing(1);
        gView.setVerticalSpacing(1);
        gView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        gView.setGravity(Gravity.CENTER);

        gView.setAdapter(new FaceGridAdapter(this, i));
        gView.setOnTouchListener(createGridTouchListener());
        gView.setOnItemClickListener(new FaceGridClickListener(this));
        return gView;
    }

    @SuppressWarnings("deprecation")
    private void showMediaPopup(View view) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final View mediaChoiceView = LayoutInflater.from(this).inflate(
                R.layout.popuwindow_send_media, null);
        chooseFavView = (TextView) mediaChoiceView
                .findViewById(R.id.choice_from_fav);
        chooseHistoryView = (TextView) mediaChoiceView
                .findViewById(R.id.choice_from_his);
        chooseSearchView = (TextView) mediaChoiceView
                .findViewById(R.id.choice_from_search);
        chooseFavView.setOnClickListener(mediaClickListener);
        chooseHistoryView.setOnClickListener(mediaClickListener);
        chooseSearchView.setOnClickListener(mediaClickListener); 

        if (mediaPopup == null) {
            mediaChoiceView.measure(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);

            mediaPopup = new PopupWindow(mediaChoiceView,
                    wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay()
                            .getHeight());
            mediaPopup
                    .setAnimationStyle(android.R.style.Animation_Dialog);
            mediaPopup.setFocusable(true);
            mediaPopup.setOutsideTouchable(true);
            mediaPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        // Shown vertically centred relative to the window of the given anchor view, with zero
        // offsets.
        mediaPopup.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * Sends no message itself: it queues a UserInfoSyncTask for the jid on the network executor.
     * initViews calls it when no contact name is known.
     */
    private void sendMessageAsync(String jid) {
        ThreadPools.networkExecutor.execute(new UserInfoSyncTask(this,jid));
    }

    /**
     * Must run after super.onCreate, because it reads normalPrefs, which the superclass assigns.
     * The face map is rebuilt on each creation (onDestroy clears it). If loading it throws,
     * faceKeys ends up empty rather than null.
     */
    private void initIntentData() {
        intent = getIntent();
        handler = new ChatTitleHandler(this);
        headIcon = intent.getStringExtra("head_icon");
        fromNotify = intent.getBooleanExtra("isFromNotify", false);
        fromContact = intent.getBooleanExtra("from_contact", false);
        contactName = intent.getStringExtra("name");
        userId = normalPrefs.getHeadUri();

        Set<String> keySet = null;
        try {
            BagApplication.getInstance().initFaceMap();
            keySet = BagApplication.getInstance().getFaceMap().keySet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        faceKeys = new ArrayList<String>();
        if (keySet != null) {
            faceKeys.addAll(keySet);
        }
        // A screen-dim wake lock. onPause releases it when it is held.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

    }

    /**
     * Builds six grid pages, indexes 0 through 5, uses the first transition effect (Standard) and
     * links the circle indicator. The page-change listener is set on the indicator rather than on
     * the pager, because setViewPager makes the indicator the pager's listener. The panel starts
     * hidden until the emoticon icon is tapped.
     */
    private void initFacePager() {
        List<View> allFaces = new ArrayList<View>();
        for (int i = 0; i < 6; i++) {
            allFaces.add(createFaceGrid(i));
        }
        FacePageAdeapter facePageAdapter = new FacePageAdeapter(allFaces,
                facePager);
        facePager.setAdapter(facePageAdapter);
        facePager.setCurrentItem(facePageIndex);
        facePager.setTransitionEffect(mEffects[0]);

        CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.mainindicator);
        mIndicator.setViewPager(facePager);

        facePageAdapter.notifyDataSetChanged();
        faceContainer.setVisibility(View.GONE);
        mIndicator.setOnPageChangeListener(new FacePageChangeListener(this));
    }

    private OnTouchListener createGridTouchListener() {
        return new MoveActionTouchListener2(this);
    }

    /**
     * Must run after initIntentData, since it uses contactName and fromContact. The title comes
     * from the intent name, or failing that from the roster lookup. If both are null, a user-info
     * sync is queued and the UI thread sleeps for one second before the list is built; on that
     * path the title is not set in this method.
     */
    private void initViews() {
        NoticeDao imManager = getImManager();
        inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imManager != null) {
            imManager.countNoticesFrom(toJid);
        }
        faceContainer = (LinearLayout) findViewById(R.id.face_ll);
        facePager = (JazzyViewPager) findViewById(R.id.face_pager);
        keyboardModeButton = (View) findViewById(R.id.btn_set_mode_keyboard);
        voiceModeButton = (View) findViewById(R.id.btn_set_mode_voice);
        pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
        moreButton = (Button) findViewById(R.id.btn_more);
        emoticonsNormal = (ImageView) findViewById(R.id.iv_emoticons_normal);
        emoticonsChecked = (ImageView) findViewById(R.id.iv_emoticons_checked);
        editLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
        recordingTextView = (TextView) findViewById(R.id.recording_text_tv);
        emoticonsNormal.setOnClickListener(this);
        emoticonsChecked.setOnClickListener(this);

        recordingContainer = findViewById(R.id.recording_container);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        pressToSpeakButton.setOnTouchListener(new VoiceRecordTouchListener2(
                this));
        if (contactName != null) {
            setTitle(contactName);
        } else {
            contactName = RosterDao.getUsername(context, toJid);
            if (contactName != null) {
                setTitle(contactName);
            } else {
                sendMessageAsync(toJid);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException l) {
                    l.printStackTrace();
                }

            }
        }
        chatList = (ListView) findViewById(R.id.chat_list);
        chatList.setCacheColorHint(00000000);

        chatList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        List<IMMessage> msgs = getMessages();
        chatAdapter = new ChatMessageAdapter2(this, this, msgs, chatList);

        historyHeader = LayoutInflater.from(context).inflate(
                R.layout.chatlistheader, null);
        historyButton = (Button) historyHeader
                .findViewById(R.id.buttonChatHistory);
        historyButton.setOnClickListener(historyClickListener);
        // The history header is added only when the chat was not opened from the contacts list. It
        // is added before setAdapter, the order that older ListView versions require for header
        // views.
        if (!fromContact) {
            chatList.addHeaderView(historyHeader);
        }
        chatList.setAdapter(chatAdapter);
        // Touching the list hides the keyboard and the face panel; see onTouch.
        chatList.setOnTouchListener(this);
        setupScrollListener();

        contentEdit = (EditText) findViewById(R.id.chat_content);
        contentEdit.setOnTouchListener(this);
        contentEdit.setOnClickListener(this);

        sendButton = (Button) findViewById(R.id.chat_sendbtn);
        sendButton.setOnClickListener(this);
        contentEdit.addTextChangedListener(new ContentTextWatcher(this));
        initFacePager();
    }

    private NoticeDao getImManager() {
        return NoticeDao.getInstance(context);
    }

    /**
     * The same placeholder is used for loading, for an empty URI and for a failure. Images are
     * cached in memory and on disk and drawn with 20-pixel rounded corners. These options are
     * rebuilt on every onResume.
     */
    private void initDisplayOptions() {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnFail(R.drawable.image_loading).cacheInMemory(true)
                .cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(20))
                .build();
    }

    /**
     * Image loading pauses only while the list flings, not during slow drags, so images keep
     * loading as the user scrolls by hand.
     */
    private void setupScrollListener() {
        if (chatList != null) {
            boolean pauseOnScroll = false; // or true
            boolean pauseOnFling = true; // or false
            OnScrollListener listener = new PauseOnScrollListener(imageLoader,
                    pauseOnScroll, pauseOnFling);
            chatList.setOnScrollListener(listener);
        }

    }

    /**
     * Returns the face panel and the emoticon icons to their closed state while the keyboard
     * opens.
     */
    private void showKeyboard() {
        inputMethodManager.showSoftInput(contentEdit, 0);
        faceContainer.setVisibility(View.GONE);
        emoticonsNormal.setVisibility(View.VISIBLE);
        emoticonsChecked.setVisibility(View.INVISIBLE);
        faceShown = false;
    }

    private void scrollToBottom() {
        // count - 1 selects the last row. When the history header is present, it is included in
        // the count.
        chatList.setSelection(chatList.getCount() - 1);
        if (faceContainer.getVisibility() == View.VISIBLE) {
            faceContainer.setVisibility(View.GONE);
            emoticonsNormal.setVisibility(View.VISIBLE);
            emoticonsChecked.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the exact empty string is rejected, so text made only of spaces is still sent. The head
     * icon is re-read from preferences before each send, and the literal 1 is passed through as
     * sendMessage's last argument. On success the field is cleared. On any exception a failure
     * toast appears and the typed text is restored.
     */
    private void sendTextMessage() {
        String chatText = contentEdit.getText().toString();
        if ("".equals(chatText)) {
            ToastUtils.show(context, "消息内容不能为空", Toast.LENGTH_SHORT);
            return;
        }
        try {
            headIcon = BagApplication.getSPNormal().getHeadUri();
            sendMessage(
                    chatText,
                    fromContact,
                    headIcon,
                    contactName,1);
            contentEdit.setText("");
        } catch (Exception e) {
            ToastUtils.show(context, "信息发送失败", Toast.LENGTH_SHORT);
            contentEdit.setText(chatText);
        }
    }

    /**
     * Does nothing when the popup was never created or is already closed.
     */
    protected void dismissMediaPopup() {
        if (mediaPopup != null && mediaPopup.isShowing()) {
            mediaPopup.dismiss();
        }
    }

    /**
     * Closes the face panel first, so it is not left open under the media popup.
     */
    public void more(View view) {
        if (faceContainer.getVisibility() == View.VISIBLE) {
            faceContainer.setVisibility(View.GONE);
            emoticonsNormal.setVisibility(View.VISIBLE);
            emoticonsChecked.setVisibility(View.INVISIBLE);
        }
        showMediaPopup(view);
    }

    @Override
    protected void showMessage(IMMessage message) {
    }

    @Override
    protected void refreshMessages(List<IMMessage> messages) {
        chatAdapter.updateMessages(messages);
    }

    public void editClick(View v) {
        scrollToBottom();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 5:
                Bundle extras_share = data.getBundleExtra("result_intent_key");
                // Unchecked cast. A missing list ends this case without sending anything.
                ArrayList<KnowledgePoint> knowledgePoints = (ArrayList<KnowledgePoint>)extras_share.get("result_bundle_key");
                if(knowledgePoints==null)
                    break;
                for(KnowledgePoint k:knowledgePoints)
                {
                    try {
                    	sendText("[kp_share]{\"kpId\":\"" + k.getKpID() + "\",\"m_i\":\"" + k.getIconURL() + "\",\"m_n\": \"" +
                        escapeJson(k.getTitle()) +  "\",\"m_s\":\"" + escapeJson(k.getSummary()) + "\"}", 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }  
                }
                if(knowledgePoints.size()>0)
                {
                loadRemoteData();
                }
            break;
           
        }

    }

    /**
     * Escapes only backslashes and double quotes, backslashes first so that the backslashes added
     * for quotes are not doubled. For example, C:\x "y" becomes C:\\x \"y\". Reversing the order
     * would turn each quote into \\", which breaks the string. A null input becomes the text
     * "null" through String.valueOf. Newlines and other control characters pass through unchanged.
     */
    public static String escapeJson(String s) {
        return String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                this.finish();
                break;
            case R.id.chat_content:
                scrollToBottom();
                break;
            case R.id.iv_emoticons_normal:
                // Opens the face panel: the keyboard is hidden, the UI thread blocks for 80 ms,
                // and then the panel is shown.
                contentEdit.requestFocus();
                emoticonsNormal.setVisibility(View.INVISIBLE);
                emoticonsChecked.setVisibility(View.VISIBLE);
                inputMethodManager.hideSoftInputFromWindow(
                        contentEdit.getWindowToken(), 0);
                try {
                    Thread.sleep(80);// short pause before the face panel is shown
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                faceContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_emoticons_checked: // 点击隐藏表情选择框
                emoticonsNormal.setVisibility(View.VISIBLE);
                emoticonsChecked.setVisibility(View.INVISIBLE);
                faceContainer.setVisibility(View.GONE);
                break;
            case R.id.chat_sendbtn:
                sendTextMessage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews runs its findViewById calls. If initIntentData
        // throws, the error is printed and initViews still runs.
        setContentView(R.layout.chat);
        try {
            initIntentData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews();
    }

    @Override
    public void onDestroy() {
        // Clears the shared face map so the next chat rebuilds it in initIntentData. Also removes
        // any pending handler messages so none are delivered to this destroyed screen.
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
        try {
            BagApplication.getInstance().getFaceMap().clear();
            if (handler != null)
                handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so messages stored while the screen was paused appear. The history
        // header shows only when there are more than 50 messages from toJid: 50 hides it and 51
        // shows it. Any Exception or Error here closes the screen.
        super.onResume();
        try {
            initDisplayOptions();
            messageCount = MessageDao.getInstance(context).countMessagesFrom(
                    toJid);
            if (messageCount <= 50) {
                historyHeader.setVisibility(View.GONE);
            } else {
                historyHeader.setVisibility(View.VISIBLE);
            }
            chatAdapter.updateMessages(getMessages());
        } catch (Exception e) {
            finish();
            e.printStackTrace();
        } catch (Error e) {
            finish();
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.chat_list:
                hideKeyboard();
                inputMethodManager.hideSoftInputFromWindow(
                        contentEdit.getWindowToken(), 0);
                faceContainer.setVisibility(View.GONE);
                faceShown = false;
                break;
            case R.id.chat_content:
                showKeyboard();
                break;
        }
        return false;
    }

    /**
     * 显示语音图标按钮
     * 
     * @param view
     */
    public void setModeKeyboard(View view) {
        // The clicked keyboard button is hidden and the voice button shown in its place. The send
        // button replaces the more button only when the field already holds text.
        editLayout.setVisibility(View.VISIBLE);
        faceContainer.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        voiceModeButton.setVisibility(View.VISIBLE);
        // 隐藏语音按住说话按钮
        contentEdit.requestFocus();
        pressToSpeakButton.setVisibility(View.GONE);
        if (TextUtils.isEmpty(contentEdit.getText())) {
            moreButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 显示键盘图标
     * 
     * @param v
     */
    public void setModeVoice(View v) {
        // Hides the keyboard while the input still has focus, then hides the edit row and face
        // panel and shows the press-to-speak button. The more button is shown and the send button
        // hidden, whatever the field holds.
        hideKeyboardIfNeeded();
        editLayout.setVisibility(View.GONE);
        faceContainer.setVisibility(View.GONE);
        v.setVisibility(View.GONE);
        keyboardModeButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
        pressToSpeakButton.setVisibility(View.VISIBLE);
        emoticonsNormal.setVisibility(View.VISIBLE);
        emoticonsChecked.setVisibility(View.INVISIBLE);

    }

    private void hideKeyboardIfNeeded() {
        // Skipped when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN, and also when
        // no view has focus, since there is then no window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
