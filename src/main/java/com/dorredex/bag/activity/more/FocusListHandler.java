package com.dorredex.bag.activity.more;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.KnowledgeFocus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 消息事件处理器
 */
class FocusListHandler extends Handler{
	private WeakReference<FocusListActivity> activityRef;
	
    public FocusListHandler(FocusListActivity activity) {
    	activityRef = new WeakReference<FocusListActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
    	FocusListActivity activity = activityRef.get();
    	if (activity == null) {
    		return;
    	}
        super.handleMessage(msg);
        switch (msg.what) {
            // What 1 is the first page. It hides the loading dialog and replaces the list. A null
            // list shows the error layout instead of the empty one.
            case 1:
            	activity.app.dismissLoadingDialog();
            	@SuppressWarnings("unchecked")
                ArrayList<KnowledgeFocus> list = (ArrayList<KnowledgeFocus>) msg.getData().getSerializable(
        	            "focusList");
                activity.focusList = list;
                if (list != null) {
                	 try {
                		 activity.adapter.setItems(list);
                		 // targetKpId comes from the first item. An empty list throws here and is
                		 // caught after the adapter has already been updated.
                		 activity.targetKpId = activity.focusList.get(0).getKpID();
     				} catch (Exception e) {
     					e.printStackTrace();
     				}
                } else {
                	activity.listView.setVisibility(View.GONE);
                	activity.noDataView.setVisibility(View.VISIBLE);
                }
            break;
            // What 2 is load-more. The footer is removed and isLoading cleared before the data
            // check, so another page can be requested either way. A null list shows a no-more
            // notice.
            case 2:
            	if(activity.listView.getFooterViewsCount() > 0) {
               		activity.listView.removeFooterView(activity.footerView);
               	}
           		activity.footerView.setVisibility(View.GONE);
           		activity.isLoading = false;
           		@SuppressWarnings("unchecked")
           		ArrayList<KnowledgeFocus> more = (ArrayList<KnowledgeFocus>) msg.getData().getSerializable(
	            "focusList");
           		if(more!=null){
           			activity.adapter.addItems(more);
           		} else {
           			Crouton.makeText(activity, "没有更多知识点了~", Style.CONFIRM, 
           					R.id.focus_mian_ll).show();
           		}
            break;
        }
    }
}
