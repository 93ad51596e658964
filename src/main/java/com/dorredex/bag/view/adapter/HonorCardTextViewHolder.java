/*
 * Shows one text entry together with a read marker stored in a database. bind stores the entry,
 * sets its title and asks CardContentDao for the entry's read state for the current user; the icon
 * shows unless that state is 2. A tap writes state 2 through the same dao and helper that
 * loadReadState created, hides the icon and opens WebCommonActivity with the entry's url, so bind
 * must run before a tap.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.WebCommonActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.CardContentBean;
import com.dorredex.bag.database.CardContentDao;
import com.dorredex.bag.database.HonorDatabaseHelper;

/**
 * 荣誉卡文本的viewholder
 */
class HonorCardTextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context context;
    private CardContentBean card;   // 当前卡消息

    private TextView typeText;  // 分类
    private TextView titleText; // 标题
    private ImageView readStateIcon;    // 点开链接with卡id保存到数据库，显示成已读
    /**
     * Created anew on every bind in loadReadState; markAsRead reuses the instances from the last
     * bind.
     */
    HonorDatabaseHelper dbHelper;
    CardContentDao readStateDao;

    public HonorCardTextViewHolder(View item, Context context){
        super(item);
        this.context = context;
        typeText = (TextView)item.findViewById(R.id.card_text_type_tv);
        titleText = (TextView)item.findViewById(R.id.card_text_title_tv);
        readStateIcon = (ImageView)item.findViewById(R.id.card_text_read_state_im);
        // The type label stays hidden; nothing in this class shows it again.
        typeText.setVisibility(View.GONE);
        // Hidden until loadReadState decides from the stored state.
        readStateIcon.setVisibility(View.GONE);
        item.setOnClickListener(this);
    }

    /**
     * 设置标题
     */
    private void setTitle(String title){
        if (title == null) {
            title = "";
        }
        titleText.setText(title);
    }

    /**
     * 设置是否已读图标
     */
    private void loadReadState(){
        dbHelper = new HonorDatabaseHelper(context);
        readStateDao = new CardContentDao();
        int state = readStateDao.queryReadState(dbHelper, card.getId(), BagApplication.getSPNormal().getUserId());
        // State 2 is the value markAsRead writes; any other returned value shows the icon.
        if (state != 2) {
            readStateIcon.setVisibility(View.VISIBLE);
        } else {
            readStateIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 将当前卡标记成已读状态
     */
    private void markAsRead(){
        // Stores state 2 for this user and entry, so the query in the next bind finds it read.
        readStateDao.insertCardContent(dbHelper, BagApplication.getSPNormal().getUserId(), 2, card);
        readStateIcon.setVisibility(View.GONE);
    }

    public void bind(CardContentBean card){
        this.card = card;
        setTitle(card.getText());
        loadReadState();
    }


    @Override
    public void onClick(View v) {
        try {
            // Marking comes first; if it throws, the catch also skips opening the page.
            markAsRead();
            Intent intent = new Intent();
            String url = card.getUrl();
            intent.setClass(context, WebCommonActivity.class);
            intent.putExtra("webUrl", url);
            context.startActivity(intent);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
