package com.dorredex.bag.view.adapter;

/**
 * DetailViewHolder calls this on tip and tread clicks and ignores the return value.
 */
public interface VoteListener {

	/**
	 * 执行点赞
	 * @param code 1：顶
	 *             2：踩
	 */
	boolean onVote(int code);
}
