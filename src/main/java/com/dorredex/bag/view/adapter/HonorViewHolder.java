/*
 * Binds a profile header: name and head icon, score with a round progress bar, level icon and
 * name, entry buttons, and a five-column card grid. create finds the views by id, and the
 * constructor makes this holder the click handler for them; onClick routes on the view id, mostly
 * starting an activity. The show-more control flips expanded with an arrow rotation and slides
 * functionLayout in or out, and CollapseAnimationListener sets it GONE after the slide-out ends.
 * levelIconUrl and headUrl remember the last loaded urls, so a repeated url skips the reload.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.IntegralHistoryActivity;
import com.dorredex.bag.activity.IntegralRuleActivity;
import com.dorredex.bag.activity.ProPersonalCenter;
import com.dorredex.bag.activity.SearchActivity;
import com.dorredex.bag.activity.ShareMainActivity;
import com.dorredex.bag.activity.WebAwesomeActivity;
import com.dorredex.bag.activity.WebGroupActivity;
import com.dorredex.bag.activity.WebMainKnowledgeActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.CardItem;
import com.dorredex.bag.bean.Role;
import com.dorredex.bag.database.UserDao;
import com.dorredex.bag.thread.ThreadPools;
import com.dorredex.bag.view.custom.CircleImageView;
import com.dorredex.bag.view.custom.RoundProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zbar.lib.CaptureActivity;

import java.io.File;
import java.util.ArrayList;

public class HonorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	private Context context;
	private ImageView searchEntrance;
	private ImageView scanEntrance;
	private ImageView showMoreArrow;

	private CircleImageView headIcon;
	private RoundProgressBar scoreBar;

	private TextView nameText;
	private TextView scoreText;

	private ImageView levelIcon;
	private TextView levelText;

	private LinearLayout mainEntrance;
	private LinearLayout awesomeEntrance;
	private LinearLayout groupEntrance;
	private LinearLayout scanEntranceLayout;

	private LinearLayout showMoreLayout;
	/**
	 * Package-visible so CollapseAnimationListener can hide it when the slide-out ends.
	 */
	LinearLayout functionLayout;

	private RecyclerView cardList;
	/**
	 * Passed to WebMainKnowledgeActivity.start on a main-entrance click; it is null until setRoles
	 * is called.
	 */
	private ArrayList<Role> roles;

	/**
	 * Starts false and flips on each show-more tap; it picks the arrow rotation and gates
	 * resumeArrowAnimation.
	 */
	private boolean expanded = false;

	/**
	 * The last level icon url and head url requested; a later call with the same url skips
	 * loading.
	 */
	private String levelIconUrl;
	private String headUrl;

	private HonorListener callback;

	public HonorViewHolder(View itemView, Context context, ImageView searchEntrance, ImageView scanEntrance,
						   CircleImageView headIcon, RoundProgressBar scoreBar, TextView nameText, TextView scoreText,
						   ImageView levelIcon, TextView levelText, LinearLayout mainEntrance,
						   LinearLayout awesomeEntrance, LinearLayout groupEntrance, LinearLayout scanEntranceLayout,
						   LinearLayout showMoreLayout, LinearLayout functionLayout, RecyclerView cardList) {
		super(itemView);
		this.context = context;
		this.searchEntrance = searchEntrance;
		this.scanEntrance = scanEntrance;
		this.headIcon = headIcon;
		this.scoreBar = scoreBar;

		this.nameText = nameText;
		this.scoreText = scoreText;
		this.levelIcon = levelIcon;
		this.levelText = levelText;

		this.mainEntrance = mainEntrance;
		this.awesomeEntrance = awesomeEntrance;
		this.groupEntrance = groupEntrance;
		this.scanEntranceLayout = scanEntranceLayout;
		this.showMoreLayout = showMoreLayout;
		this.functionLayout = functionLayout;
		this.cardList = cardList;

		// The arrow starts as the down image; expanding and collapsing only rotate it with
		// animations.
		this.showMoreArrow = (ImageView) this.showMoreLayout.findViewById(R.id.show_more_im);
		this.showMoreArrow.setImageResource(R.drawable.honor_more_down);
		// Clicks are bound and the grid manager is set once here, so every view that create looks
		// up must exist in the layout.
		bindClicks();

		setupGrid();
	}

	/**
	 * Each child view is found in parent by id; parent also becomes itemView, and context is used
	 * to start activities and load animations.
	 */
	public static HonorViewHolder create(View parent, Context context) {
		ImageView searchEntrance = (ImageView) parent.findViewById(R.id.honor_search_entrance_im);
		ImageView scanEntrance = (ImageView) parent.findViewById(R.id.honor_scan_entrance_im);
		CircleImageView headIcon = (CircleImageView) parent.findViewById(R.id.user_head_icon);
		RoundProgressBar scoreBar = (RoundProgressBar) parent.findViewById(R.id.score_round_bar);

		TextView nameText = (TextView) parent.findViewById(R.id.honor_user_name_tv);
		TextView scoreText = (TextView) parent.findViewById(R.id.honor_user_score);
		ImageView levelIcon = (ImageView) parent.findViewById(R.id.honor_user_level_im);
		TextView levelText = (TextView) parent.findViewById(R.id.honor_user_level_name);

		LinearLayout mainEntrance = (LinearLayout) parent.findViewById(R.id.main_entrance_tv);
		LinearLayout awesomeEntrance = (LinearLayout) parent.findViewById(R.id.honor_awesome_entrance_tv);
		LinearLayout groupEntrance = (LinearLayout) parent.findViewById(R.id.honor_group_entrance_tv);
		LinearLayout scanEntranceLayout = (LinearLayout) parent.findViewById(R.id.honor_scan_entrance_tv);

		LinearLayout showMoreLayout = (LinearLayout) parent.findViewById(R.id.honor_show_more_ll);
		LinearLayout functionLayout = (LinearLayout) parent.findViewById(R.id.function_entrance_ll2);

		RecyclerView cardList = (RecyclerView) parent.findViewById(R.id.authorised_app_recycler);

		return new HonorViewHolder(parent, context, searchEntrance, scanEntrance, headIcon, scoreBar, nameText,
				scoreText, levelIcon, levelText, mainEntrance, awesomeEntrance, groupEntrance, scanEntranceLayout,
				showMoreLayout, functionLayout, cardList);
	}

	private void downloadPortrait(String url, String schoolPortrait_path) {
		// Runs on the shared network executor; PortraitDownloader writes portrait.jpg into the
		// directory and does not call back into this holder.
		PortraitDownloader downloader = new PortraitDownloader(this, schoolPortrait_path, url);
		ThreadPools.networkExecutor.execute(downloader);
	}

	private boolean isDisplayable(CardItem item) {
		String compoCode = item.getCompoCode();

		// Cards with these five component codes are left out of the grid; a null code matches none
		// of them, so such a card is shown.
		if ("bag".equals(compoCode) || "example".equals(compoCode) || "circle".equals(compoCode)
				|| "share".equals(compoCode) || "message_notice".equals(compoCode)) {
			return false;
		} else {
			return true;
		}
	}

	private void setupGrid() {
		// Five columns, filled row by row from the top.
		GridLayoutManager manager = new GridLayoutManager(context, 5);
		manager.setOrientation(GridLayoutManager.VERTICAL);
		cardList.setLayoutManager(manager);
	}

	public void updateScore(double score, String levelIconUrl, String levelName) {
		try {
			// Concatenating the double shows it in Java's format, e.g. 80 appears as 80.0.
			scoreText.setText(score + "");
			levelText.setText(levelName);

			try {
				UserDao userDao = new UserDao();
				// The stored score wins when it is higher: score 80 with a stored 95 shows 95.0;
				// if the lookup throws, the given score stays.
				double userScore = userDao.getScore();

				if (score < userScore) {
					scoreText.setText(userScore + "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Reloads only for a non-null url that differs from the last one. level_1 shows while
			// loading, for an empty url and on failure, and the url is remembered after the load
			// is requested.
			if (levelIconUrl != null && !levelIconUrl.equals(this.levelIconUrl)) {
				DisplayImageOptions options;

				options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.level_1)
						.showImageForEmptyUri(R.drawable.level_1).showImageOnFail(R.drawable.level_1)
						.build();

				ImageLoader.getInstance().displayImage(levelIconUrl, levelIcon, options);

				this.levelIconUrl = levelIconUrl;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setCallback(HonorListener callback) {
		this.callback = callback;
	}

	public void setName(String name) {
		nameText.setText(name);
	}

	public void setHeadImage(String headImageUrl, int userGender) {
		// A null url or the url already shown is skipped. Gender 2 uses the women's image options;
		// 1 and every other value use the men's.
		if ((headImageUrl != null) && !headImageUrl.equals(this.headUrl)) {
			if (userGender == 1) {
				ImageLoader.getInstance().displayImage(headImageUrl, headIcon, BagApplication.getInstance().userHeadOptionsMen());
			} else if (userGender == 2) {
				ImageLoader.getInstance().displayImage(headImageUrl, headIcon, BagApplication.getInstance().userHeadOptionsWomen());

			} else {
				ImageLoader.getInstance().displayImage(headImageUrl, headIcon, BagApplication.getInstance().userHeadOptionsMen());
			}

			this.headUrl = headImageUrl;

			// Gender and head url are saved in the BagApplication.getSPNormal() store for later
			// use.
			BagApplication.getSPNormal().setGender(userGender);
			BagApplication.getSPNormal().setHeadUri(headImageUrl);

			// The portrait goes to bag/information/portrait.jpg under external storage. Its folder
			// is created if missing, and only the folder is passed on, because PortraitDownloader
			// adds the file name itself.
			String schoolPortrait_path = Environment.getExternalStorageDirectory() + "/bag/information/"
					+ "portrait.jpg";
			File portraitFile = new File(schoolPortrait_path);

			File parentFile = portraitFile.getParentFile();

			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}

			downloadPortrait(this.headUrl, portraitFile.getParent());
		}
	}

	public void setCards(ArrayList<CardItem> cards) {
		try {
			// The grid is filled only when more than five cards arrive, counted before filtering,
			// so six cards with two excluded show four plus the show-more control. Otherwise the
			// control turns INVISIBLE, still taking space, and the grid keeps its earlier adapter.
			if ((cards != null) && (cards.size() > 5)) {
				ArrayList<CardItem> displayableCards = new ArrayList<>();
				int size = cards.size();
				for (int i=0; i<size; i++) {
					CardItem card = cards.get(i);
					if (isDisplayable(card)) {
						displayableCards.add(card);
					}
				}
				AuthorisedAppAdapter adapter = new AuthorisedAppAdapter(context, displayableCards);
				cardList.setAdapter(adapter);

				this.showMoreLayout.setVisibility(View.VISIBLE);
			} else {
				this.showMoreLayout.setVisibility(View.INVISIBLE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setProgress(int score, int topScore) {
		scoreBar.setProgress(score);
		scoreBar.setMax(topScore);
	}

	public void setRoles(ArrayList<Role> roles) {
		this.roles = roles;
	}

	@Override
	public void onClick(View view) {
		// One Intent serves every case: each case sets its target class and starts it with the
		// holder's context, except the main entrance, which uses WebMainKnowledgeActivity.start
		// with roles.
		Intent intent = new Intent();

		switch (view.getId()) {
		case R.id.user_head_icon:
			intent.setClass(context, ProPersonalCenter.class);
			context.startActivity(intent);
			break;

		case R.id.honor_search_entrance_im:
			intent.setClass(context, SearchActivity.class);
			context.startActivity(intent);
			break;
		case R.id.honor_scan_entrance_im:
			intent.setClass(context, CaptureActivity.class);
			context.startActivity(intent);
			break;

		case R.id.honor_user_score:
			intent.setClass(context, IntegralHistoryActivity.class);
			context.startActivity(intent);
			break;
		case R.id.honor_user_level_im:
			intent.setClass(context, IntegralRuleActivity.class);
			context.startActivity(intent);
			break;
		case R.id.honor_user_level_name:
			intent.setClass(context, IntegralRuleActivity.class);
			context.startActivity(intent);
			break;

		case R.id.main_entrance_tv:
			WebMainKnowledgeActivity.start(context, roles, 0, true);
			break;
		case R.id.honor_awesome_entrance_tv:
			intent.setClass(context, WebAwesomeActivity.class);
			context.startActivity(intent);
			break;
		case R.id.honor_group_entrance_tv:
			intent.setClass(context, WebGroupActivity.class);
			context.startActivity(intent);
			break;
		case R.id.honor_scan_entrance_tv:
			intent.setClass(context, ShareMainActivity.class);
			context.startActivity(intent);
			break;

		case R.id.honor_show_more_ll:
			// Each tap flips expanded and plays the matching rotation; functionLayout's
			// visibility, not expanded, decides below whether it slides in or out.
			if (!expanded) {
				Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);

				showMoreArrow.startAnimation(rotate);
				expanded = true;
			} else {
				Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_anim_back);
				showMoreArrow.startAnimation(rotate);
				expanded = false;
			}

			if (functionLayout.getVisibility() == View.GONE) {
				// Slides in from one own height above its place down to its place over 1000 ms; it
				// is made VISIBLE first so the slide is seen.
				TranslateAnimation anim = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
				anim.setDuration(1000);
				anim.setFillAfter(true);
				functionLayout.setVisibility(View.VISIBLE);
				functionLayout.startAnimation(anim);
			} else {
				// Slides up by its own height over 1000 ms and holds the end state. The listener
				// sets it GONE only when the slide ends, so a tap during the slide starts another
				// slide-out.
				TranslateAnimation anim = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
				anim.setDuration(1000);
				anim.setFillAfter(true);
				anim.setAnimationListener(collapseListener);
				functionLayout.startAnimation(anim);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A field initializer runs right after super(itemView), before the constructor body, so the
	 * listener exists before any click.
	 */
	private Animation.AnimationListener collapseListener = new CollapseAnimationListener(this);

	public void bindClicks() {
		// Every view sends its clicks to onClick; the score opens the score history, and the level
		// icon and level name both open the rules screen.
		searchEntrance.setOnClickListener(this);
		scanEntrance.setOnClickListener(this);

		mainEntrance.setOnClickListener(this);
		awesomeEntrance.setOnClickListener(this);
		groupEntrance.setOnClickListener(this);
		scanEntranceLayout.setOnClickListener(this);
		showMoreLayout.setOnClickListener(this);

		scoreText.setOnClickListener(this);
		levelIcon.setOnClickListener(this);
		levelText.setOnClickListener(this);
		headIcon.setOnClickListener(this);
	}

	/**
	 * Replays the expand rotation only while expanded is true; when collapsed, the down image
	 * already matches.
	 */
	public void resumeArrowAnimation() {
		if (expanded) {
			Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
			showMoreArrow.startAnimation(rotate);
		}
	}

}
