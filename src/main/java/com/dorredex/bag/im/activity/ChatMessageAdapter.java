/*
 * Adapts a list of IMMessage objects into chat rows for a ListView. getView builds a row or reuses
 * one through ChatRowHolder, and picks the incoming or outgoing layout by message type. It then
 * binds a time label, a head image, and either a shared knowledge card or text with face images.
 * Face images come from the application face map matched by the activity's pattern; head images
 * use the activity's shared imageLoader and imageOptions. setMessages swaps the list and posts a
 * ScrollToBottomTask so the newest row ends up selected.
 */
package com.dorredex.bag.im.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.im.model.IMMessage;
import com.dorredex.bag.im.model.KpMsg;
import com.dorredex.bag.im.util.DateUtil;
import com.dorredex.bag.im.util.StringUtils2;
import com.dorredex.bag.view.custom.ChatListKpItem;
import com.dorredex.bag.view.custom.CircleImageView;
import com.dorredex.bag.view.dialog.KnowledgeDetailClickListener;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;

class ChatMessageAdapter extends BaseAdapter {
	/**
	 * Looked up again on every getView call, not once in the constructor.
	 */
	private LayoutInflater inflater;
	private List<IMMessage> messages;
	final ListView listView;
	private final Context context;
	final GroupChatActivity chatActivity;

	public ChatMessageAdapter(GroupChatActivity activity,
			Context context, List<IMMessage> messages, ListView listView) {
		this.chatActivity = activity;
		this.context = context;
		this.messages = messages;
		this.listView = listView;
	}

