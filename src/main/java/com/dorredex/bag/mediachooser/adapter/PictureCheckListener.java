/*
 * Handles a picture checkbox toggle. Once the selected count equals SelectionConfig.maxSelection,
 * a new check is refused: it shows a toast with the limit and restores the box. Otherwise it plays
 * the click animation when the box goes from unchecked to checked, and stores the new state in the
 * bean. In both cases it then notifies the adapter's selection listener.
 */
package com.dorredex.bag.mediachooser.adapter;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.dorredex.bag.mediachooser.bean.ImageBean;
import com.dorredex.bag.mediachooser.util.SelectionConfig;

class PictureCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PictureAdapter adapter;
	final PictureViewHolder holder;
	final ImageBean bean;

	PictureCheckListener(PictureAdapter adapter, PictureViewHolder holder,
			ImageBean bean) {
		this.adapter = adapter;
		this.holder = holder;
		this.bean = bean;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 当前已经到达可选择的最大值，做出提示
		if (adapter.selectionChecker.getSelectedCount() == SelectionConfig.maxSelection
				&& isChecked) {
			Toast.makeText(adapter.context, "最多选择" + SelectionConfig.maxSelection + "张",
					Toast.LENGTH_SHORT).show();

			// Restoring the box can fire this listener again with the bean's own value, and that
			// call takes the else branch.
			holder.checkBox.setChecked(bean.isChecked);

		} else {

			if (!bean.isChecked && isChecked) {
				adapter.animateClick(holder.checkBox);
			}

			bean.isChecked = isChecked;
		}

		// Runs on every change, including refused ones, so the listener must be non-null here.
		adapter.selectionListener.onSelectionChanged();

	}
}
