/*
 * Handles the HTTP reply to a change made from the picture-choosing activity. It parses the JSON
 * reply, shows a success toast that may include the points gained, and then closes the activity
 * whatever the reply held. A failed request only shows the failure toast and leaves the activity
 * open.
 */
package com.dorredex.bag.activity;

import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ChoicePicHttpCallback  extends AjaxCallBack<String>{
	
	final ChoicePicActivity activity;
	ChoicePicHttpCallback(ChoicePicActivity activity){
		super();
		this.activity = activity;
	}
	

	@Override
	public void onLoading(long count, long current) {
		
	}
	
	@Override
	public void onSuccess(String data) {
		try {
	    	JSONObject json = new JSONObject(data);
	        
	        try {
	            int result = json.getInt("result");
	            // Only result codes 1 and 2 count as success; any other code shows no toast but
	            // still finishes the activity.
	            if(result ==1 || result == 2){
	            	try {
						// A missing addValue key throws JSONException, which falls back to the
						// plain success toast. A non-numeric value throws NumberFormatException,
						// which only the outer catch handles, so no toast appears.
						String addValue = json.getString("addValue");
						if(addValue != null){
							Integer value = Integer.valueOf(addValue);
							// For example, addValue "5" shows the toast with 5 points added, while
							// "0" or a negative value shows the plain success toast.
							if(value > 0){
								Toast.makeText(activity, "修改成功,积分增加"+ value + "分", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
					}
	            	
	            }
	        } catch (JSONException e) {
	           e.printStackTrace();
	           Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
	        }
	        } catch (Exception e) {
		    e.printStackTrace();
		}
		// This sits outside every try, so the activity closes even when parsing fails.
		activity.finish();
	}
	
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		 Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
	}
}
