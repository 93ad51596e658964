/*
 * Shows a QR business card for either a group or a single user, chosen by the launching intent's
 * action. onCreate reads the extras for that mode into fields and finds the views. onResume fills
 * the views from those fields and rebuilds the QR bitmap each time the screen comes to the front.
 * showQrCode encodes a link carrying a flag and the group or user id, turns the encoded matrix
 * into a pixel array and shows it in qrView, and onDestroy recycles the last bitmap.
 */
package com.dorredex.bag.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.view.custom.CircleImageView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Hashtable;

public class QrBusinessCardActivity extends BaseActionbarActivity {

	private CircleImageView headView;
	private TextView nameView,accountView,accountLabelView,aboutView;
	private ImageView genderView,qrView;

	private String headUrl, username,  selfAccountName,action,groupName,groupId,groupHeadUrl,adminName;
	private Bitmap qrBitmap;
	private int userId,gender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any Exception or Error while reading extras or finding views ends the activity instead
		// of leaving it half set up.
		try{
			setContentView(R.layout.qr_business_car_ll);
			Intent intent = getIntent();
			action = intent.getAction();
			if(isGroupAction(action)){
				groupId = intent.getStringExtra("groupID");
				
				groupName = intent.getStringExtra("groupName");
				groupHeadUrl = intent.getStringExtra("headurl");
				adminName = intent.getStringExtra("adminName");
			}else{
				username = intent.getStringExtra("username");
				
				// A missing userID becomes -1, which is then encoded into the QR link as is; a
				// missing gender defaults to 1.
				userId = intent.getIntExtra("userID", -1);
				gender = intent.getIntExtra("gender", 1);
				headUrl = intent.getStringExtra("headurl");
			}
			
			// Read in both modes, but only user mode shows it, in accountView.
			selfAccountName = BagApplication.getInstance().getSPAccount().getAccount();
			actionBar.setDisplayHomeAsUpEnabled(true);
			initViews();
			
		}catch (Exception e) {
			e.printStackTrace();
			finish();
		} catch (Error e) {
			e.printStackTrace();
			finish();
		}
	}
	
	private boolean isGroupAction(String action){
		if(action == null){
			return false;
		}
		// intern() returns the pooled instance and string literals are pooled, so this identity
		// check is true exactly when the text equals groupInfoQR; null was ruled out above.
		return action.intern() == "groupInfoQR";
	}

	private void initViews() {
		headView = (CircleImageView) findViewById(R.id.head_base_user_ll);
		nameView = (TextView) findViewById(R.id.name_base_user_ll);
		qrView = (ImageView) findViewById(R.id.qr_business_iv);
		accountView = (TextView) findViewById(R.id.account_base_user_ll);
		genderView = (ImageView) findViewById(R.id.gender_base_user_ll);
		accountLabelView = (TextView) findViewById(R.id.account_lable_base_user_ll);
		aboutView = (TextView) findViewById(R.id.qr_about_tv);
		// Group mode hides the gender icon and relabels the about and account texts; user mode
		// keeps the layout's own texts.
		if(isGroupAction(action)){
			genderView.setVisibility(View.GONE);
			aboutView.setText("扫一扫，加入群聊");
			accountLabelView.setText("创建者");
		}
	}
	
	@Override
	protected void onDestroy() {
		// Frees the pixel memory of the bitmap last shown in qrView.
		if(qrBitmap != null){
			qrBitmap.recycle();
			qrBitmap = null;
			System.gc();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	@Override
    protected void onResume() {
		super.onResume();
		// showQrCode can throw WriterException; it and any other failure is only logged, and the
		// QR view then shows no code.
		try{
			if(isGroupAction(action)){
				if( groupName!= null){
					nameView.setText(groupName);
				}
				if(groupHeadUrl != null){
					ImageLoader.getInstance().displayImage(groupHeadUrl,
							headView,
							BagApplication.getInstance().groupIconOptionsMen());
				}
				
				if(adminName != null){
					accountView.setText(adminName);
				}
				
				showQrCode(qrView, groupId);
			}else{
				if( username!= null){
					nameView.setText(username);
				}
				
				// Only 1 and 2 are handled: any other gender value sets no icon and, below, loads
				// no head image either.
				if(gender == 1){
					genderView.setImageResource(R.drawable.man);
				}else if(gender == 2){
					genderView.setImageResource(R.drawable.women);
				}
				
				if(headUrl != null){
					if(gender == 1){
						ImageLoader.getInstance().displayImage(headUrl,
							headView,
							BagApplication.getInstance().userHeadOptionsMen());
					}else if(gender == 2){
						ImageLoader.getInstance().displayImage(headUrl,
							headView,
							BagApplication.getInstance().userHeadOptionsWomen());
					}
					
				}
				if(selfAccountName != null){
					accountView.setText(selfAccountName);
				}
				// The int id is turned into its decimal text, e.g. 57 gives the string 57.
				showQrCode(qrView, userId + "");
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		
    }
	
	private void showQrCode(ImageView qrImageView, String userID) throws WriterException{
		final int WIDTH = 300;
		
		Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();  
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");  
		String wechatStr;
		// Flag 2 marks a group link built from the groupId field, and flag 3 marks a user link
		// built from the userID argument.
		if(isGroupAction(action)){
			wechatStr = "http://app.example/BagServer/jsp/wechat/wechat.jsp?{flag:2,groupID:" + groupId + "}";
		}else{
			wechatStr = "http://app.example/BagServer/jsp/wechat/wechat.jsp?{flag:3,userID:" + userID + "}";
		}
		
		 // Asks for a 300 by 300 matrix, with UTF-8 as the character set for the encoded text.
		 BitMatrix byteMatrix = new QRCodeWriter()
			.encode(wechatStr, BarcodeFormat.QR_CODE, WIDTH, WIDTH, hints);
		// 二维矩阵转为一维像素数组（一直横着排）
		int[] pixels = new int[WIDTH * WIDTH];
		for (int y = 0; y < WIDTH; y++) {
			for (int x = 0; x < WIDTH; x++) {
				if (byteMatrix.get(x, y)) {
					// Row-major index: x = 5, y = 2 lands at 2 * 300 + 5 = 605; set modules become
					// opaque black and all others opaque white.
					pixels[y * WIDTH + x] = 0xff000000;
				} else {
					pixels[y * WIDTH + x] = 0xffffffff;
				}
			}
		}

		// ARGB_8888 matches the packed ARGB ints in pixels, and a stride of WIDTH maps each
		// 300-int run to one bitmap row.
		qrBitmap = Bitmap.createBitmap(WIDTH, WIDTH, Bitmap.Config.ARGB_8888);
		qrBitmap.setPixels(pixels, 0, WIDTH, 0, 0, WIDTH, WIDTH);

		// 显示到一个ImageView上面
		qrImageView.setImageBitmap(qrBitmap);
	}

}
