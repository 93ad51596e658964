/*
 * Caches one comment row's child views and the icon URL last bound to it, so CommentAdapter2
 * avoids repeated view lookups.
 */
package com.dorredex.bag.view.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CommentHolder2 {
    TextView contentText;
    TextView timeText;
    LinearLayout kpLayout;
    ImageView kpImage;
    TextView kpTitle;
    String iconUrl;
    final CommentAdapter2 owner;

    CommentHolder2(CommentAdapter2 ownerCommentAdapter2) {
        this.owner = ownerCommentAdapter2;
    }
}
