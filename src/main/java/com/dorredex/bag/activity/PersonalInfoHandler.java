/*
 * Applies the results of background work to the personal info screen, keyed by arg1. Codes 1 and 2
 * fill the views from a user object, and 2 also closes the loading dialog. Codes 5 and 3 end a
 * pending follow or unfollow request and call the matching result method. Code 4 sets a drawable
 * as the header background. Messages are dropped once the weakly held activity has been collected.
 */
package com.dorredex.bag.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.AwesomeUserInfor;

import java.lang.ref.WeakReference;

class PersonalInfoHandler  extends Handler{

	private WeakReference<AwesomePersonalInforActivity> activityRef;
	
	
	public PersonalInfoHandler(AwesomePersonalInforActivity activity){
		super();
		activityRef = new WeakReference<AwesomePersonalInforActivity>(activity);
	}
	
	/**
	 * Keeping the API 16 call in its own annotated method lets the caller's SDK check choose
	 * between it and the older setter.
	 */
	@SuppressLint("NewApi")
	private void applyBackground(View view,Drawable drawable){
		view.setBackground(drawable);
	}
	
	private void fillUserInfo(AwesomePersonalInforActivity activity, AwesomeUserInfor user){
		//设置背景图标
		activity.startHeadLoad(activity,user.getUserThemeUrl(),activity.headView);
		//设置性别图标
		activity.setGenderIcon(user.getGender(), activity.genderIcon);
		//设置用户头像
		activity.displayHeadImage(activity,user.getHeadIconUrl(),activity.headIcon,user.getGender());
		// followState is stored on the activity before updateFollowButton receives it with the
		// user's status.
		activity.followState = user.getIsLike();
		//设置是否特别关注
		activity.updateFollowButton(activity.followState,activity.followButton,user.getStatus());
		try {
			// Concatenating with an empty string shows a null name as the text "null" rather than
			// throwing. The labels below use explicit null checks to show empty text instead.
			activity.nameText.setText("" + user.getUserName());
			activity.signatureText.setText((user.getNewsFeed()==null ? "" : "" +user.getNewsFeed()));
			// A name gets the dynamic-feed suffix; no name gives an empty label.
			activity.dynamicLabel.setLableInfo((user.getUserName()==null ? "" : user.getUserName() + "的动态"));
			activity.companyLabel.setLableInfo((user.getCompanyName()==null ? "" : user.getCompanyName()));
			activity.orgLabel.setLableInfo((user.getOrganName()==null ? "" : user.getOrganName()));
			activity.positionLabel.setLableInfo((user.getJobName()==null ? "" : user.getJobName()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleMessage(Message message){
		super.handleMessage(message);
		AwesomePersonalInforActivity activity = activityRef.get();
		if(activity == null){
			return;
		}
		switch (message.arg1) {
			  case 1:{
				  // For codes 1, 2 and 4, obj carries the payload; a null user leaves the views as
				  // they were.
				  AwesomeUserInfor user = (AwesomeUserInfor)message.obj;
				  if(user != null){
					  fillUserInfo(activity, user);
				  }
				  break;
			  } 
			  case 2:{
				 // Case 2 dismisses the dialog through the activity's app field, while cases 3 and
				 // 5 use the application singleton.
				 activity.app.dismissLoadingDialog();
				  AwesomeUserInfor user = (AwesomeUserInfor)message.obj;
				  if(user != null){
					  fillUserInfo(activity, user); 
				  }
				  break;
			  } 
			  case 5:{
				  BagApplication.getInstance().dismissLoadingDialog();
				  // loading is cleared before the result callback runs.
				  activity.loading = false;
		           activity.onFollowResult(activity);
				  break;
			  }
			  case 3:{
				  BagApplication.getInstance().dismissLoadingDialog();
				  // Cleared before onUnfollowResult runs, the same order as case 5.
				  activity.loading = false;
		          activity.onUnfollowResult(activity);
				  break;   
			  }
			  case 4:
				  	try {
				  		// A non-Drawable obj throws ClassCastException, which is printed and
				  		// leaves the background unchanged.
				  		Drawable d = (Drawable) message.obj;
						// setBackground exists only from API 16; older versions fall back to
						// setBackgroundDrawable.
						if (Build.VERSION.SDK_INT >= 16) {  
							applyBackground(activity.headView,d);
					    } else {  
							activity.headView.setBackgroundDrawable(d);  
					    }  
					} catch (Exception e) {
						e.printStackTrace();
					}
				  break;
			  default:break;
		  }
	}
}
