/*
 * Renders the detail item of a post: an HTML description with inline images, up and down vote
 * counters, an optional question with a toggled answer, and a video preview with a play button.
 * Clicks on the vote layouts, the answer button and the play button all arrive at onClick. It
 * forwards votes to a VoteListener and play requests to a VideoPlayListener with the stored video
 * URL. The caller must set both listeners before those views are clicked, and call setImageCacheId
 * before setVideo, since setVideo builds its cache path from imageCacheDir.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevan.bag.ConstantValue;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.FileUtils;
import com.dorredex.bag.util.LogUtils;
import com.dorredex.bag.util.StringUtils2;
import com.dorredex.bag.view.FileSizeFetcher;
import com.dorredex.bag.view.HtmlImageGetter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 详情页面 holder 用于显示详细描述
 */
public class DetailViewHolder extends ViewHolder implements View.OnClickListener {

	/**
	 * 详细描述文本
	 */
	private TextView contentText;
	/**
	 * 顶布局
	 */
	private LinearLayout tipLayout;
	/**
	 * 顶图标
	 */
	private ImageView tipIcon;
	/**
	 * 顶数量
	 */
	private TextView tipNum;
	/**
	 * 踩布局
	 */
	private LinearLayout treadLayout;
	/**
	 * 踩图标
	 */
	private ImageView treadIcon;
	/**
	 * 踩数量
	 */
	private TextView treadNum;
	/**
	 * 问题提问按钮
	 */
	private LinearLayout questionLayout;
	/**
	 * 问题提问文本
	 */
	private TextView questionText;
	/**
	 * 问题回答按钮
	 */
	private Button answerButton;
	/**
	 * 回答文本
	 */
	private TextView answerText;
	/**
	 * 视频布局
	 */
	private FrameLayout videoLayout;
	/**
	 * 视频图片显示
	 */
	private ImageView videoImage;
	/**
	 * 视频播放按钮
	 */
	private ImageView videoPlayButton;
	/**
	 * 顶踩点击事件接口
	 */
	private VoteListener tipListener;
	/**
	 * 视频播放事件接口
	 */
	private VideoPlayListener videoListener;
	/**
	 * 视频地址
	 */
	private String videoUrl;

	/**
	 * 缓存目录
	 */
	private String imageCacheDir;

	public DetailViewHolder(View itemView) {
		super(itemView);
		contentText = (TextView) itemView.findViewById(R.id.kp_detail_content_tv);
		tipLayout = (LinearLayout) itemView.findViewById(R.id.kp_tip_rl);
		tipIcon = (ImageView) itemView.findViewById(R.id.tip_icon_iv);
		tipNum = (TextView) itemView.findViewById(R.id.tip_num_tv);
		treadLayout = (LinearLayout) itemView.findViewById(R.id.kp_tread_rl);
		treadIcon = (ImageView) itemView.findViewById(R.id.kp_tread_icon);
		treadNum = (TextView) itemView.findViewById(R.id.tread_num_tv);
		// The holder itself handles these clicks; onClick tells them apart by view id.
		tipLayout.setOnClickListener(this);
		treadLayout.setOnClickListener(this);

		questionLayout = (LinearLayout) itemView
				.findViewById(R.id.kp_detail_question_label);
		questionText = (TextView) itemView
				.findViewById(R.id.kp_detail_question_tv);
		answerButton = (Button) itemView.findViewById(R.id.kp_detail_answer_label);
		answerText = (TextView) itemView.findViewById(R.id.kp_detail_answer_tv);
		answerButton.setOnClickListener(this);

		videoLayout = (FrameLayout) itemView.findViewById(R.id.video_play_fl);
		videoImage = (ImageView) itemView
				.findViewById(R.id.video_image_view_iv);
		videoPlayButton = (ImageView) itemView
				.findViewById(R.id.detail_video_play_iv);
		videoPlayButton.setOnClickListener(this);
	}

