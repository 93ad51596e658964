package com.dorredex.bag.im.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.BaseUser;
import com.dorredex.bag.im.cache.MessageDao;
import com.dorredex.bag.im.model.IMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The stored messages with one friend or circle (extra "to": the jid), a page at a time, newest
 * page first; the history can be cleared.
 */
public class ChatHistoryActivity extends ActivitySupport {

	/** Bracketed face codes such as "[f3]". */
	static final Pattern facePattern = Pattern.compile("\\[(\\S+?)\\]");

	String jid;
	/** The friend whose history this is, when known; otherwise friendJid names it. */
	BaseUser friend;
	String friendJid;
	MessageDao historyDao;
	ChatHistoryAdapter adapter;
	List<IMMessage> messageList;
	int pageSize = 20;
	int currentPage = 1;
	int totalPages = 1;
	TextView pageIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_history);
		jid = getIntent().getStringExtra("to");
		friendJid = jid;
		BagApplication.getInstance().initFaceMap();
		historyDao = MessageDao.getInstance(context);

		int count = historyDao.countMessagesFrom(jid);
		totalPages = count == 0 ? 1 : (count + pageSize - 1) / pageSize;
		messageList = historyDao.queryMessages(jid, currentPage, pageSize);
		if (messageList == null) {
			messageList = new ArrayList<IMMessage>();
		}

		ListView listView = (ListView) findViewById(R.id.history_list);
		adapter = new ChatHistoryAdapter(this, this, messageList);
		listView.setAdapter(adapter);
		adapter.setMessages(messageList);

		pageIndicator = (TextView) findViewById(R.id.history_page);
		pageIndicator.setText(currentPage + "");
		((TextView) findViewById(R.id.history_total)).setText("/" + totalPages);
		findViewById(R.id.history_prev).setOnClickListener(new PrevPageClickListener(this));
		findViewById(R.id.history_next).setOnClickListener(new NextPageClickListener(this));
		findViewById(R.id.history_back).setOnClickListener(new FinishClickListener(this));
		findViewById(R.id.history_clear).setOnClickListener(new ClearAndFinishClickListener(this));
	}
}
