/*
 * Holds the views of one card in a RecyclerView: a header with icon, title and a "more" icon, an
 * inner RecyclerView or empty-text label, and a clickable bottom label. Callers build it with
 * create, then call setCardItem before setContent, because setContent reads the code and template
 * from cardItem; setPosition and setListener supply what the menu clicks report. The template
 * picks the inner layout manager and adapter. The compo code picks the default title, the icon and
 * what the bottom label does: page the grid adapter, show a toast, or open a web activity. The
 * "more" icon toggles a popup menu that is built once on first use and reused after that.
 */
package com.dorredex.bag.view.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.WebAwesomeActivity;
import com.dorredex.bag.activity.WebCommonActivity;
import com.dorredex.bag.activity.WebGroupActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.CardContentBean;
import com.dorredex.bag.bean.CardItem;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.adapter.AwesomeCardAdapter2;
import com.dorredex.bag.view.adapter.ControlCardAdapter;
import com.dorredex.bag.view.adapter.HonorCardTextAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CardViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
	private ImageView iconView;
	private TextView titleText;
	private RecyclerView recyclerView;
	private TextView emptyText;
	private ImageView bottomIcon;
	private TextView bottomText;
	/**
	 * 操作面板
	 */
	private PopupWindow popupWindow;
	
	/**
	 * Last list passed to setContent; the bottom-label click checks it for emptiness before asking
	 * the grid adapter for the next page.
	 */
	private ArrayList<CardContentBean> contentList;
	private CardItem cardItem;
	private CardActionListener listener;
	private Context context;
	private HonorCardTextAdapter textAdapter;
	/**
	 * Assigned only in showGridList; the work_manual bottom-label click calls nextPage on it.
	 */
	private ControlCardAdapter gridAdapter;
	/**
	 * Whatever setPosition last stored; it is passed unchanged to both listener callbacks.
	 */
	private int position;

	/**
	 * Only the action icon and the bottom layout get this holder as click listener here; the two
	 * popup items are wired up later in showMenu.
	 */
	public CardViewHolder(Context context, View itemView, ImageView icon, TextView title,
			ImageView action, RecyclerView recyclerView, TextView emptyTv, LinearLayout bottomLayout, ImageView bottomIcon,
			TextView bottomTv) {
		super(itemView);
		this.context = context;		
		this.recyclerView = recyclerView;
		this.emptyText = emptyTv;
		this.iconView = icon;
		this.titleText = title;
		this.bottomIcon = bottomIcon;
		this.bottomText = bottomTv;
		action.setOnClickListener(this);
		bottomLayout.setOnClickListener(this);
	}

	/**
	 * Looks up the header views inside the top label layout and the bottom views inside the bottom
	 * label layout, so each ID must exist in that sub-layout of the inflated card.
	 */
	public static CardViewHolder create(Context context, View view) {
		RelativeLayout topLabelLayout = (RelativeLayout) view
				.findViewById(R.id.honor_card_common_top_label);
		ImageView icon = (ImageView) topLabelLayout
				.findViewById(R.id.item_icon_im);
		TextView name = (TextView) topLabelLayout
				.findViewById(R.id.item_name_tv);
		ImageView action = (ImageView) topLabelLayout
				.findViewById(R.id.item_more_iv);
		RecyclerView recyclerView = (RecyclerView) view
				.findViewById(R.id.card_common_recycler);
		TextView emptyTv = (TextView) view.findViewById(R.id.no_content_tv);
		LinearLayout bottomLayout = (LinearLayout) view
				.findViewById(R.id.honor_card_common_bottom_label);
		ImageView bottomIcon = (ImageView) bottomLayout.findViewById(R.id.bottom_label_icon);
		TextView bottomTv = (TextView) bottomLayout
				.findViewById(R.id.bottom_label_text_tv);
		CardViewHolder holder = new CardViewHolder(context, view, icon, name,
				action, recyclerView, emptyTv, bottomLayout, bottomIcon, bottomTv);
		return holder;
	}
	
	/**
	 * Style 1 gives a vertical grid with two columns, and any other value gives a vertical list;
	 * loadContent passes 1 for square_grid and 2 for both list templates.
	 */
	private void applyLayout(RecyclerView v, int style) {
		if (style == 1) {
			// grid模式
			GridLayoutManager manager = new GridLayoutManager(context, 2);// 设置列
			manager.setOrientation(GridLayoutManager.VERTICAL);
			v.setLayoutManager(manager);
		} else {
			// list模式
			LinearLayoutManager manager = new LinearLayoutManager(context);
			manager.setOrientation(LinearLayoutManager.VERTICAL);
			v.setLayoutManager(manager);
		}
	}
	
	/**
	 * 显示操作弹出菜单
	 */
	private void showMenu(View anchor) {
		try {
			// Builds two centered text rows, each with its own ID so onClick can tell them apart,
			// with this holder as their click listener.
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);// 将排版模式设为垂直
			layout.setBackgroundResource(R.drawable.honor_menu_layout_bg_selector);
			TextView topTv = new TextView(context);
			topTv.setText("置顶");
			topTv.setId(R.id.honor_menu_top_tv);
			topTv.setPadding(30, 20, 30, 20);
			topTv.setTextColor(context.getResources().getColor(R.color.kp_summary_hei));
			topTv.setBackgroundResource(R.drawable.honor_menu_item_bg_selector);
			topTv.setTextSize(18);
			topTv.setGravity(Gravity.CENTER);
			topTv.setOnClickListener(this);
			TextView delTv = new TextView(context);
			delTv.setText("删除");
			delTv.setId(R.id.honor_menu_delete_tv);
			delTv.setPadding(30, 20, 30, 20);
			delTv.setTextColor(context.getResources().getColor(R.color.kp_summary_hei));
			delTv.setBackgroundResource(R.drawable.honor_menu_item_bg_selector);
			delTv.setTextSize(18);
			delTv.setGravity(Gravity.CENTER);
			delTv.setOnClickListener(this);
			layout.addView(topTv);
			layout.addView(delTv);
			// The popup is created focusable, so it takes touch focus while it is showing.
			popupWindow = new PopupWindow(layout,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setOutsideTouchable(true);// 点击外部popupWindow消失
			// A background drawable is set because PopupWindow relies on one to handle outside
			// touches on older platform versions.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// Shown 20 px left of and 20 px below the anchor's bottom-left corner.
			popupWindow.showAsDropDown(anchor, -20, 20);
		} catch (Exception e) {
			// If the failure comes before the window is assigned, popupWindow stays null and the
			// next tap on the icon builds the menu again.
			e.printStackTrace();
		}
	}
	
	/**
	 * A non-empty template chooses the layout and adapter. With a null or empty template, the
	 * views change only when the contents are empty, and then only to show the empty text. A
	 * template that matches no branch leaves the views as they were.
	 */
	private void loadContent(String compoCode, String template, ArrayList<CardContentBean> contentList){
		//根据.读取template
        if (template != null && !"".equals(template) ) {    
        

          // The round_grid branch changes nothing, so the recycler and the empty label keep
          // whatever state they had.
          if ("round_grid".equals(template)) {
            //圆间距Grid展示
          } else if ("square_grid".equals(template)) {
            //两列的方格子布局
            applyLayout(recyclerView, 1);
            // A null or empty list hides the recycler and shows the empty text; work_manual gets
            // its own message and every other code gets the generic one.
            if (contentList == null || contentList.size() == 0) {
            if ("work_manual".equals(compoCode)) {
                emptyText.setText("~您的岗位还没有一事一控卡哦~");
              } else {
                emptyText.setText("~暂时没有相关内容~");
              }
              recyclerView.setVisibility(View.GONE);
              emptyText.setVisibility(View.VISIBLE);
            } else {
              recyclerView.setVisibility(View.VISIBLE);
              emptyText.setVisibility(View.GONE);
              //有内容
              showGridList(compoCode, contentList);
            }
          } else if ("text_list".equals(template)) {
            //列表展示
            applyLayout(recyclerView, 2);
            if (contentList == null || contentList.size() == 0) {
              emptyText.setText("~暂时没有相关内容~");
              recyclerView.setVisibility(View.GONE);
              emptyText.setVisibility(View.VISIBLE);
            } else {
              recyclerView.setVisibility(View.VISIBLE);
              emptyText.setVisibility(View.GONE);
              //有内容
              showTextList(compoCode, contentList);
            }
          } else if ("icon_text_list".equals(template)) {
            //有icon的列表展示
            applyLayout(recyclerView, 2);
            if (contentList == null || contentList.size() == 0) {
                // Only the circle code gets a special empty message in this template.
                if ("circle".equals(compoCode)) {
                    emptyText.setText("~您的企业还没有创建班组哦~");
                  } else {
                    emptyText.setText("~暂时没有相关内容~");
                  }  
              recyclerView.setVisibility(View.GONE);
              emptyText.setVisibility(View.VISIBLE);
            } else {
              recyclerView.setVisibility(View.VISIBLE);
              emptyText.setVisibility(View.GONE);
              //有内容
              showIconTextList(compoCode, contentList);
            }
          } 
        } else {
          //空的
          if (contentList == null || contentList.size() == 0) {
            //展示没有相关内容
            emptyText.setText("~暂时没有相关内容~");
            // With no template and a non-empty list, nothing changes here.
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
          }
        }
	}
	
	/**
	 * 文本列表样式的展示
	 */
	private void showTextList(String compoCode, ArrayList<CardContentBean> contentList) {
		//创建并设置Adapter
		textAdapter = new HonorCardTextAdapter(context, compoCode, contentList);
		// A new adapter is created on every bind; the field keeps only the latest one.
		recyclerView.setAdapter(textAdapter);
	}
	
	/**
	 * 图标文本列表样式的展示
	 */
	private void showIconTextList(String compoCode, ArrayList<CardContentBean> contentList) {
		
		// This adapter is held only by the recycler, not by a field of the holder.
		AwesomeCardAdapter2 adapter = new AwesomeCardAdapter2(context, compoCode, contentList);
		
		recyclerView.setAdapter(adapter);
	}
	
	private void showGridList(String compoCode, ArrayList<CardContentBean> items) {
		// Stored in a field so that the bottom-label click can call nextPage on it.
		gridAdapter = new ControlCardAdapter(context, compoCode, items);
		recyclerView.setAdapter(gridAdapter);
	}

	/**
	 * The title is first set from compoName. When there is an icon URL, ImageLoader loads it and
	 * the title stays. When there is none, the three known codes replace the title with fixed text
	 * and use a local icon, and any other code keeps compoName with the default icon. For the
	 * bottom label the square_grid template is checked before the code, so compoCode "example"
	 * with template "square_grid" shows the grid label.
	 */
	private void bindCard() {
		String compoCode = cardItem.getCompoCode();
		String template = cardItem.getTemplate();
		String iconUrl = cardItem.getIconUrl();
		titleText.setText(cardItem.getCompoName());
		//compoIcon
		if (iconUrl != null && !"".equals(iconUrl)) {
			ImageLoader.getInstance().displayImage(iconUrl, iconView);
		} else {
			//使用默认的
			if ("work_manual".equals(compoCode)) {
				titleText.setText("一事一控");
				iconView.setImageResource(R.drawable.honor_card_item_icon);
			} else if ("example".equals(compoCode)) {
				titleText.setText("标杆");
				iconView.setImageResource(R.drawable.honor_awesome_card_label);
			} else if ("circle".equals(compoCode)) {
				titleText.setText("虚拟班组");
				iconView.setImageResource(R.drawable.honor_group_card_label);
			}else {
				iconView.setImageResource(R.drawable.honor_default_app_icon);
			}
		}
		//更多
		if ("square_grid".equals(template)) {
			//一事一控的查看更多活动
			bottomText.setText("再换一批");
			bottomIcon.setImageResource(R.drawable.honor_control_card_more);
		} else if ("example".equals(compoCode)) {
			//标杆
			bottomText.setText("查看更多标杆排名");
			bottomIcon.setImageResource(R.drawable.honor_more_notice_icon);
		} else if ("circle".equals(compoCode)) {
			//班组
			bottomText.setText("查看更多班组");
			bottomIcon.setImageResource(R.drawable.honor_more_notice_icon);
		} else{
			bottomText.setText("查看更多");
			bottomIcon.setImageResource(R.drawable.honor_more_notice_icon);
		}
	}
	
	/**
	 * 菜单是否显示
	 */
	private boolean isMenuShowing() {
		if (popupWindow != null && popupWindow.isShowing()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Must run before setContent, which reads the code and template from the item stored here.
	 */
	public void setCardItem(CardItem cardItem) {
		this.cardItem = cardItem;
		bindCard();
	}
	
	public void setListener(CardActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Requires setCardItem first; a null cardItem makes the getCompoCode call throw
	 * NullPointerException.
	 */
	public void setContent(ArrayList<CardContentBean> contents) {
		contentList = contents;
		loadContent(cardItem.getCompoCode(), cardItem.getTemplate(), contents);
	}
	
	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's ID, which covers the header icon, the bottom layout and
		// the two popup rows.
		switch (view.getId()) {
		case R.id.honor_menu_delete_tv:
			// The menu rows exist only after showMenu has created popupWindow, so it is non-null
			// in these two cases.
			popupWindow.dismiss();
			if (listener != null) {
				listener.onDeleteClick(position);
			}
			break;
		case R.id.honor_menu_top_tv:
			popupWindow.dismiss();
			if (listener != null) {
				listener.onTopClick(position);
			}
			break;
		case R.id.honor_card_common_bottom_label:
			//查看更多
			Intent intent = new Intent();
			// For work_manual an empty list shows a toast, and otherwise the grid adapter shows
			// its next page instead of opening another screen.
			if ("work_manual".equals(cardItem.getCompoCode())) {
				if (contentList == null || contentList.size() == 0) {
					ToastUtils.showToast(context, "您的岗位还没有一事一控卡");
				} else {
					gridAdapter.nextPage();
				}
			} else if ("example".equals(cardItem.getCompoCode())) {
				//标杆
				intent.setClass(context, WebAwesomeActivity.class);
				context.startActivity(intent);
			} else if ("circle".equals(cardItem.getCompoCode())) {
				//班组
				intent.setClass(context, WebGroupActivity.class);
				context.startActivity(intent);
			} else {
				// Any code other than work_manual, example or circle opens its compoUrl in the
				// common web activity with the stored account token filled in.
				String account = BagApplication.getSPAccount().getToken();
				String webUrl = cardItem.getCompoUrl();
				// Every "$$" in compoUrl becomes the account token: "a=$$" with token k1 gives "a=k1".
				// compoUrl must be non-null.
				webUrl = webUrl.replace("$$", account);
				intent.setClass(context, WebCommonActivity.class);
				intent.putExtra("webUrl", webUrl);
				context.startActivity(intent);
			}
			break;
		case R.id.item_more_iv:
			//弹出菜单
			if (isMenuShowing()) {
				popupWindow.dismiss();
			} else {
				if (popupWindow != null) {
					popupWindow.showAsDropDown(view, -20, 20);
				} else {
					showMenu(view);
				}
			}
			break;
		default:
			break;
		}
		
	}
	
}
