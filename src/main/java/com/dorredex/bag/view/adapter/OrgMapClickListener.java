package com.dorredex.bag.view.adapter;

import com.dorredex.bag.bean.OrgMap;

/**
 * 部门导航栏监听器; 通过该接口中的回调方法来决定点击之后，需要做什么
 * 
 * @param orgMap
 *            导航栏列表中被点击的部门映射
 * @param position
 *            被点击的列表的坐标
 * 
 */
public interface OrgMapClickListener
{
	
	/**
	 * The position is the one the row had at its last bind.
	 */
	public void onClick(OrgMap orgMap, int position);
	
}
