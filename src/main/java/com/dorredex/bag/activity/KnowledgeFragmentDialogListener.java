/*
 * Maps a choice in the sort dialog to an order code and requests a page with it. Item 0 gives
 * order 1 and item 1 gives order 2. Any other index does nothing.
 */
package com.dorredex.bag.activity;

import android.content.DialogInterface;

class KnowledgeFragmentDialogListener implements
DialogInterface.OnClickListener

{

	final KnowledgeFragment fragment;
	
	KnowledgeFragmentDialogListener(KnowledgeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// 按所选的排序方式重新请求
		switch (which)
		{
		case 0:
			fragment.defaultOrder = 1;
			fragment.requestPage(fragment.defaultOrder);
			break;
		case 1:
			fragment.defaultOrder = 2;
			fragment.requestPage(fragment.defaultOrder);
			break;
		}
	}
}
