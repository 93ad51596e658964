/*
 * Holds one ranked card row. bind copies a CardContentBean into the name, bottom tags, level,
 * score and avatar views, then the adapter sets the rank medal, and a click on the row opens a
 * screen chosen by the adapter's cardType. The avatar and gender icon depend on the bean's left
 * span code. The avatar image loads only when its URL differs from the one the CircleImageView
 * last recorded, so rebinding with the same URL does not reload it. The bound bean is kept in
 * content for the click handler.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.AwesomePersonalInforActivity;
import com.dorredex.bag.activity.WebCommonActivity;
import com.dorredex.bag.activity.WebGroupActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.CardContentBean;
import com.dorredex.bag.view.custom.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

class AwesomeCardViewHolder extends RecyclerView.ViewHolder implements OnClickListener{
    final AwesomeCardAdapter2 adapter;
	/**context上下文*/
	private Context context;
	/**
	 * Set by bind and read by onClick for the id or URL of the target screen.
	 */
	private CardContentBean content;
    /**头像图标*/
    private CircleImageView headIcon;
    /**用户姓名*/
    private TextView nameText;
    /**用户等级*/
    private TextView levelText;
    /**用户总分*/
    private TextView totalScoreText;
    /**小卡片底部左边标签*/
    private TextView bottomLeftTag;
    /**小卡片底部右边标签*/
    private TextView bottomRightTag;
   
    /**性别图标*/
    private ImageView genderIcon;
    /**排名图标*/
    private ImageView rankIcon;
    /**男性默认头像*/
   final DisplayImageOptions maleHeadOptions = BagApplication.getInstance().userHeadOptionsMen();
   /**女姓默认头像*/
   final DisplayImageOptions femaleHeadOptions = BagApplication.getInstance().userHeadOptionsWomen();
    public AwesomeCardViewHolder(AwesomeCardAdapter2 adapter,Context context,View itemView) {
    	super(itemView);
        this.adapter = adapter;
    	this.context = context;
    	//初始化头像图标
    	headIcon = (CircleImageView) itemView.findViewById(R.id.user_head_icon);
    	//初始化姓名
    	nameText = (TextView) itemView.findViewById(R.id.user_name);
    	genderIcon = (ImageView)itemView.findViewById(R.id.user_gender_icon);
    	//初始化等级
    	levelText = (TextView) itemView.findViewById(R.id.user_level);
    	//初始化总经验值
    	totalScoreText = (TextView) itemView.findViewById(R.id.user_total_score);
    	//初始化用户排名
    	rankIcon = (ImageView)itemView.findViewById(R.id.score_index_iv);
    	//名片底部标签tag
    	bottomLeftTag = (TextView)itemView.findViewById(R.id.bottom_left_tag_tv);
    	bottomRightTag = (TextView)itemView.findViewById(R.id.bottom_right_tag_tv);
    	// Registering on the item view makes the whole row the click target, with this holder as
    	// the listener.
    	itemView.setOnClickListener(this);
    
	}
    
	/**
	 * 设置底部标签
	 * @param mLeftStr
	 * @param mRightStr
	 */
	private void setBottomTags(String mLeftStr,String mRightStr){
		
		// Null labels show a placeholder; non-null ones get a colon appended, e.g. "Level" becomes
		// "Level:".
		if(mLeftStr != null){
			bottomLeftTag.setText( mLeftStr +":");
		}else{
			bottomLeftTag.setText("未知：");
		}
		
		if(mRightStr != null){
			bottomRightTag.setText( mRightStr +":");
		}else{
			bottomRightTag.setText("未知：");
		}

	}
	
    /**
     * 绑定头像
     * leftSpan=1：男；
     * leftSpan=2：女；
     * @param mLeftSpan
     * @param mUrl
     */
    public void bindHeadIcon(String mLeftSpan,String mUrl){
    	try {
    		
    		// Codes "1" and "2" pick the gender icon and the matching default-avatar options for
    		// the loader. Any other value, null included, hides the gender icon and loads with the
    		// loader's default options.
    		if("1".equals(mLeftSpan)){
        		//设置性别图标
        		genderIcon.setImageResource(R.drawable.man);
        		//设置头像
        		if(mUrl != null && !mUrl.equals(headIcon.getIconUrl())){
        			ImageLoader.getInstance().displayImage(mUrl, headIcon, maleHeadOptions);
                    headIcon.setIconUrl(mUrl);
        		}

        	}else if("2".equals(mLeftSpan)){
        		//设置性别图标
        		genderIcon.setImageResource(R.drawable.women); 
        		if(mUrl != null && !mUrl.equals(headIcon.getIconUrl())){
        			ImageLoader.getInstance().displayImage(mUrl, headIcon, femaleHeadOptions);
                    headIcon.setIconUrl(mUrl);
        		}

        	}else{
        		//设置视图隐藏
        		genderIcon.setVisibility(View.GONE);	
        		if(mUrl != null && !mUrl.equals(headIcon.getIconUrl())){
        			ImageLoader.getInstance().displayImage(mUrl, headIcon);
                    headIcon.setIconUrl(mUrl);
        		}
        		
        	}
    	} catch (Exception e) {
    		// A failure while setting the avatar is printed, and the rest of the row keeps what
    		// bind already set.
    		e.printStackTrace();
		}
     
    } 

	/**
	 * Called from the adapter's onBindViewHolder before setRank. Bean fields map to views this
	 * way: text to name, textRight and icon to the two bottom tags, bottomLeft to level,
	 * bottomRight to score, leftSpan to gender and rightSpan to the avatar URL.
	 */
	public void bind(CardContentBean bean) {
		content = bean;
        //绑定名字
        setUserName(bean.getText());		
		//绑定底部标签
		setBottomTags(String.valueOf(bean.getTextRight()), bean.getIcon());
        //初始化用户等级
        setLevel(bean.getBottomLeft());
        //设置总经验值
        setTotalScore(bean.getBottomRight());
        bindHeadIcon(bean.getLeftSpan(), bean.getRightSpan());
    }
	
    /**
     * 设置用户姓名
     * @param userName
     */
    public void setUserName(String userName){
        nameText.setText(userName==null?"未知":userName);
    }
    /**
     * 绑定用户等级TextView
     * @param usLevel 用户等级
     */
    public void setLevel(String usLevel){
            // Null clears the text; other values are upper-cased, e.g. "lv3" becomes "LV3".
            levelText.setText(usLevel == null ?"":usLevel.toUpperCase());
    }
    
    /**
     * 设置用户排名
     * @param rank 用户排名
     */
    public void setRank(int rank){
        // Ranks 1 to 3 get medal images. Larger ranks clear rankIcon.
        if(rank <=3){
            // The adapter passes position plus one, so rank is at least 1 here and position 0 gets
            // the first medal.
            if(rank==1){
                rankIcon.setImageResource(R.drawable.card_rank_first);
            }else if(rank == 2){
                rankIcon.setImageResource(R.drawable.card_rank_second);
            }else if(rank == 3){
                rankIcon.setImageResource(R.drawable.card_rank_third);
            }
        }else{
            rankIcon.setImageDrawable(null);
        }
    }
    
    /**
     * 设置用户总经验值
     * @param totalScore 用户总经验值
     */
    public void setTotalScore(String totalScore){
        try {
        	
        	totalScoreText.setText(totalScore);
		} catch (Exception e) {
			e.printStackTrace();
			totalScoreText.setText("");
		}
       
    }

	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent();
			// cardType is read from the adapter at click time. "example" opens the personal detail
			// screen with the id parsed as an int, and "circle" opens the group web screen with
			// its action and the id as a string. Anything else opens the common web screen with
			// the bean's URL.
			if("example".equals(adapter.cardType)){
				intent.setClass(context, AwesomePersonalInforActivity.class); //进入个人详情
				// A non-numeric id makes parseInt throw; the catch below prints it and no screen
				// opens.
				intent.putExtra("aweUserID", Integer.parseInt(content.getId()));
				context.startActivity(intent);
			}else if("circle".equals(adapter.cardType)){
				//进入圈子详情
				intent.setClass(context, WebGroupActivity.class);
				intent.setAction("group_detail");
				intent.putExtra("groupId", content.getId());
				context.startActivity(intent);
			}else{
				String url = content.getUrl();
				//进入web页面
				intent.setClass(context, WebCommonActivity.class);
				intent.putExtra("webUrl", url);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
