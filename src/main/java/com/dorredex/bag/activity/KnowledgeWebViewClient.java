/*
 * Reacts to page events of the knowledge WebView. After each page it turns on image loading,
 * records new http URLs in the activity's history and sets the action bar title. It then syncs the
 * role spinner with that title. A load error blanks the view, picks a message by error code, sets
 * loadFailed and shows the activity's error view. Each link is rewritten through extractUrlParam
 * and loaded in the same view.
 */
package com.dorredex.bag.activity;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.Role;

class KnowledgeWebViewClient extends WebViewClient{
	
	final WebMainKnowledgeActivity activity;
	
	KnowledgeWebViewClient(WebMainKnowledgeActivity activity){
		super();
		this.activity = activity;
	}

	@Override
    public void onPageFinished(WebView webView, String url) {
		// 如果未开启图片自动加载，则开启
		if(activity.webView != null 
				&& !activity.webView.getSettings().getLoadsImagesAutomatically()){
			// The check means the setting is written only while image loading is still off.
			activity.webView.getSettings().setLoadsImagesAutomatically(true);
		}
		// 非错误链接
		if(url != null && url.startsWith("http")){
			if(activity.urlHistory!= null && !activity.urlHistory.contains(url)){
				activity.urlHistory.add(url);
			}
		}
        // A page titled about:blank gets the app name instead.
        if ("about:blank".equals(webView.getTitle())) {
        	activity.getSupportActionBar().setTitle(R.string.app_name);
        } else {
        	activity.getSupportActionBar().setTitle(webView.getTitle());
        }
        // 根据网页标题来确认角色
        for(int i = 0;i<activity.roleList.size();i++){
        	Role role = activity.roleList.get(i);
        	// Roles with a null node name are skipped, and the first match sets both the spinner
        	// and defaultIndex.
        	if(role.getNodeName() != null && role.getNodeName().equals(webView.getTitle())){
        		activity.spinner.setSelection(i);
        		activity.defaultIndex = i;
        		break;
        	}
        }
        super.onPageFinished(webView, url);
    }
	
	@Override
	public void onReceivedError(WebView view,int errorCode,String description,String failingUrl){
		Log.d("webView", "errorCode ="+errorCode+";description"+description);
		// Empty HTML replaces the failed content before the error view is shown.
		view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		// ERROR_HOST_LOOKUP, an unresolved host, gets the no-network text; every other code gets
		// the server-busy text.
		if(errorCode == ERROR_HOST_LOOKUP){
			activity.errorText.setText("当前无网络连接，请连接后重试哟~");
		}else{
			activity.errorText.setText("服务器开小差了，请稍后再试哟~");
		}
		activity.loadFailed = true;
		// 显示错误页
		activity.showError();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view,String url){
		// A null or empty URL is left to WebView's default handling.
		if(url==null || url.length()==0){
			return false;
		}
        // Each followed link resets the activity's back-press counter.
        activity.backPressCount = 0;
		// 处理url参数
       view.loadUrl(activity.extractUrlParam(url));
       // Returning true tells WebView this load was handled here.
       return true;
	}
}
