/*
 * Click handler for one upload row that asks the adapter's upload service to pause the item at the
 * position captured when the handler was built.
 */
package com.dorredex.bag.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;

class PauseUploadClick implements View.OnClickListener
{

	final UploadCursorAdapter adapter;
	final int position;
	final ImageView iconView;
	
	PauseUploadClick(UploadCursorAdapter adapter, int position, ImageView iconView)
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
			adapter.uploadService.pause(position);
			// The icon changes to the start image only after pause returns without throwing.
			iconView.setImageResource(R.drawable.upload_started_tiny);
		}
		catch(Exception e)
		{
			// A failed pause shows a long toast through the application context and leaves the
			// icon unchanged.
			Toast.makeText(BagApplication.getInstance(), R.string.pause_error, Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
	
}
