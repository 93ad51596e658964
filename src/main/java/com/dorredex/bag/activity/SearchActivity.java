package com.dorredex.bag.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jallevan.bag.ActivityState;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.bean.Search;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.service.RemoteService;
import com.dorredex.bag.util.DeviceUtil;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.adapter.KnowledgePointAdapter;
import com.dorredex.bag.view.custom.HotWordSwitcher;

import java.util.ArrayList;
import java.util.List;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

/**
 * 关键词搜索：热词（换一批），按关键词或热词搜索知识点，结果打开详情；
 * 从聊天进入（from_where=1）时可多选结果，以 resultCode 5 返回所选知识点
 */
public class SearchActivity extends BaseActionbarActivity {

	/** 1 搜索面板，2 结果列表 */
	int pageState = 1;
	/** 2 正在输入，其余为 1 */
	int inputMode = 1;
	/** 1 从聊天选择知识点 */
	int followType = 0;
	boolean followMode = false;

	Context appContext;
	Activity hostActivity;
	SearchHandler handler;
	private RequestQueue requestQueue;

	View searchPanel;
	ListView resultListView;
	AutoCompleteTextView searchInput;
	HotWordSwitcher hotWordSwitcher;
	ImageView refreshIcon;
	Animation refreshAnimation;

	int hotWordPage = 1;
	int resultPage = 0;
	ArrayList<Search> hotWordList;
	List<String> hotWords = new ArrayList<String>();
	ArrayAdapter<String> hotWordAdapter;
	Search searchResult;
	KnowledgePointAdapter resultAdapter;

	Menu optionsMenu;
	MenuItem searchMenuItem;
	Configuration.Builder toastConfigBuilder;

	ActivityState remoteService;
	boolean serviceBound;
	private SearchServiceConnection serviceConnection = new SearchServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_main);
		appContext = getApplicationContext();
		hostActivity = this;
		handler = new SearchHandler(this);
		requestQueue = Volley.newRequestQueue(this);
		toastConfigBuilder = new Configuration.Builder();
		followType = getIntent().getIntExtra("from_where", 0);

		Toolbar toolbar = (Toolbar) findViewById(R.id.search_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("关键词搜索");

		SearchClickListener clickListener = new SearchClickListener(this);
		findViewById(R.id.abs_back_llayout).setOnClickListener(clickListener);
		findViewById(R.id.abs_right_btn).setOnClickListener(clickListener);
		findViewById(R.id.change_key_word).setOnClickListener(clickListener);
		findViewById(R.id.search_right_btn).setOnClickListener(clickListener);

		searchPanel = findViewById(R.id.search_panel_ll);
		searchInput = (AutoCompleteTextView) findViewById(R.id.et_search);
		searchInput.setOnClickListener(clickListener);
		searchInput.setOnKeyListener(new SearchKeyListener(this));
		refreshIcon = (ImageView) findViewById(R.id.change_key_word_iv);
		refreshAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		refreshAnimation.setDuration(600);
		hotWordSwitcher = (HotWordSwitcher) findViewById(R.id.hot_word_switcher);
		hotWordSwitcher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String word = hotWordSwitcher.getCurrentWord();
				if (word != null) {
					searchHotWord(word, 1);
				}
			}
		});

		resultListView = (ListView) findViewById(R.id.search_result_lv);
		resultListView.setOnItemClickListener(new SearchItemClickListener(this, this));
		resultListView.setVisibility(View.GONE);

		loadHotWords(hotWordPage);
	}

	/** 请求第 page 页热词，结果由 SearchResponseListener(1) 交给 SearchHandler */
	void loadHotWords(int page) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtils.showToastRes(appContext, R.string._network_error);
			return;
		}
		Search search = new Search();
		search.setPageNumber(page);
		requestQueue.add(RequestManager.getInstance().getHotWordRequest(
				new SearchResponseListener(this, this, 1, search, 1), new SearchErrorListener(this), page));
	}

	/** 搜索输入框中的关键词 */
	void search(TextView input, int page) {
		String keyword = input.getText().toString().trim();
		if (keyword.length() == 0) {
			ToastUtils.show(this, "请输入关键词", Toast.LENGTH_SHORT);
			return;
		}
		searchHotWord(keyword, page);
	}

	/** 按关键词搜索第 page 页，结果由 SearchResponseListener(2) 交给 SearchHandler */
	public void searchHotWord(String keyword, int page) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtils.showToastRes(appContext, R.string._network_error);
			return;
		}
		Search search = new Search();
		search.setHotWord(keyword);
		search.setPageNumber(page);
		search.setStudyObjectID(BagApplication.getSPNormal().getRoleCode());
		requestQueue.add(RequestManager.getInstance().getSearchRequest(
				new SearchResponseListener(this, this, 2, search, 2), new SearchErrorListener(this),
				search, DeviceUtil.getScreenWidth(this)));
	}

	static void setSwitcherWords(HotWordSwitcher switcher, String[] words) {
		switcher.setWords(words);
	}

	void hideKeyboard() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null && searchInput != null) {
			manager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		}
	}

	/** 选择模式下返回所选知识点，否则搜索输入的关键词 */
	void onRightButtonClicked() {
		if (followMode && resultAdapter != null) {
			returnSelectedPoints();
		} else {
			search(searchInput, 1);
		}
	}

	private void returnSelectedPoints() {
		ArrayList<KnowledgePoint> selected = resultAdapter.getSelectedPoints();
		if (selected == null || selected.size() == 0) {
			ToastUtils.show(this, "请选择知识点", Toast.LENGTH_SHORT);
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("result_bundle_key", new ArrayList<KnowledgePoint>(selected));
		Intent data = new Intent();
		data.putExtra("result_intent_key", bundle);
		setResult(5, data);
		finish();
	}

	void exitPage() {
		hideKeyboard();
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search_menu, menu);
		optionsMenu = menu;
		searchMenuItem = menu.findItem(R.id.menu_search_list);
		searchMenuItem.setVisible(followMode);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_search_list) {
			returnSelectedPoints();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = new Intent(this, RemoteService.class);
		intent.putExtra("user_id", BagApplication.getSPNormal().getUserId());
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (serviceBound) {
				unbindService(serviceConnection);
				serviceBound = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		hotWordSwitcher.stop();
		handler.removeCallbacksAndMessages(null);
		requestQueue.cancelAll(RequestManager.getInstance().getRequestTag());
		requestQueue.stop();
		Crouton.clearCroutonsForActivity(this);
		super.onDestroy();
	}
}
