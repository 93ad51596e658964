/*
 * ListView adapter that shows groups in list order with logo, name, score and member count, and
 * marks the first three positions with medal images. getView recycles rows. A new row stores a
 * GroupViewHolder2 in its tag with its views looked up once, and a reused row takes the holder
 * back from the tag.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.GroupItem;
import com.dorredex.bag.view.custom.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GroupCardAdapter extends BaseAdapter {
    private WeakReference<Context> contextRef;
	private ArrayList<GroupItem> groups;
    
	
	public GroupCardAdapter(Context mContext, ArrayList<GroupItem> groups) {
        this.contextRef = new WeakReference<Context>(mContext);
		this.groups = groups;
	}
	
	public GroupItem getGroup(int position){
		return groups.get(position);
	}
    
    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int arg0) {
        return getGroup(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position itself serves as the item id.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder2 holder;
        if (convertView == null) {
            holder = new GroupViewHolder2(this);
            convertView = LayoutInflater.from(contextRef.get()).inflate(R.layout.group_card_adapter_item_rl, null);
            holder.logoIcon = (CircleImageView) convertView.findViewById(R.id.group_logo_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.group_name_tv);
        	holder.scoreText = (TextView)convertView.findViewById(R.id.group_average_score_tv);
        	holder.memberCountText = (TextView)convertView.findViewById(R.id.group_member_tv);
        	holder.rankIcon = (ImageView)convertView.findViewById(R.id.score_index_iv);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder2) convertView.getTag();
        }
        
        
        GroupItem group = getGroup(position);
        if(group != null){
            // Loading only when the URL differs from the one recorded on the view keeps a recycled
            // row from reloading the same logo; the new URL is recorded after the load starts.
            if(group.getcIcon() != null && !group.getcIcon().equals(holder.logoIcon.getIconUrl()))
            {
            	ImageLoader.getInstance().displayImage(group.getcIcon(), holder.logoIcon, BagApplication.getInstance().groupHeadOptions());
                holder.logoIcon.setIconUrl(group.getcIcon());
            }
            // Concatenating with an empty string turns the numeric fields into text for setText.
            holder.nameText.setText(""+group.getcName());
         	holder.scoreText.setText(""+group.getIntegral());
        	holder.memberCountText.setText(""+group.getUserCount());
        	//排名情况
        	if(position <=2){
        		if(position == 0){
        			holder.rankIcon.setImageResource(R.drawable.card_rank_first);
        		}else if(position == 1){
        			holder.rankIcon.setImageResource(R.drawable.card_rank_second);
        		}else if(position == 2){
        			holder.rankIcon.setImageResource(R.drawable.card_rank_third);
        		}
        	}else{
        		holder.rankIcon.setImageDrawable(null);
        	}
        }
        return convertView;
    }
}
