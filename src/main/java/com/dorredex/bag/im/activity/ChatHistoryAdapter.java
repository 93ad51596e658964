/*
 * Binds a list of IMMessage objects to chat history rows for ChatHistoryActivity, reading that
 * activity's friend, friend JID, image loader and face pattern. getView reuses rows through a
 * ChatHistoryViewHolder kept in the view tag and picks the sender name by message type.
 * bindContent then shows either a knowledge share card or the text, with face codes turned into
 * inline images by buildFaceText. The remote name is looked up once through RosterDao and then
 * kept for later rows, and setMessages sorts a new list before swapping it in and redrawing.
 */
package com.dorredex.bag.im.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.im.cache.RosterDao;
import com.dorredex.bag.im.model.IMMessage;
import com.dorredex.bag.im.model.KpMsg;
import com.dorredex.bag.view.custom.ChatListKpItem;
import com.dorredex.bag.view.dialog.KnowledgeDetailClickListener;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

/**
 * 历史聊天记录的适配器
 */
class ChatHistoryAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<IMMessage> messages;
	private String name = null; // 用于缓存远程人的名字
	final ChatHistoryActivity activity;

	/**
	 * The list is used as given and not sorted here, unlike setMessages; getCount treats a null
	 * list as empty, but getItem and getView need a non-null one.
	 */
	public ChatHistoryAdapter(ChatHistoryActivity activity, Context ctx, List messages) {
	  this.activity = activity;
		this.context = ctx;
		this.messages = messages;
	}
	/**
	 * body must not be null. Each pattern match shorter than 8 characters whose text is a key of
	 * the application's face map is covered with an ImageSpan of that drawable; e.g. a match from
	 * index 3 to 7 qualifies, one from 3 to 11 stays text, as does a match whose drawable fails to
	 * decode.
	 */
	private CharSequence buildFaceText(String body) {
		SpannableString spannableString;
		// A body wrapped wholly in square brackets gets one trailing space before matching.
		if (body.startsWith("[") && body.endsWith("]"))
			body += " ";
		spannableString = SpannableString.valueOf(body);

		Matcher localMatcher = ChatHistoryActivity.facePattern.matcher(spannableString);
		while (localMatcher.find()) {
			int k = localMatcher.start();
			int m = localMatcher.end();
			String str = localMatcher.group(0);
			if (m - k < 8)
				if (BagApplication.getInstance().getFaceMap().containsKey(str)) {
					int face = BagApplication.getInstance().getFaceMap().get(str);
					Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), face);
					if (bitmap != null) {
						ImageSpan localImageSpan = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE);
						spannableString.setSpan(localImageSpan, k, m, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
		}
		return spannableString;
	}

	private void setSelfName(ChatHistoryViewHolder holder) {
		holder.nameView.setText("我");
	}

	private void bindContent(ChatHistoryViewHolder holder, String str) {
		// A share message must be longer than the marker and contain it. Every marker is removed
		// and the rest is parsed as a KpMsg JSON object; one that does not parse is shown as text.
		// A null body changes nothing, so a recycled row keeps its old content.
		KpMsg msg = KpMsg.parseShare(str);
		// Both visibilities are set on every bind because a recycled row may last have shown the
		// other kind of message.
		if (msg != null) {// 邀请打开知识
			holder.contentView.setVisibility(View.GONE);
			holder.kpView.setVisibility(View.VISIBLE);
			holder.kpView.setFlag(1);
			holder.kpView.setOnClickListener(KnowledgeDetailClickListener.getInstance(context));
			holder.kpView.setKpId(msg.getKpId());

			holder.kpTitle.setText(msg.getM_n() + "");
			holder.kpSummary.setText(msg.getM_s() + "");
			activity.imageLoader.displayImage(msg.getM_i() + "", holder.kpIcon);
		} else if (str != null) {// 不是知识链接
			holder.kpView.setVisibility(View.GONE);
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(buildFaceText(str));
		}
	}

	/**
	 * The name is fetched on the first call, using the friend's JID when a friend is set and
	 * friendJid otherwise, and then kept for the adapter's life; a null lookup is retried on the
	 * next row and shows as the text "null".
	 */
	private void bindRemoteName(ChatHistoryViewHolder holder) {
		if (activity.friend == null) {
			if (this.name == null) {
				this.name = RosterDao.getUsername(activity.getApplicationContext(), activity.friendJid);
				holder.nameView.setText(this.name + "");
			} else {
				holder.nameView.setText(this.name + "");
			}
		} else {
			if (this.name == null) {
				this.name = RosterDao.getUsername(activity.getApplicationContext(), activity.friend.getJid());
				holder.nameView.setText(this.name + "");
			} else {
				holder.nameView.setText(this.name + "");
			}
		}
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatHistoryViewHolder holder;
		inflater = LayoutInflater.from(context);
		IMMessage obj = messages.get(position);
		// A new row is inflated and its views found once; recycled rows get the same holder back
		// from their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chathistoryitem, null);

			holder = new ChatHistoryViewHolder(this);
			holder.kpView = (ChatListKpItem) convertView.findViewById(R.id.chat_his_llayout_summary);
			holder.kpIcon = (ImageView) convertView.findViewById(R.id.chat_his_kp_icon);
			holder.kpTitle = (TextView) convertView.findViewById(R.id.chat_his_kp_title);
			holder.kpSummary = (TextView) convertView.findViewById(R.id.chat_his_kp_summary);

			holder.nameView = (TextView) convertView.findViewById(R.id.tvHistoryName);
			holder.timeView = (TextView) convertView.findViewById(R.id.tvHistoryTime);
			holder.contentView = (TextView) convertView.findViewById(R.id.tvMsgItem);
			convertView.setTag(holder);
		} else {
			holder = (ChatHistoryViewHolder) convertView.getTag();
		}
		String str= obj.getContent();
		// Type 0 marks a message from the remote user; any other type is shown under the name 我.
		if (obj.getMsgType() == 0){
			bindRemoteName(holder);
			bindContent(holder, str);
		} else {
			setSelfName(holder);
			bindContent(holder, str);
		}
		// Only the first 19 characters of the time are shown; a shorter time string throws.
		holder.timeView.setText(obj.getTime().substring(0, 19));
		return convertView;
	}

	/**
	 * 更新消息队列
	 * 
	 * @param messages
	 */
	public void setMessages(List<IMMessage> messages) {
		// Sorts the caller's list in place by the IMMessage natural order before it is shown.
		Collections.sort(messages);
		this.messages = messages;
		this.notifyDataSetChanged();
	}

}
