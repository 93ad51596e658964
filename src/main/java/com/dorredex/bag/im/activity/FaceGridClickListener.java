/*
 * Handles taps in the face grid. The cell at index BagApplication.NUM deletes, and every other
 * cell inserts a face into activity.contentEdit. The index count = facePageIndex × NUM + position
 * picks both the drawable (from the face map's values, in iteration order) and the text code (from
 * activity.faceKeys), so both must list faces in the same order. A decodable drawable is scaled to
 * 40×40 and appended as an image span; otherwise the plain code is inserted at the cursor.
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

/**
 * Smiley click listener.
 *
 */
class FaceGridClickListener implements AdapterView.OnItemClickListener {

    final ChatActivity activity;

    FaceGridClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (position == BagApplication.NUM) {// if handle delete button.
            int selectionStart = this.activity.contentEdit.getSelectionStart();// get
            // cursor
            // position.
            String body = this.activity.contentEdit.getText().toString();
            // if there are smiley before the cursor.
            if (selectionStart > 0) {
                // The substring runs to the end of the text, so it equals "]" only when the cursor
                // is at the end and the last character is ']'. The text from the last '[' up to
                // the cursor is then removed as one face: in "hi[smile]" with the cursor at 9,
                // characters 2 to 9 go. If there is no '[', only the ']' is removed.
                String tempStr = body.substring(selectionStart - 1);
                if ("]".equals(tempStr)) {
                    int i = body.lastIndexOf("[");
                    if (i < 0) {
                        i = selectionStart - 1;
                    }
                    this.activity.contentEdit.getText().delete(i, selectionStart);
                } else {
                    // Otherwise the single character before the cursor is deleted. With the cursor
                    // at 0, nothing happens.
                    this.activity.contentEdit.getText().delete(selectionStart - 1,
                            selectionStart);
                }
            }
        } else { // otherwise,need to format smiler.
            // Example: if NUM were 20, position 3 on page 1 would give count 23.
            int count = this.activity.facePageIndex * BagApplication.NUM + position;
            Bitmap bitmap = BitmapFactory.decodeResource(this.activity
                    .getResources(), (Integer) BagApplication.getInstance().getFaceMap().values()
                    .toArray()[count]);
            if (bitmap != null) {
                int rawHeigh = bitmap.getHeight();
                int rawWidth = bitmap.getWidth();
                int newHeight = 40;
                int newWidth = 40;
                // calculate factor scale.
                float heightScale = ((float) newHeight) / rawHeigh;
                float widthScale = ((float) newWidth) / rawWidth;
                Matrix matrix = new Matrix();
                matrix.postScale(widthScale, heightScale);
                // get new bitmap
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth, rawHeigh,
                        matrix, true);
                ImageSpan imageSpan = new ImageSpan(this.activity, bitmap);
                String emotion = this.activity.faceKeys.get(count);
                SpannableString spannableString = new SpannableString(emotion);
                // The span covers the code from its first '[' through its first ']', so the whole
                // code displays as one image.
                spannableString.setSpan(imageSpan, emotion.indexOf('['), emotion
                        .indexOf(']') + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // append to cursor position.
                this.activity.contentEdit.append(spannableString);
            } else {
                // Fallback when the drawable does not decode: the code is inserted as text at the
                // cursor, and the cursor moves just past it. Rebuilding from toString drops any
                // image spans already in the field, leaving their codes as plain text.
                String originText = this.activity.contentEdit.getText().toString();
                int start = this.activity.contentEdit.getSelectionStart();
                StringBuilder sb = new StringBuilder(originText);
                sb.insert(start, this.activity.faceKeys.get(count));
                // show smiley in position.
                this.activity.contentEdit.setText(sb.toString());
                this.activity.contentEdit.setSelection(start
                        + this.activity.faceKeys.get(count).length());
            }
        }
    }

}
