/*
 * Backs an image-picking grid. Position 0 is a fixed tile. Other cells show a thumbnail from
 * LocalImageLoader and a checkbox bound to ImageBean.isChecked. Three helpers share the adapter's
 * package-visible state. PictureSizeListener writes the measured cell size into imageSize, which
 * loadImage receives. PictureBitmapCallback finds a cell by the path tag that getView sets.
 * PictureCheckListener enforces the selection limit through selectionChecker and then notifies
 * selectionListener. setImages swaps in a new folder and refreshes the grid.
 */
package com.dorredex.bag.mediachooser.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.jallevan.bag.R;
import com.dorredex.bag.mediachooser.activity.OnSelectionChangeListener;
import com.dorredex.bag.mediachooser.activity.SelectedCountProvider;
import com.dorredex.bag.mediachooser.bean.ImageBean;
import com.dorredex.bag.mediachooser.bean.ImageFolder;
import com.dorredex.bag.mediachooser.util.LocalImageLoader;
import com.dorredex.bag.mediachooser.view.MyImageView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class PictureAdapter extends BaseAdapter {

    private ImageFolder images;
    Context context;
    GridView gridView;

    /**
     * Zero until a cell reports its size; PictureSizeListener then updates it in place.
     */
    Point imageSize = new Point(0, 0); // 图片缩略图大小

    SelectedCountProvider selectionChecker;
    private int screenWidth;

    /**
     * Called on every checkbox change, so it must be set before the grid is used.
     */
    OnSelectionChangeListener selectionListener;

    public PictureAdapter(Context context, GridView gridView, SelectedCountProvider selectionChecker) {
        this.context = context;
        this.gridView = gridView;
        this.selectionChecker = selectionChecker;
    }

    /**
     * 点击动画
     */
    void animateClick(View view) {
        // Fourteen keyframes: the view grows from half size to 1.3x, then settles back to 1.0, all
        // within 150 ms.
        float[] scales = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};

        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", scales), ObjectAnimator.ofFloat(view, "scaleY", scales));
        set.setDuration(150L);
        set.start();
    }

    public ImageBean getImage(int index) {
        // Returns null when no folder is set. getCount is then zero, so getView never reaches this
        // with a null folder.
        return images == null ? null : images.imageList.get(index);
    }

    public void setSelectionListener(OnSelectionChangeListener listener) {
        this.selectionListener = listener;
    }

    public void setImages(ImageFolder images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count comes from the folder's count field, not from the list size.
        return images == null || images.count == 0 ? 0 : images.count;
    }

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ImageBean bean = getImage(position);

        PictureViewHolder holder = null;

        if (convertView == null) {
            // The same Activity cast applies here. The width is read only when inflating.
            screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

            holder = new PictureViewHolder();

            convertView = View.inflate(context, R.layout.the_picture_selection_item, null);

            holder.image = (MyImageView) convertView.findViewById(R.id.child_image);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.child_checkbox);

            //设置图片宽度的
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
            // Example: a 1080-px display gives 360-px square cells, which is three per row.
            layoutParams.width = screenWidth / 3;
            layoutParams.height = screenWidth / 3;
            holder.image.setLayoutParams(layoutParams);

            holder.image.setOnMeasureListener(new PictureSizeListener(this));
            convertView.setTag(holder);

        } else {
            holder = (PictureViewHolder) convertView.getTag();
            // A recycled cell drops its previous picture and shows the placeholder until the new
            // one arrives.
            holder.image.setImageResource(R.drawable.friends_sends_pictures_no);
        }

        // The tag lets PictureBitmapCallback find this cell later. Rebinding replaces the tag, so
        // a late result for the old path no longer matches this cell.
        holder.image.setTag(bean.path);

        // 为第一个设置特殊的图片，代表拍照
        if (position == 0) {
            holder.image.setImageResource(R.drawable.tk_photo);
            holder.checkBox.setVisibility(View.GONE);

        } else {

            // The checkbox is hidden in both branches, but it is still kept in step with the bean.
            holder.checkBox.setVisibility(View.GONE);   //设置 选择框
            // The listener is attached before setChecked, so restoring the state below can fire
            // it. When it does, it writes back the same value and notifies selectionListener.
            holder.checkBox.setOnCheckedChangeListener(new PictureCheckListener(this, holder, bean));

            if (bean.isChecked) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            LocalImageLoader manager = LocalImageLoader.getInstance();
            // A returned bitmap is shown immediately. If it is null, the placeholder stays and the
            // callback fills the cell in later.
            Bitmap bitmap = manager.loadImage(bean.path, imageSize, new PictureBitmapCallback(this, bean));

            if (bitmap != null) {
                holder.image.setImageBitmap(bitmap);
            } else {
                holder.image.setImageResource(R.drawable.friends_sends_pictures_no);
            }
        }

        return convertView;
    }
}
