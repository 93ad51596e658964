/*
 * Backs the chat ListView. getView inflates an incoming or outgoing row for each message, then
 * binds a date label, the sender's head icon, and either plain text with face images or a share
 * card. Icon URLs come from RosterDao and are kept in iconCache, keyed by sender JID.
 * activity.pendingMessage holds the JID whose URL is stored in headIconUrl. updateMessages swaps
 * in a new list, refreshes the view and posts ScrollToBottomTask2 to show the newest row.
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
import com.dorredex.bag.im.cache.RosterDao;
import com.dorredex.bag.im.model.IMMessage;
import com.dorredex.bag.im.model.KpMsg;
import com.dorredex.bag.im.util.DateUtil;
import com.dorredex.bag.im.util.StringUtils2;
import com.dorredex.bag.view.custom.ChatListKpItem;
import com.dorredex.bag.view.dialog.KnowledgeDetailClickListener;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Chat message adapter.
 *
 */
class ChatMessageAdapter2 extends BaseAdapter {

    /**
     * URL of the icon for the JID in activity.pendingMessage, set by loadHeadIcon; it stays null
     * when RosterDao has no URL for that JID.
     */
    private String headIconUrl;

    private final Context context;

    final ChatActivity activity;

    /**
     * May be null; updateMessages then skips the scroll to the bottom.
     */
    final ListView listView;

    /**
     * getCount treats a null list as empty, but getItem and getView index into it directly.
     */
    private List<IMMessage> messages = null;

    private LayoutInflater inflater;

    /**
     * Maps sender JID to icon URL. cacheIcon never stores a null key or value, so a sender without
     * a URL is looked up in RosterDao again on every bind.
     */
    private Map<String, String> iconCache = new HashMap<String, String>();

    public ChatMessageAdapter2(ChatActivity activity, Context context,
                               List<IMMessage> messages, ListView listView) {
        this.activity = activity;
        this.context = context;
        this.messages = messages;
        this.listView = listView;
        this.cachedInflater = LayoutInflater.from(context);
    }

    private LayoutInflater cachedInflater;

    /**
     * Prefers the cached URL for pendingMessage; otherwise it queries RosterDao and caches the
     * result.
     */
    private void loadHeadIcon() {
        if (this.hasCachedIcon(activity.pendingMessage)) {
            this.headIconUrl = this.getCachedIcon(activity.pendingMessage);
        } else {
            this.headIconUrl = RosterDao.getIconUri(this.context, activity.pendingMessage);
            this.cacheIcon(activity.pendingMessage, this.headIconUrl);
        }
    }

    /**
     * The cached headIconUrl is used directly only when the row's sender equals pendingMessage,
     * and a null URL shows the default icon. A row from another sender shows that sender's own
     * icon, resolved from the cache or RosterDao.
     */
    private void bindHeadIcon(IMMessage message, ImageView headImage) {
        if (activity.pendingMessage != null
                && activity.pendingMessage.equals(message.getFromSubJid())) {
            if (this.headIconUrl != null) {
                this.loadImage(this.headIconUrl, headImage);
            } else {
                headImage.setImageResource(R.drawable.man_default_icon);
            }
        } else if (activity.pendingMessage != null
                && !activity.pendingMessage.equals(message.getFromSubJid())) {
            String fromSubJid = message.getFromSubJid();
            String iconUrl = this.hasCachedIcon(fromSubJid) ? this.getCachedIcon(fromSubJid)
                    : RosterDao.getIconUri(this.context, fromSubJid);
            this.cacheIcon(fromSubJid, iconUrl);
            this.loadImage(iconUrl, headImage);

        } else {
            // While no JID is pending, the first incoming row bound adopts its sender as
            // pendingMessage, so later rows from that sender reuse headIconUrl and skip the
            // lookup.
            activity.pendingMessage = message.getFromSubJid();
            this.loadHeadIcon();
            this.loadImage(this.headIconUrl, headImage);
        }
    }

    /**
     * setTextSize with a bare float is in scaled pixels, so this is 18sp. A null message leaves
     * the recycled view's old text in place.
     */
    private void bindMessageText(IMMessage message, TextView messageText) {
        if (message != null) {
            messageText.setTextSize(18.0f);
            CharSequence cs = buildFaceSpannable(message.getContent());
            messageText.setText(cs);
        }
    }

