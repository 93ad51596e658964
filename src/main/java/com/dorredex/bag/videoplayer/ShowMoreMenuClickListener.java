/*
 * Opens the definition popup next to the clicked button. It inflates the list layout, fills it
 * with the activity's videoList and passes the button's window position to togglePopup. It then
 * attaches a VideoItemClickListener that reaches the activity through this listener.
 * definitionList is replaced by a new list on every click.
 */
package com.dorredex.bag.videoplayer;

import android.view.View;
import android.widget.ListView;

import com.jallevan.bag.R;
import com.dorredex.bag.view.adapter.VideoListAdapter;

class ShowMoreMenuClickListener implements View.OnClickListener {
    
    final MyMediaPlayerActivity activity;
    
    ShowMoreMenuClickListener(MyMediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int[] location = new int[2];
        // The position is taken from the clicked view before inflating, so togglePopup can place
        // the popup relative to that button.
        v.getLocationInWindow(location);
        View view = View.inflate(activity.getApplicationContext(), R.layout.toast_func, null);
        view.measure(-2, -2);
        activity.definitionList = (ListView) view.findViewById(R.id.toast_func_list);
        VideoListAdapter adapter = new VideoListAdapter(activity.getApplicationContext(), activity.videoList);
        activity.definitionList.setAdapter(adapter);
        activity.togglePopup(view, v, location);
        activity.definitionList.setOnItemClickListener(new VideoItemClickListener(this));
    }

}
