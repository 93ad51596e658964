/*
 * Click handler that hands its captured position to the adapter's position listener instead of
 * calling the upload service directly.
 */
package com.dorredex.bag.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;

class UploadCallbackClick implements View.OnClickListener
{

	final UploadCursorAdapter adapter;
	final int position;
	final ImageView iconView;
	
	UploadCallbackClick(UploadCursorAdapter adapter, int position, ImageView iconView)
	{
		this.adapter = adapter;
		this.position = position;
		this.iconView = iconView;
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			// With no listener set, a tap does nothing and the icon stays as it was; if the
			// listener throws, the resume-error toast is shown.
			if(adapter.listener != null)
			{
				adapter.listener.onPauseRequested(position);
				iconView.setImageResource(R.drawable.upload_pause_tiny);
			}
		}
		catch(Exception e)
		{
			Toast.makeText(BagApplication.getInstance(), R.string.resume_error, Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
	
}