    /**
     * A null or empty URL falls back to the default icon. Exceptions from the loader are printed,
     * and the view keeps whatever image it had.
     */
    private void loadImage(String imageUrl, ImageView imageView) {
        try {
            if (StringUtils2.isNotEmpty(imageUrl)) {
                activity.imageLoader.displayImage(imageUrl, imageView,
                        activity.imageOptions);
            } else {
                imageView.setImageResource(R.drawable.man_default_icon);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Interval lengths in milliseconds for bindTime. A month counts as 30 days: 30 × 86,400,000 =
     * 2,592,000,000, which exceeds int range, hence the long fields.
     */
    private final int minuteMillis = 60 * 1000;
    private final long hourMillis = 60 * minuteMillis;
    private final long dayMillis = 24 * hourMillis;
    private final long monthMillis = 30 * dayMillis;

    /**
     * Picks the label from the gap to the previous message. The first row always shows the full
     * date. Gaps under five minutes hide the label. Five minutes to an hour, and a day to a month,
     * show month, day and time. An hour to a day adds the "今天" prefix. A month or more adds the
     * year. Example: a 90-minute gap is 5,400,000 ms, which falls in [3,600,000, 86,400,000), so
     * the label reads "今天   MM月dd HH:mm".
     */
    private void bindTime(String time, String lastTime, TextView dateText, int position) {
        // format time
        if (time != null) {
            Date date = DateUtil.parseDate(time,
                    "yyyy-MM-dd HH:mm:ss SSS");
            Date today = new Date();
            Date lastDate = DateUtil.parseDate(lastTime,
                    "yyyy-MM-dd HH:mm:ss SSS");
            long timeDifferent = date.getTime() - lastDate.getTime();
            // This check must come before the under-one-minute branch. getView passes the first
            // row its own time as lastTime, so its gap is 0 and would otherwise be hidden.
            if (position == 0) {
                dateText.setText(DateUtil.formatDate(date,
                        "yyyy年MM月dd HH:mm"));
                dateText.setVisibility(View.VISIBLE);
            } else if (timeDifferent < minuteMillis) {
                // INVISIBLE rather than GONE keeps the label's space, so row height does not
                // change with the gap.
                dateText.setVisibility(View.INVISIBLE);
            } else if (timeDifferent >= monthMillis) {
                dateText.setText(DateUtil.formatDate(date,
                        "yyyy年MM月dd HH:mm"));
                dateText.setVisibility(View.VISIBLE);
            } else if (timeDifferent >= dayMillis
                    && timeDifferent < monthMillis) {
                dateText.setText(DateUtil.formatDate(date,
                        "MM月dd HH:mm"));
                dateText.setVisibility(View.VISIBLE);
            } else if (timeDifferent >= hourMillis
                    && timeDifferent < dayMillis) {
                dateText.setText("今天" + "   "
                        + DateUtil.formatDate(date, "MM月dd HH:mm"));
                dateText.setVisibility(View.VISIBLE);
            } else if (timeDifferent >= 5 * minuteMillis
                    && timeDifferent < hourMillis) {
                dateText.setText(""
                        + DateUtil.formatDate(date, "MM月dd HH:mm"));
                dateText.setVisibility(View.VISIBLE);
            } else if (timeDifferent < 5 * minuteMillis && timeDifferent >= 2 * minuteMillis) {
                dateText.setVisibility(View.INVISIBLE);
                dateText.setText(""
                        + DateUtil.formatDate(date, "HH:mm"));
            } else if (timeDifferent >= minuteMillis && timeDifferent < 2 * minuteMillis) {
                dateText.setVisibility(View.INVISIBLE);
            }
        } else {
            // A null time sets "未知" but leaves the visibility the recycled view already had.
            dateText.setText("未知");
        }
    }

    /**
     * msgType 0 marks an incoming message. Every other type, and a null message, counts as
     * outgoing.
     */
    private boolean isIncoming(IMMessage message) {
        return message != null && message.getMsgType() == 0;
    }

    private String contentOf(IMMessage message) {
        String content = "";
        if (message != null) {
            content = message.getContent();
        }
        return content;
    }

    /**
     * Unlike loadImage, there is no fallback for an empty URL, and exceptions are dropped
     * silently.
     */
    private void loadImageQuietly(String imageUrl, ImageView imageView) {
        try {
            activity.imageLoader.displayImage(imageUrl, imageView,
                    activity.imageOptions);
        } catch (Exception e1) {
            // ignore.
        }
    }

    /**
     * Replaces each match of ChatActivity.FACE_PATTERN with an ImageSpan of its drawable from the
     * application face map. Matches of 8 or more characters, codes missing from the map and
     * resources that fail to decode stay as text.
     */
    private CharSequence buildFaceSpannable(String body) {
        // a body that is only a face code gets a trailing space.
        if (body != null && body.startsWith("[") && body.endsWith("]")) {
            body = body + " ";
        }
        // show emotion/face.
        SpannableString spannableString = SpannableString
                .valueOf(body == null ? "" : body);
        Matcher matcher = ChatActivity.FACE_PATTERN
                .matcher(spannableString);
        while (matcher.find()) {
            int resId;// resource id of face.
            String symbol = matcher.group(0);// get current matching string.
            int startPosition = matcher.start();// get character pos.
            int endPosition = matcher.end();
            // handle emotion
            if (endPosition - startPosition < 8) {
                if (BagApplication.getInstance().getFaceMap().containsKey(symbol)) {
                    resId = BagApplication.getInstance().getFaceMap().get(symbol);
                    Bitmap bitmap = BitmapFactory.decodeResource(
                            this.context.getResources(), resId);
                    if (bitmap != null) {
                        ImageSpan imageSpan = new ImageSpan(
                                this.context, bitmap, ImageSpan.ALIGN_BASELINE);
                        spannableString.setSpan(imageSpan, startPosition,
                                endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
            }
        }
        return spannableString;
    }

    public String getCachedIcon(String fromSubJid) {
        return this.iconCache.get(fromSubJid);
    }

    public void cacheIcon(String fromSubJid, String iconUrl) {
        if (fromSubJid != null && iconUrl != null) {
            iconCache.put(fromSubJid, iconUrl);
        }
    }

    /**
     * Posting to the list's queue defers the scroll until this call returns, after the list has
     * been told its data changed.
     */
    public void updateMessages(List<IMMessage> messages) {
        this.messages = messages;
        this.notifyDataSetChanged();
        if (this.listView != null) {
            this.listView.post(new ScrollToBottomTask2(this, messages));
        }
    }

    public boolean hasCachedIcon(String fromSubJid) {
        return iconCache.containsKey(fromSubJid);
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
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ChatViewHolder holder = null;
        IMMessage message = messages.get(position);
        // A recycled view is reused only when it holds a holder under the tag key for this same
        // position. Otherwise a new row is inflated and its holder is stored under that key. The
        // incoming or outgoing layout is chosen only at inflation, so a reused view keeps the
        // layout it was built with.
        if (convertView != null
                && convertView.getTag(2130837973 + position) != null) {
            holder = (ChatViewHolder) convertView.getTag(2130837973
                    + position);
        } else {
            holder = new ChatViewHolder(activity);

            if (this.isIncoming(message)) {
                convertView = inflater
                        .inflate(R.layout.formclient_chat_in, null);
            } else {
                convertView = inflater
                        .inflate(R.layout.formclient_chat_out, null);
            }
            holder.dateText = ((TextView) convertView
                    .findViewById(R.id.formclient_row_date));
            holder.contentLayout = convertView.findViewById(R.id.relativeLayout1);
            holder.messageText = (TextView) convertView.findViewById(R.id.formclient_row_msg);
            holder.headImage = (ImageView) convertView.findViewById(R.id.from_head);


            holder.kpItem = (ChatListKpItem) convertView.findViewById(R.id.chat_llayout_summary);
            holder.kpIcon = (ImageView) convertView.findViewById(R.id.chat_kp_icon);
            holder.kpTitle = (TextView) convertView.findViewById(R.id.chat_kp_title);
            holder.kpSummary = (TextView) convertView.findViewById(R.id.chat_kp_summary);

            // New rows start with text visible and the share card hidden; each bind below sets
            // both views again.
            holder.messageText.setVisibility(View.VISIBLE);
            holder.kpItem.setVisibility(View.GONE);
            convertView.setTag(2130837973 + position, holder);
        }
        String time = message.getTime();
        // Rows after the first compare with the previous message's time; the first row compares
        // with itself.
        if (position > 0) {
            String lastTime = messages.get(position - 1).getTime();
            bindTime(time, lastTime, holder.dateText, position);
        } else {
            String lastTime = time;
            bindTime(time, lastTime, holder.dateText, position);
        }
        // Incoming rows resolve the sender's icon. All other rows pass activity.userId to the
        // loader as the image source.
        if (message.getMsgType() == 0) {
            bindHeadIcon(message, holder.headImage);
        } else {
            loadImageQuietly(activity.userId, holder.headImage);
        }
        String content = contentOf(message);
        // Content longer than the 10-character "[kp_share]" marker, and containing it, is shown as
        // a share card. The marker is stripped and the rest is parsed as JSON into KpMsg. Content
        // that is exactly the marker, or whose rest does not parse, is shown as text.
        KpMsg kp = KpMsg.parseShare(content);
        // A share card hides the text layout and shows the parsed title, summary and icon. The
        // card carries flag 1 and the kp id, and uses the shared KnowledgeDetailClickListener.
        if (kp != null) {
            holder.kpTitle.setText(kp.getM_n() + "");
            holder.kpSummary.setText(kp.getM_s() + "");
            activity.imageLoader.displayImage(kp.getM_i(), holder.kpIcon);
            holder.kpItem.setFlag(1);
            holder.kpItem.setKpId(kp.getKpId());
            holder.kpItem.setOnClickListener(KnowledgeDetailClickListener.getInstance(context));
            holder.kpItem.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            // The null check lets a row layout without a share card still show text.
            if (holder.kpItem != null) {
                holder.kpItem.setVisibility(View.GONE);
            }
            holder.contentLayout.setVisibility(View.VISIBLE);
            bindMessageText(message, holder.messageText);
        }
        // A fresh listener on each bind captures this row's message, so a recycled view opens the
        // current sender rather than an earlier one.
        holder.headImage.setOnClickListener(new UserInfoClickListener(this, message));
        return convertView;
    }
}
