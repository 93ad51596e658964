/*
 * Keeps the views of one chat row, so ChatMessageAdapter2 looks them up once at inflation and
 * rebinds them on reuse. The kp fields belong to the share card; the others hold the date, text
 * and head icon.
 */
package com.dorredex.bag.im.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorredex.bag.view.custom.ChatListKpItem;

/**
 * ViewHolder for chatadapter2 to handle list view.
 *
 */
class ChatViewHolder {

    ChatListKpItem kpItem;

    TextView dateText;

    View contentLayout;

    TextView messageText;

    ImageView headImage;

    TextView kpTitle;

    TextView kpSummary;

    ImageView kpIcon;

    final ChatActivity activity;

    ChatViewHolder(ChatActivity activity) {
        this.activity = activity;
    }
}
