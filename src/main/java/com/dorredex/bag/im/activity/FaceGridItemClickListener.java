/*
 * Handles taps on the face grid, editing the activity's messageInput. The last slot (index
 * BagApplication.NUM) acts as backspace and removes one character or a trailing bracketed face
 * code. Any other slot maps to a face by page and position and appends it as a 40x40 image span
 * over its bracketed key. If the drawable cannot be decoded, the key text is inserted at the caret
 * instead.
 */
package com.dorredex.bag.im.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

import com.dorredex.bag.application.BagApplication;

class FaceGridItemClickListener implements AdapterView.OnItemClickListener {
	
	final GroupChatActivity chatActivity;
	
	FaceGridItemClickListener(GroupChatActivity activity) {
		this.chatActivity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == BagApplication.NUM) {// 如果点击了最后一个回退按钮,则调用删除键事件
			int selection = chatActivity.messageInput.getSelectionStart();
			String text = chatActivity.messageInput.getText().toString();
			// Nothing happens when the caret is at the start.
			if (selection > 0) {
				String text2 = text.substring(selection - 1);
				// substring runs to the end of the text, so this matches only when the caret is at
				// the end, the last char is ']' and the text holds a '['; then the whole bracketed
				// code back to the last '[' is removed.
				if ("]".equals(text2) && text.lastIndexOf("[") >= 0) {
					int start = text.lastIndexOf("[");
					chatActivity.messageInput.getText().delete(start, selection);
				} else {
					chatActivity.messageInput.getText().delete(selection - 1, selection);
				}
			}
		} else { // 如果点击了表情,则添加到输入框中
			// Global face index, for example page 2 at position 3 gives 2*NUM+3. The face map's
			// value order and faceKeys must list faces in the same order, since both are read by
			// this index.
			int count = chatActivity.facePage * BagApplication.NUM + position;
			// 获取点击的表情
			Bitmap bitmap = BitmapFactory.decodeResource(chatActivity.getResources(),
					(Integer) BagApplication.getInstance().getFaceMap().values()
							.toArray()[count]);
			if (bitmap != null) {
				int rawHeigh = bitmap.getHeight();
				int rawWidth = bitmap.getWidth();
				// Scales to a fixed 40x40: an 80x60 drawable gets widthScale 0.5 and heightScale
				// about 0.667.
				int newHeight = 40;
				int newWidth = 40;
				// 计算缩放因子
				float heightScale = ((float) newHeight) / rawHeigh;
				float widthScale = ((float) newWidth) / rawWidth;
				// 新建立矩阵
				Matrix matrix = new Matrix();
				matrix.postScale(widthScale, heightScale);
				// 压缩后图片的宽和高以及kB大小均会变化
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth,
						rawHeigh, matrix, true);
				ImageSpan imageSpan = new ImageSpan(chatActivity.app,
						bitmap);
				// The span covers only the part from the first '[' to the first ']' of the key.
				String str = chatActivity.faceKeys.get(count);
				SpannableString spannableString = new SpannableString(str);
				spannableString.setSpan(imageSpan, str.indexOf('['),
						str.indexOf(']') + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				chatActivity.messageInput.append(spannableString);
			} else {
				// Inserts the key at the caret and moves the caret just past it; any existing
				// spans are lost because the text is rebuilt from a plain string.
				String str = chatActivity.messageInput.getText().toString();
				int index = chatActivity.messageInput.getSelectionStart();
				StringBuilder stringBuilder = new StringBuilder(str);
				stringBuilder.insert(index,
						chatActivity.faceKeys.get(count));
				chatActivity.messageInput.setText(stringBuilder.toString());
				chatActivity.messageInput
						.setSelection(index
								+ chatActivity.faceKeys
										.get(count).length());
			}
		}
	}
	
}