	private void renderHtml(Context context, TextView view, String html,
			int maxWidth, Handler handler) {
		if (html != null) {
			LogUtils.log(html);
			StringUtils2.toHalfWidth(html);
			// CRLF pairs are stripped first, so the string replacements below see tags with no
			// line breaks between them.
			String blankRegex = "\r\n";
			Pattern p = Pattern.compile(blankRegex);
			Matcher m = p.matcher(html);
			html = m.replaceAll("");
			// Normalises spacing around images. Any break before an img is dropped, then exactly
			// one is inserted; doubled breaks collapse, a self-closing tag followed by a break
			// gains an extra break, and paragraph tags are removed. Example: "<p>a<br /><img src=x
			// /></p>" becomes "a<br /><img src=x />".
			html = html.replace("<br /><img", "<img")
					.replace("<img", "<br /><img").replace("<br /><br", "<br")
					.replace(" /><br />", " /><br /><br/>").replace("<p>", "")
					.replace("</p>", "");
			// An image at the very start would otherwise open with a blank line. Example: "<img
			// src=x />" became "<br /><img src=x />" above and is restored here.
			if (html.startsWith("<br />")) {
				try {
					html = html.replaceFirst("<br />", "");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// HtmlImageGetter supplies drawables for img tags and is given maxWidth.
			// FileSizeFetcher is passed as the TagHandler for tags Html does not handle itself.
			// LinkMovementMethod then makes links in the text clickable.
			view.setText(Html.fromHtml(
					html,
					new HtmlImageGetter(view,BagApplication.getInstance(), maxWidth),
					new FileSizeFetcher(context, maxWidth, handler)));
			view.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * 设置详细描述内容
	 * 
	 * @param content
	 *            HTML 封装
	 */
	public void setContent(Context context, String content, int windowWidth,
			Handler handler) {
		renderHtml(context, contentText, content, windowWidth, handler);
	}

	/**
	 * 设置顶踩监听事件
	 * 
	 * @param listener
	 */
	public void setTipListener(VoteListener listener) {
		tipListener = listener;
	}

	/**
	 * 设置视频监听事件
	 * 
	 * @param listener
	 */
	public void setVideoListener(VideoPlayListener listener) {
		videoListener = listener;
	}

	/**
	 * 设置视频显示，多媒体内容
	 * 
	 * @param videoUrl
	 *            视频播放地址
	 * @param pictureUrl
	 *            视频默认显示图片地址
	 */
	public void setVideo(String videoUrl, String pictureUrl) {
		this.videoUrl = videoUrl;
		videoLayout.setVisibility(View.VISIBLE);
		// The preview is read from imageCacheDir when a file named by
		// FileUtils.getLowerFileName(pictureUrl) exists there; otherwise it is loaded from
		// pictureUrl. The video layout stays visible even if loading throws.
		try {
			String fileName = FileUtils.getLowerFileName(pictureUrl);

			File headFile = new File(imageCacheDir + fileName);
			if (headFile.exists()) {
				ImageLoader.getInstance().displayImage(
						Uri.fromFile(
								new File(imageCacheDir + fileName))
								.toString(), videoImage);
			} else {
				ImageLoader.getInstance().displayImage(pictureUrl, videoImage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置回答问题
	 * 
	 * @param question
	 *            问题
	 * @param answer
	 *            回答
	 */
	public void setQuestionAnswer(String question, String answer) {
		try {
			// Both texts are written only when question and answer are both non-empty; otherwise
			// the views keep whatever they held before.
			if (question != null && !"".equals(question)) {
				if (answer != null && !"".equals(answer)) {
					this.questionText.setText(question);
					this.answerText.setText(answer);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置字号大小
	 * 
	 * @param level
	 *            0：大；1：中；2：小
	 */
	public void setContentTextSizeLevel(int level) {
		// Sizes are in scaled pixels; any other level leaves the size unchanged.
		switch (level) {
		case 0: // 大
			contentText.setTextSize(18);
			break;
		case 1: // 中
			contentText.setTextSize(16);
			break;
		case 2: // 小
			contentText.setTextSize(14);
			break;
		}
	}

	/**
	 * 设置顶踩按钮可点击
	 * 
	 * @param code
	 */
	public void setVoteEnabled(int code) {
		// Only enables: any code other than 1 turns both vote layouts on, and code 1 leaves their
		// enabled state as it is.
		if (code != 1) {
			tipLayout.setEnabled(true);
			treadLayout.setEnabled(true);
		}
	}

	public void setTreadNum(int num) {
		if (treadNum != null) {
			// num + "" turns the int into text; setText(int) would instead look it up as a string
			// resource id.
			treadNum.setText(num + "");
		}

	}

	public void setTipNum(int num) {
		if (tipNum != null) {
			tipNum.setText(num + "");
		}
	}

	public void setImageCacheId(int cacheId) {
		// Example: cacheId 7 gives KP_IMG_CACHE + "7/" on Android, and setVideo looks for the
		// preview image there.
		imageCacheDir = ConstantValue.KP_IMG_CACHE + cacheId + File.separator;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.kp_tip_rl:

			// Code 1 is sent for the tip layout and code 2 for the tread layout, matching
			// VoteListener.
			if (tipListener.onVote(1)) {
			}
			break;
		case R.id.kp_tread_rl:

			if (tipListener.onVote(2)) {
			}
			break;
		case R.id.kp_detail_answer_label:
			// Each press of the answer button flips the answer text between shown and gone.
			if (answerText.getVisibility() == View.VISIBLE) {
				answerText.setVisibility(View.GONE);
			} else {
				answerText.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.detail_video_play_iv:
			videoListener.onVideoPlay(videoUrl);
			break;
		}
	}
}
