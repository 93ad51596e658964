/*
 * Lays out search hot words three to a ListView row, giving each word a random text size, padding,
 * background colour and margins so the rows look scattered. getView inflates a row, measures its
 * three text views and records their heights and paddings in adapter fields, then styles the
 * views, fills them from searches at indexes position*3 to position*3+2 and attaches click
 * listeners built from the adapter and row position. Every helper works through the shared holder
 * field, so it runs only after getView has set that field, and the measuring init methods must
 * precede the style methods that read their heights.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.SearchActivity;
import com.dorredex.bag.bean.Search;

import java.util.ArrayList;
import java.util.Random;

public class SearchKeywordAdapter extends BaseAdapter {
	
	SearchActivity activity;
	ArrayList<Search> searches;
	private int spacing;
	
	private int maxHeight;
	private int titleHeight;
	private int keywordHeight;
	
	private int heightC;
	private int paddingC;
	private int paddingLeft;
	private int paddingLeftC;
	
	private Random random;
	/**
	 * Set by getView to the holder of the row being bound; getHolder returns whichever row was
	 * bound last.
	 */
	private HotWordViewHolder holder;
	private Context context;
	
	/**
	 * Created once and reused for every row, so each bind re-randomizes margins on the same
	 * objects that earlier rows hold.
	 */
	private LinearLayout.LayoutParams layoutParamsC;
	private LinearLayout.LayoutParams layoutParamsA;
	private LinearLayout.LayoutParams layoutParamsB;
	
	private void bindFirstClick(int position) {
		final int fPosition = position;
		
		holder.thirdText.setOnClickListener(new HotWordClickAt2(this, fPosition));
	}

	private void initFirstKeyword(View contentView) {
		// Fills holder.secondText (kd_l02) and records keywordHeight and paddingLeft, which
		// styleSecondKeyword reads.
		holder.secondText = (TextView)contentView.findViewById(R.id.kd_l02);
		holder.secondText.setTextSize(this.randomTextSize());
		// measure(0, 0) uses unspecified specs, giving the height the text needs at its new random
		// size.
		holder.secondText.measure(0, 0);
		this.keywordHeight = holder.secondText.getMeasuredHeight();
		this.paddingLeft = holder.secondText.getPaddingLeft() / 2;
	}

	private void styleFirstKeyword(LayoutParams layoutParams) {
		int paddingV = randomPadding(this.heightC);
		
		holder.thirdText.setPadding(this.paddingC, paddingV, this.paddingC, paddingV);
		holder.thirdText.setBackgroundColor(this.randomColor());
		holder.thirdText.setLayoutParams(layoutParams);
	}
	
	private void showKeyword(String keyword, TextView textView) {
		if (keyword == null) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setText(keyword);
		}
	}

	private void applyMarginsC() {
		layoutParamsC.setMargins(0, randomVertical(this.maxHeight), randomHorizontal(this.spacing), 0);
	}

	private void bindSecondClick(int position) {
		final int fPosition = position;
		
		holder.secondText.setOnClickListener(new HotWordClickAt1(this, fPosition));
	}

	private void initSecondKeyword(View contentView) {
		// Fills holder.thirdText (kd_c01) and records heightC and paddingC, which
		// styleFirstKeyword reads.
		holder.thirdText = (TextView)contentView.findViewById(R.id.kd_c01);
		holder.thirdText.setTextSize(this.randomTextSize());
		holder.thirdText.measure(0, 0);
		this.heightC = holder.thirdText.getMeasuredHeight();
		this.paddingC = holder.thirdText.getPaddingLeft() / 2;
	}

	private void styleSecondKeyword(LayoutParams layoutParams) {
		int paddingV = randomPadding(this.keywordHeight);
		
		holder.secondText.setPadding(this.paddingLeft, paddingV, this.paddingLeft, paddingV);
		holder.secondText.setBackgroundColor(this.randomColor());
		holder.secondText.setLayoutParams(layoutParams);
	}

	private void applyMarginsA() {
		layoutParamsA.setMargins(this.randomHorizontal(this.spacing), this.randomVertical(this.maxHeight), 0, 0);
	}

	private void bindThirdClick(int position) {
		final int fPosition = position;
		
		holder.firstText.setOnClickListener(new HotWordClickAt0(this, fPosition));
	}

	private void initThirdKeyword(View contentView) {
		// Fills holder.firstText (kd_l01) and records titleHeight and paddingLeftC, which
		// styleThirdKeyword reads.
		holder.firstText = (TextView)contentView.findViewById(R.id.kd_l01);
		holder.firstText.setTextSize(this.randomTextSize());
		holder.firstText.measure(0, 0);
		this.titleHeight = holder.firstText.getMeasuredHeight();
		this.paddingLeftC = holder.firstText.getPaddingLeft() / 2;
	}

	private void styleThirdKeyword(LayoutParams layoutParams) {
		int paddingV = randomPadding(this.titleHeight);
		
		holder.firstText.setPadding(this.paddingLeftC, paddingV, this.paddingLeftC, paddingV);
		holder.firstText.setBackgroundColor(this.randomColor());
		holder.firstText.setLayoutParams(layoutParams);
	}

	private void applyMarginsB() {
		layoutParamsB.setMargins(0, 0, randomHorizontal(this.spacing), this.randomVertical(this.maxHeight));
	}

	/**
	 * An unset maxHeight (under 5) gives 0. Example: 800 gives 0..159.
	 */
	private int randomVertical(int maxHeight) {
		
		if (this.random == null) {
			this.random = new Random();
		}
		return maxHeight < 5 ? 0 : this.random.nextInt(maxHeight / 5);
	}

	private void createLayoutA() {
		this.layoutParamsA = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * An unset spacing (under 5) gives 0, as for maxHeight.
	 */
	private int randomHorizontal(int spacing) {
		
		if (this.random == null) {
			this.random = new Random();
		}
		return spacing < 5 ? 0 : this.random.nextInt(spacing / 5);
	}

	private void createLayoutB() {
		this.layoutParamsB = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	private int randomPadding(int height) {
		
		if (this.random == null) {
			this.random = new Random();
		}
		// The height must be positive, or nextInt throws and getView falls back to a blank view.
		// Example: height 40 gives nextInt 0..39, then 0..9.
		return this.random.nextInt(height) / 4;
	}

	private void createLayoutC() {
		this.layoutParamsC = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	private int randomColor() {
		
		if (this.random == null) {
			this.random = new Random();
		}
		// Forces full opacity and takes a random RGB value below 0xffffff.
		return 0xff000000 | this.random.nextInt(0xffffff);
	}

	private int randomTextSize() {
		
		if (this.random == null) {
			this.random = new Random();
		}
		
		// nextInt(20) % 6 gives 0..5, so sizes run 15..20; 15 and 16 come up four times in twenty,
		// the rest three.
		return random.nextInt(20) % 6 + 15;
	}
	
	public HotWordViewHolder getHolder() {
		
		return this.holder;
	}

	@Override
	public int getCount() {
				
		// Words past the last full group of three get no row; 2 words give 0 rows.
		if (searches != null) {
			if (searches.size() <= 3) {
				return searches.size()/3;
			} else {
				// One row per three words, rounding down: 7 gives 2.
				return searches.size()/3;
			}
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View contentView = null;
		
		try {
			if (convertView == null) {
				holder = new HotWordViewHolder(this);
				contentView = View.inflate(parent.getContext(), R.layout.search_keyword_item, null);
				// The minimum row height is an eighth of maxHeight, applied only when maxHeight is
				// non-zero.
				if (maxHeight != 0) {
					contentView.setMinimumHeight(maxHeight / 8);
				}
				initThirdKeyword(contentView);
				initFirstKeyword(contentView);
				initSecondKeyword(contentView);
				contentView.setTag(holder);
			} else {
				// A recycled row skips measuring, so its padding uses the heights recorded when
				// the latest row was inflated.
				contentView = convertView;
				holder = (HotWordViewHolder)contentView.getTag();
			}
			
			// Each pair sets one view's margins: A gives firstText left and top, B gives
			// secondText right and bottom, C gives thirdText top and right.
			if (layoutParamsA == null) {
				createLayoutA();
				applyMarginsA();
				styleThirdKeyword(layoutParamsA);
			} else {
				applyMarginsA();
				styleThirdKeyword(layoutParamsA);
			}
			
			if (layoutParamsB == null) {
				createLayoutB();
				applyMarginsB();
				styleSecondKeyword(layoutParamsB);
			} else {
				applyMarginsB();
				styleSecondKeyword(layoutParamsB);
			}
			
			if (layoutParamsC == null) {
				createLayoutC();
				applyMarginsC();
				styleFirstKeyword(layoutParamsC);
			} else {
				applyMarginsC();
				styleFirstKeyword(layoutParamsC);
			}
			
			// showKeyword hides a view whose word is null and makes it visible again otherwise,
			// resetting recycled rows. firstText gets HotWordClickAt0, secondText HotWordClickAt1
			// and thirdText HotWordClickAt2, each with the row position.
			showKeyword(searches.get(position*3).getHotWord(), holder.firstText);
			bindThirdClick(position);
			
			showKeyword(searches.get(position*3+1).getHotWord(), holder.secondText);
			bindSecondClick(position);
			
			showKeyword(searches.get(position*3+2).getHotWord(), holder.thirdText);
			bindFirstClick(position);
		} catch (Exception e) {
			System.gc();
			e.printStackTrace();
			contentView = new View(parent.getContext());
		} catch (Error e) {
			System.gc();
			e.printStackTrace();
			contentView = new View(parent.getContext());
		}

		return contentView;
	}

}