	/**
	 * Appends a space when the whole text starts with '[' and ends with ']'. It then turns each
	 * match of the activity's pattern that is shorter than 8 characters and is a face map key into
	 * an ImageSpan of that drawable. Longer matches, unknown keys and resources that fail to
	 * decode stay plain text.
	 */
	private CharSequence toFaceSpannable(String string) {
		if (string.startsWith("[") && string.endsWith("]")) {
			string += " ";
		}
		SpannableString ss = SpannableString.valueOf(string);
		Matcher matcher = GroupChatActivity.multiUserChat.matcher(ss);
		while (matcher.find()) {
			String key = matcher.group(0);
			int start = matcher.start();
			int end = matcher.end();
			int v = end - start;
			if (v < 8) {
				if (BagApplication.getInstance().getFaceMap()
						.containsKey(key)) {
					int id = BagApplication.getInstance()
							.getFaceMap().get(key);
					Bitmap bitmap = BitmapFactory.decodeResource(
							context.getResources(), id);
					if (bitmap != null) {
						ImageSpan span = new ImageSpan(context, bitmap,
								ImageSpan.ALIGN_BASELINE);
						ss.setSpan(span, start, end,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}
		return ss;
	}

	/**
	 * A null message leaves the view untouched; otherwise the text size is fixed at 18 and the
	 * content goes through toFaceSpannable.
	 */
	private void bindContent(IMMessage message, TextView textView) {
		if (message != null) {
			String strText = this.contentOf(message);
			textView.setTextSize(18);
			textView.setText(toFaceSpannable(strText));
		}
	}

	private void bindHead(IMMessage message, CircleImageView head) {
		String url = message.getFriendHeadUri();
		loadHead(url, head);
	}

	/**
	 * Uses the default head when StringUtils2 finds no content in the URL; otherwise the
	 * activity's loader fetches it with the shared options.
	 */
	private void loadHead(String url, CircleImageView head) {
		if (StringUtils2.hasContent(url)) {
			chatActivity.imageLoader.displayImage(url, head,
					chatActivity.imageOptions);
		} else {
			head.setImageResource(R.drawable.man_default_icon);
		}
	}
	
	/**
	 * Picks the label from the gap between time and prevTime, both parsed as "yyyy-MM-dd HH:mm:ss
	 * SSS". Position 0 always shows the full date. For other positions: under one minute (negative
	 * gaps included) hides the label; 30 days or more shows the full date; 1 to 30 days shows
	 * month, day and time; 1 hour to 1 day adds the "今天" prefix; 5 minutes to 1 hour shows month,
	 * day and time; 1 to 5 minutes hides it. For example, a 90-minute gap lands in the "今天"
	 * branch.
	 */
	private void bindTime(String time, String prevTime, TextView textView, int position) {
		if (time != null) {
			Date timeDate = DateUtil.parseDate(time,
					"yyyy-MM-dd HH:mm:ss SSS");
			Date preTimeDate = DateUtil.parseDate(prevTime, "yyyy-MM-dd HH:mm:ss SSS");
			final long currTime = System.currentTimeMillis();
			long diffTime = timeDate.getTime() - preTimeDate.getTime();
			// 需要展示时间
			if (position == 0) {
				textView.setText(DateUtil.formatDate(timeDate,
						"yyyy年MM月dd HH:mm"));
				textView.setVisibility(View.VISIBLE);
			} else {
				if (diffTime < oneMinuteMillis) {
					textView.setVisibility(View.INVISIBLE);
				} else if (diffTime >= thirtyDaysMillis) {
					textView.setText(DateUtil.formatDate(timeDate,
							"yyyy年MM月dd HH:mm"));
					textView.setVisibility(View.VISIBLE);
				} else if (diffTime < thirtyDaysMillis
						&& diffTime >= oneDayMillis) {
					textView
							.setText(DateUtil.formatDate(timeDate,
									"MM月dd HH:mm"));
					textView.setVisibility(View.VISIBLE);
				} else if (diffTime < oneDayMillis
						&& diffTime >= oneHourMillis) {
					textView
							.setText("今天   " + DateUtil.formatDate(timeDate,
									"MM月dd HH:mm"));
					textView.setVisibility(View.VISIBLE);
				} else if (diffTime < oneHourMillis
						&& diffTime >= 300000L) {
					textView
					.setText(" " + DateUtil.formatDate(timeDate,
							"MM月dd HH:mm"));
					textView.setVisibility(View.VISIBLE);
				} else if (diffTime < 300000L && diffTime >= 120000L) {
					textView.setVisibility(View.INVISIBLE);
					textView.setText("" + DateUtil.formatDate(timeDate, "HH:mm"));
				} else if (diffTime < 120000L
						&& diffTime >= oneMinuteMillis) {
					textView.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			textView.setText("未知");
		}
	}

	/**
	 * Gap thresholds for bindTime. The 30-day value needs the 30L literal because 30*24*60*60*1000
	 * = 2,592,000,000, which is beyond int range; 24 hours (86,400,000) still fits.
	 */
	private final int oneMinuteMillis = 1 * 60 * 1000;
	private final long oneDayMillis = 24 * 60 * 60 * 1000;
	private final long oneHourMillis = 60 * 60 * 1000;
	private final long thirtyDaysMillis = 30L * 24 * 60 * 60 * 1000;

	/**
	 * Type 0 counts as incoming: it selects the incoming layout and, in getView, the friend's head
	 * instead of the user's own.
	 */
	private boolean isIncoming(IMMessage message) {
		return message != null && message.getMsgType() == 0;
	}

	private String contentOf(IMMessage message) {
		return message != null ? message.getContent() : "";
	}

	/**
	 * Runs after bindTime on the same view. When time has at least 19 characters, this text
	 * replaces bindTime's text while bindTime's visibility stays. Characters 5 to 15 of
	 * "yyyy-MM-dd HH:mm:ss" are "MM-dd HH:mm". Shorter strings show "未知"; a null time leaves the
	 * view unchanged.
	 */
	private void bindShortTime(IMMessage message, TextView dateView) {
		String time = message.getTime();
		if (time != null) {
			if (time.length() >= 19) {
				String date = time.substring(5, 16);
				dateView.setText(date);
			} else {
				dateView.setText("未知");
			}
		}
	}
	
	/**
	 * 如果URL为空，则加载默认图片，否则更新头像
	 * @param url 头像URL
	 * @param head ImageView
	 */
	private void loadHeadOrDefault(String url, CircleImageView head) {
		// Only an exactly empty URL gets the default image; a null URL is still handed to the
		// image loader.
		if (url != null && url.equals("")) {
			head.setImageResource(R.drawable.man_default_icon);
		} else {
			chatActivity.imageLoader.displayImage(url, head
					, chatActivity.imageOptions);
		}
	}

	/**
	 * The scroll is posted instead of run at once, so it happens after the list has taken in
	 * notifyDataSetChanged.
	 */
	public void setMessages(List<IMMessage> messages) {
		this.messages = messages;
		notifyDataSetChanged();
		if (this.listView != null) {
			this.listView.post(new ScrollToBottomTask(this, messages));
		}
	}
	
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	/**
	 * Unlike getCount, this has no guard for a null list.
	 */
	public Object getItem(int position) {
		return messages.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView0, ViewGroup parent) {
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final IMMessage message = messages.get(position);
		ChatRowHolder holder = null;
		// The holder is tagged under a key that shifts with position, so a recycled view is reused
		// only if it was last built for this same position. Otherwise a new row is inflated, and
		// only then is the incoming or outgoing layout chosen.
		if (convertView0 != null
				&& convertView0.getTag(2130837973 + position) != null) {
			holder = (ChatRowHolder) convertView0
					.getTag(2130837973 + position);
		} else {
			holder = new ChatRowHolder(chatActivity);
			if (isIncoming(message)) {
				convertView0 = inflater.inflate(
						R.layout.formclient_chat_in, null);
			} else {
				convertView0 = inflater.inflate(
						R.layout.formclient_chat_out, null);
			}
			holder.dateView = ((TextView) convertView0
					.findViewById(R.id.formclient_row_date));
			holder.contentLayout = (View) convertView0
					.findViewById(R.id.relativeLayout1);
			holder.msgView = ((TextView) convertView0
					.findViewById(R.id.formclient_row_msg));
			holder.headView = ((CircleImageView) convertView0
					.findViewById(R.id.from_head));
			holder.kpItem = ((ChatListKpItem) convertView0
					.findViewById(R.id.chat_llayout_summary));
			holder.kpIcon = ((ImageView) convertView0
					.findViewById(R.id.chat_kp_icon));
			holder.kpTitle = ((TextView) convertView0
					.findViewById(R.id.chat_kp_title));
			holder.kpSummary = ((TextView) convertView0
					.findViewById(R.id.chat_kp_summary));
			// New rows start with text visible and the card hidden; the branch below sets both for
			// each message.
			holder.msgView.setVisibility(View.VISIBLE);
			holder.kpItem.setVisibility(View.GONE);
			convertView0.setTag(2130837973 + position, holder);
		}
		// Positions 0 and 1 pass their own time as the previous one. Position 1 therefore gets a
		// gap of 0 and a hidden label; positions above 1 compare with the message before.
		String time = message.getTime();
		
		// 绑定显示时间
		if (position > 1) {
			String previousTime = messages.get(position - 1).getTime();
			this.bindTime(time, previousTime, holder.dateView, position);
		} else {
			this.bindTime(time, time, holder.dateView, position);
		}
		
		// 绑定短时间
		this.bindShortTime(message, holder.dateView);
		
		// 绑定头像
		if (message.getMsgType() == 0) {
			this.bindHead(message, holder.headView);
		} else {
			this.loadHeadOrDefault(chatActivity.selfHeadUrl, holder.headView);
		}
		
		String content = this.contentOf(message);
		
		// Content that KpMsg.parseShare accepts becomes a knowledge card that opens details by its
		// kp id, and the text layout is hidden; anything else is shown as text.
		KpMsg km = KpMsg.parseShare(content);
		if (km != null) {
			holder.kpTitle.setText("" + km.getM_n());
			holder.kpSummary.setText("" + km.getM_s());
			chatActivity.imageLoader.displayImage(km.getM_i(), holder.kpIcon);
			holder.kpItem.setFlag(1);
			holder.kpItem.setKpId(km.getKpId());
			holder.kpItem.setOnClickListener(KnowledgeDetailClickListener
					.getInstance(context));
			holder.kpItem.setVisibility(View.VISIBLE);
			holder.contentLayout.setVisibility(View.GONE);
		} else {
			if (holder.kpItem != null) {
				holder.kpItem.setVisibility(View.GONE);
			}
			holder.contentLayout.setVisibility(View.VISIBLE);
			// Binding errors are printed and swallowed so one bad message does not stop the list
			// from drawing.
			try {
				this.bindContent(message, holder.msgView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return convertView0;
	}

}
