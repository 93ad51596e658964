package com.dorredex.bag.activity;

import android.view.View;

import com.jallevan.bag.R;

/**
 * 字体大小选择
 */
class KnowledgeDetailFontSizeClickListener implements View.OnClickListener {

	final KnowledgeDetailActivity activity;

	KnowledgeDetailFontSizeClickListener(KnowledgeDetailActivity activity)
    {
        this.activity = activity;
    }
	private void dismissChangeFontDialog() {
		if (activity.changeFontDialog != null && activity.changeFontDialog.isShowing())
			activity.changeFontDialog.dismiss();
		activity.changeFontColor();
	}

	@Override
	public void onClick(View v) {
		// The base is reset to 16 on each click, so sizes are absolute: large 18 with a 21 title,
		// middle 16/19, small 14/16.
		activity.fontSize = 16;
		switch (v.getId()) {
		case R.id.setting_font_size_large:// 大号字体
			// 字体变化
			activity.kp_contentView.setTextSize(activity.fontSize+2);
			activity.kp_questionView.setTextSize(activity.fontSize+2);
			activity.kp_answerView.setTextSize(activity.fontSize+2);
			activity.kp_titleTextView.setTextSize(activity.fontSize+5);
			// Stored codes are 0 for large, 1 for middle and 2 for small.
			activity.spUtil.setFontSize(0);
			break;
		case R.id.setting_font_size_middle:// 中等字体
			activity.kp_contentView.setTextSize(activity.fontSize);
			activity.kp_questionView.setTextSize(activity.fontSize);
			activity.kp_answerView.setTextSize(activity.fontSize);
			activity.kp_titleTextView.setTextSize(activity.fontSize+3);
			activity.spUtil.setFontSize(1);
			break;
		case R.id.setting_font_size_small:// 小号字体
			activity.kp_contentView.setTextSize(activity.fontSize-2);
			activity.kp_questionView.setTextSize(activity.fontSize-2);
			activity.kp_answerView.setTextSize(activity.fontSize-2);
			activity.kp_titleTextView.setTextSize(activity.fontSize);
			activity.spUtil.setFontSize(2);
			break;

		default:
			break;
		}
		// This runs for any view id, so an unknown id still closes the dialog and recolors the
		// options.
		dismissChangeFontDialog();
	}

}
