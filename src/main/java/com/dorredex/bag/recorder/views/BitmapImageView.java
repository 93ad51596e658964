package com.dorredex.bag.recorder.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorredex.bag.util.StringUtils2;

/**
 * @描述 可以手动回收bitmap的ImageView
 */
public class BitmapImageView extends ImageView {
    private Bitmap bitmap;
    private String imagePath;

    public BitmapImageView(Context context) {
        super(context);
    }


    public BitmapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * May be called repeatedly: a missing or already recycled bitmap is skipped, and the field is
     * cleared either way.
     */
    public void recycleBitmap() {

        if (bitmap != null) {

            if (!bitmap.isRecycled()) {
                // The view lets go of the bitmap first, so it never draws a recycled one.
                setImageDrawable(null);
                bitmap.recycle();
            }

            bitmap = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The bitmap was recycled on detach, so reattaching decodes the remembered path again.
        if (StringUtils2.isNotEmpty(imagePath)) {
            setImagePath(imagePath);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmap();
    }

    public void setImagePath(String path) {
        // The previous bitmap is freed before decoding, so a failed decode leaves the bitmap field
        // null and the view empty.
        recycleBitmap();

        if (StringUtils2.isNotEmpty(path)) {
            try {
                bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null && !bitmap.isRecycled()) {
                    // The path is stored only after a successful decode, so a reattach reloads the
                    // last image that loaded.
                    imagePath = path;
                    setImageBitmap(bitmap);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
