package com.dorredex.bag.activity;

import android.view.View;

import com.jallevan.bag.R;

/**
 * 字体大小选择
 */
class KnowledgeDetailActivity$22 implements android.view.View.OnClickListener {

	final KnowledgeDetailActivity this$0;

	KnowledgeDetailActivity$22(KnowledgeDetailActivity this$0)
    {
        this.this$0 = this$0;
    }
	private void dismissChangeFontDialog() {
		if (this$0.changeFontDialog != null && this$0.changeFontDialog.isShowing())
			this$0.changeFontDialog.dismiss();
		this$0.changeFontColor();
	}

	@Override
	public void onClick(View v) {
		// The base is reset to 16 on each click, so sizes are absolute: large 18 with a 21 title,
		// middle 16/19, small 14/16.
		this$0.fontSize = 16;
		switch (v.getId()) {
		case R.id.setting_font_size_large:// 大号字体
			// 字体变化
			this$0.kp_contentView.setTextSize(this$0.fontSize+2);
			this$0.kp_questionView.setTextSize(this$0.fontSize+2);
			this$0.kp_answerView.setTextSize(this$0.fontSize+2);
			this$0.kp_titleTextView.setTextSize(this$0.fontSize+5);
			// Stored codes are 0 for large, 1 for middle and 2 for small.
			this$0.spUtil.setFontSize(0);
			break;
		case R.id.setting_font_size_middle:// 中等字体
			this$0.kp_contentView.setTextSize(this$0.fontSize);
			this$0.kp_questionView.setTextSize(this$0.fontSize);
			this$0.kp_answerView.setTextSize(this$0.fontSize);
			this$0.kp_titleTextView.setTextSize(this$0.fontSize+3);
			this$0.spUtil.setFontSize(1);
			break;
		case R.id.setting_font_size_small:// 小号字体
			this$0.kp_contentView.setTextSize(this$0.fontSize-2);
			this$0.kp_questionView.setTextSize(this$0.fontSize-2);
			this$0.kp_answerView.setTextSize(this$0.fontSize-2);
			this$0.kp_titleTextView.setTextSize(this$0.fontSize);
			this$0.spUtil.setFontSize(2);
			break;

		default:
			break;
		}
		// This runs for any view id, so an unknown id still closes the dialog and recolors the
		// options.
		dismissChangeFontDialog();
	}

}
