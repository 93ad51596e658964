/*
 * Binds rows of an upload cursor to list items. Each row's type, image URL, title, progress and
 * state decide the thumbnail, type label, title text, progress bar, and a status line with a start
 * or pause button. Column indices are looked up by name on first use and kept in fields, so every
 * cursor given to this adapter must share one column layout. Clickable states attach a fresh
 * listener carrying the row's _id. Views are recycled, so text or visibility set for an earlier
 * row persists unless a branch overwrites it.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.view.NumberProgressBar;
import com.dorredex.bag.view.custom.UrlImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UploadCursorAdapter extends CursorAdapter {
	/**
	 * inflater
	 */
	private LayoutInflater inflater;
	/**
	 * 布局文件
	 */
	private int layoutRes;
	/**
	 * 汇报上传位置接口
	 */
	UploadPositionListener listener;
	/**
	 * uploadservice
	 */
	com.jallevan.bag.UploadService uploadService;

	/**
	 * -1 means not looked up yet; bindView and the icon loaders fill each index from the first
	 * cursor they see and reuse it afterwards.
	 */
	private int rateColumn = -1;
	private int titleColumn = -1;
	private int fileColumn = -1;
	private int stateColumn = -1;
	private int errorColumn = -1;
	private int idColumn = -1;
	private int imageColumn = -1;
	private int typeColumn = -1;
	private int iconColumn = -1;

	public UploadCursorAdapter(Context context, Cursor c, int flags,
			int layoutRes, com.jallevan.bag.UploadService uploadService) {
		super(context, c, flags);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutRes = layoutRes;
		this.uploadService = uploadService;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		UrlImageView logo = (UrlImageView) view.findViewById(R.id.im_upload_i);
		TextView title = (TextView) view.findViewById(R.id.upload_title_tv);
		TextView label = (TextView) view.findViewById(R.id.upload_summary_tv);
		NumberProgressBar progressbar = (NumberProgressBar) view
				.findViewById(R.id.progressBar_upload_rate);
		TextView uploadTv = (TextView) view.findViewById(R.id.tv_upload_rate);
		ImageView start_pause = (ImageView) view.findViewById(R.id.start_pause);
		if (this.rateColumn == -1) {
			this.rateColumn = cursor.getColumnIndex("upload_rate");
		}
		String uploadRate = cursor.getString(this.rateColumn);
		if (this.titleColumn == -1) {
			this.titleColumn = cursor.getColumnIndex("title");
		}
		String titlestr = cursor.getString(this.titleColumn);
		if (typeColumn == -1) {
			typeColumn = cursor.getColumnIndex("type");
		}
		// Type is read before the image so the thumbnail logic can pick the PNG cache path for
		// type 2 rows.
		int type = cursor.getInt(typeColumn);

		if (imageColumn == -1)
			imageColumn = cursor.getColumnIndex("img_url");
		String imageString = cursor.getString(imageColumn);
		try {
			// logo.getUrl() holds the URL last recorded on this recycled view; when it equals
			// imageString, nothing is reloaded.
			if (imageString != null) {
				if (logo.getUrl() != null) {
					if (!imageString.equals(logo.getUrl())) {
						// Type 2 rows show a cached PNG from getCachePngPath when one exists, then
						// try the server icon through loadIcon. Other types treat imageString as a
						// local file path.
						if (type == 2) {
							String cacheFileName = com.dorredex.bag.util.FileUtils
									.getCachePngPath(imageString);
							if (cacheFileName != null) {
								logo.setUrl(imageString);
								ImageLoader.getInstance().displayImage(
										"file://" + cacheFileName, logo);
							}
							loadIcon(cursor, logo);
						} else {
							logo.setUrl(imageString);
							ImageLoader.getInstance().displayImage(
									"file://" + imageString, logo);
						}
					}
				} else {
					if ("".equals(imageString)) {
						ImageLoader.getInstance().displayImage(
								"file://" + imageString, logo);
					} else {
						if (type == 2) {
							String cacheFileName = com.dorredex.bag.util.FileUtils
									.getCachePngPath(imageString);
							if (cacheFileName != null) {
								ImageLoader.getInstance().displayImage(
										"file://" + cacheFileName, logo);
							}
							loadIcon(cursor, logo);
						} else {
							ImageLoader.getInstance().displayImage(
									"file://" + imageString, logo);
						}
						// Recorded after loading so the next bind of this view can skip an
						// unchanged image.
						logo.setUrl(imageString);
					}
				}
			} else {
				// With no local image, the view falls back to the server icon or a type-based
				// drawable.
				loadIconOrDefault(cursor, logo, type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Types 1 to 6 each get a fixed label; any other type leaves the label from the
			// previous row.
			switch (type) {
			case 1:
				label.setText("微例");
				break;
			case 2:
				label.setText("微课");
				break;
			case 3:
				label.setText("百问");
				break;
			case 4:
				label.setText("百科");
				break;
			case 5:
				label.setText("标杆案例");
				break;
			case 6:
				label.setText("改善案例");
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// An empty or null title shows a fixed placeholder.
			if (!TextUtils.isEmpty(titlestr)) {
				title.setText(titlestr);
			} else {
				title.setText("无标题");
			}
			if (!TextUtils.isEmpty(uploadRate)) {
				// The rate is stored as text and parsed as a float; for example "42.5" sets 42.5.
				// A value that is not a number throws, and the catch shows the upload-error text
				// instead.
				progressbar.setProgress(Float.valueOf(uploadRate));
			} else {
				progressbar.setProgress(0.0F);
			}
		} catch (Exception e) {
			uploadTv.setVisibility(View.VISIBLE);
			start_pause.setVisibility(View.VISIBLE);
			uploadTv.setText("上传出错");
		}

		int intValue;
		if (this.stateColumn == -1) {
			this.stateColumn = cursor.getColumnIndex("state");
		}
		if (this.idColumn == -1) {
			this.idColumn = getCursor().getColumnIndex("_id");
		}

		int _id = getCursor().getInt(this.idColumn);
		intValue = cursor.getInt(this.stateColumn);
		// Reset here because the waiting state turns clicks off, and the view may be reused for a
		// row in another state.
		start_pause.setClickable(true);
		// Each state sets the status colour and text, shows or hides the button and progress bar,
		// and for resumable states attaches a click object bound to this row's _id.
		switch (intValue) {
		case 1: // uploading
			progressbar.setVisibility(View.VISIBLE);
			uploadTv.setText(R.string.uploading);
			uploadTv.setTextColor(0xff33b5e5);
			start_pause.setVisibility(View.VISIBLE);
			start_pause.setImageResource(R.drawable.upload_pause_tiny);
			start_pause.setOnClickListener(new PauseUploadClick(
					UploadCursorAdapter.this, _id, start_pause));
			break;
		case 2: // paused
			uploadTv.setTextColor(0xff33b5e5);
			uploadTv.setText(R.string.paused);
			start_pause.setVisibility(View.VISIBLE);
			start_pause.setImageResource(R.drawable.upload_started_tiny);
			start_pause.setOnClickListener(new ResumeUploadClickB(
					UploadCursorAdapter.this, _id, start_pause));
			break;
		// Converting, uploaded, conversion-error, rejected, audit and approved rows all hide both
		// the button and the progress bar.
		case 10: // converting
			uploadTv.setTextColor(0xffff8800);
			uploadTv.setText(R.string.converting);
			start_pause.setVisibility(View.GONE);
			progressbar.setVisibility(View.GONE);
			break;
		case 4: // uploaded
			uploadTv.setTextColor(0xff669900);
			// A finished type 2 upload still reports converting; other types report audit.
			if (type == 2) {
				uploadTv.setText(R.string.converting);
			} else {
				uploadTv.setText(R.string.audit);
			}
			progressbar.setVisibility(View.GONE);
			start_pause.setVisibility(View.GONE);
			break;
		case 5: // error
			// The error code comes from a separate column that is read only in this state.
			if (errorColumn == -1) {
				errorColumn = cursor.getColumnIndex("upload_error");
			}
			int status = cursor.getInt(errorColumn);
			showError(status, uploadTv);
			start_pause.setVisibility(View.VISIBLE);
			uploadTv.setVisibility(View.VISIBLE);
			start_pause.setImageResource(R.drawable.upload_started_tiny);
			start_pause.setOnClickListener(new ResumeUploadClickA(
					UploadCursorAdapter.this, _id, start_pause));

			break;
		case 3: // stopped
			uploadTv.setTextColor(0xffff4444);
			uploadTv.setText(R.string.stop);
			progressbar.setVisibility(View.VISIBLE);
			start_pause.setVisibility(View.VISIBLE);
			start_pause.setImageResource(R.drawable.upload_started_tiny);
			start_pause.setOnClickListener(new ResumeUploadClickC(
					UploadCursorAdapter.this, _id, start_pause));
			break;
		case 7: // format conversion error
			uploadTv.setTextColor(0xffff4444);
			uploadTv.setText(R.string.convert_format_error);
			uploadTv.setGravity(Gravity.CENTER_VERTICAL);
			start_pause.setVisibility(View.GONE);
			progressbar.setVisibility(View.GONE);
			break;
		case 8: // waiting
			uploadTv.setTextColor(0xffffbb33);
			uploadTv.setText(R.string.waiting);
			progressbar.setVisibility(View.VISIBLE);
			start_pause.setVisibility(View.VISIBLE);
			start_pause.setImageResource(R.drawable.upload_wait_tiny);
			start_pause.setOnClickListener(new ResumeUploadClickD(
					UploadCursorAdapter.this, _id, start_pause));
			// The waiting icon gets a listener, but clicks stay off until a later bind resets
			// clickability.
			start_pause.setClickable(false);
			break;
		case 6: // rejected
			uploadTv.setTextColor(0xffff4444);
			uploadTv.setText(R.string.reject);
			start_pause.setVisibility(View.GONE);
			progressbar.setVisibility(View.GONE);
			break;
		case 9: // in audit
			uploadTv.setTextColor(0xff669900);
			uploadTv.setText(R.string.audit);
			start_pause.setVisibility(View.GONE);
			progressbar.setVisibility(View.GONE);
			break;
		case 11: // approved
			uploadTv.setTextColor(0xff669900);
			uploadTv.setText(R.string.approve);
			start_pause.setVisibility(View.GONE);
			progressbar.setVisibility(View.GONE);
			break;
		case 12: // draft
			uploadTv.setTextColor(0xffff4444);
			uploadTv.setText(R.string.upload_draft);
			start_pause.setVisibility(View.VISIBLE);
			start_pause.setImageResource(R.drawable.upload_started_tiny);
			start_pause.setOnClickListener(new UploadCallbackClick(
					UploadCursorAdapter.this, _id, start_pause));
			break;
		default:
			break;
		}

	}

	/**
	 * Codes 1 to 4 map to messages; other codes keep the previous text but still switch to the
	 * error colour.
	 */
	private void showError(int error, TextView uploadTv) {
		uploadTv.setTextColor(0xffff4444);
		switch (error) {
		case 2:
			uploadTv.setText(R.string._network_error);
			break;
		case 4:
			uploadTv.setText(R.string.file_not_found);
			break;
		case 3:
			uploadTv.setText(R.string.io_error);
			break;
		case 1:
			uploadTv.setText(R.string.unknow_error);
			break;
		}
	}

	/**
	 * 加载图标 
	 * 
	 * @param cursor
	 * @param logo
	 */
	private void loadIcon(Cursor cursor, UrlImageView logo) {
		// Shares iconColumn with loadIconOrDefault, so whichever runs first fills it.
		if (iconColumn == -1)
			iconColumn = cursor.getColumnIndex("icon_on_server");
		String iconUrlString = cursor.getString(iconColumn);
		// Follows the same reload rule as the thumbnail. A view whose recorded URL already matches
		// is left alone, and an empty URL is loaded without being recorded. A null icon URL does
		// nothing here.
		if (iconUrlString != null) {
			if (logo.getUrl() != null) {
				if (!iconUrlString.equals(logo.getUrl())) {
					logo.setUrl(iconUrlString);
					ImageLoader.getInstance()
							.displayImage(iconUrlString, logo);
				}
			} else {
				if ("".equals(iconUrlString)) {

					ImageLoader.getInstance()
							.displayImage(iconUrlString, logo);

				} else {

					logo.setUrl(iconUrlString);
					ImageLoader.getInstance()
							.displayImage(iconUrlString, logo);
				}
			}
		}
	}

	private void loadIconOrDefault(Cursor cursor, UrlImageView logo, int type) {
		if (iconColumn == -1)
			iconColumn = cursor.getColumnIndex("icon_on_server");
		String iconUrlString = cursor.getString(iconColumn);
		if (iconUrlString != null) {
			if (logo.getUrl() != null) {
				if (!iconUrlString.equals(logo.getUrl())) {
					logo.setUrl(iconUrlString);
					ImageLoader.getInstance()
							.displayImage(iconUrlString, logo);
				}
			} else {
				if ("".equals(iconUrlString)) {

					ImageLoader.getInstance()
							.displayImage(iconUrlString, logo);

				} else {

					logo.setUrl(iconUrlString);
					ImageLoader.getInstance()
							.displayImage(iconUrlString, logo);
				}
			}
		} else {
			// With no server icon either, a bundled drawable is chosen by type: weike for type 2,
			// weili for any other.
			if (type == 2) {
				logo.setImageResource(R.drawable.weike);
			} else {
				logo.setImageResource(R.drawable.weili);
			}
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated against the parent for its layout params but not attached, since the list
		// attaches it itself.
		return inflater.inflate(layoutRes, parent, false);
	}

	public void setUploadService(com.jallevan.bag.UploadService uploadService) {
		this.uploadService = uploadService;
	}

	public void setListener(UploadPositionListener listener) {
		this.listener = listener;
	}

}
