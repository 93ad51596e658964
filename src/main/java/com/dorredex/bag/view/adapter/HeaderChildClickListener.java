/*
 * Callback that receives the stored value and shown name of a tapped header child card.
 */
package com.dorredex.bag.view.adapter;

/*
 * Description: 直接子项点击监听器
 * 所属包：com.dorredex.bag.view.adapter
 * 
 */
public interface HeaderChildClickListener {
	public void onChildClick(int id ,String name);
}
