/*
 * Adapts a branch list to navigation rows: RecyclerView creates rows through onCreateViewHolder,
 * which delegates to createBranchHolder, and fills them through onBindViewHolder, which delegates
 * to bindBranch. The click listener lives on the adapter and is handed to each holder at bind
 * time, so a listener set after rows are bound reaches them only once they are rebound, for
 * example after setBranches.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.Branch;

import java.util.ArrayList;

/**
 * 导航栏列表容器;<br>
 * 核心功能为:将分支列表依次填入视图中
 * 
 */
public class BranchNavigationAdapter extends RecyclerView.Adapter<BranchViewHolder2>
{
	/**
	 * 上下文Context实例; 用于加载布局文件
	 */
	private Context context;
	/**
	 * 分支列表
	 */
	private ArrayList<Branch> branches;
	/**
	 * 导航栏项点击监听器
	 */
	private BranchClickListener listener;
	
	/**
	 * 构造方法;创建新实例时,需从外部提供Context实例以及实例所需的对象列表
	 * 
	 * @param context
	 *            上下文Context实例
	 * @param branches
	 *            导航栏列表数据源
	 */
	public BranchNavigationAdapter(Context context, ArrayList<Branch> branches)
	{
		this.context = context;
		this.branches = branches;
	}
	
	/**
	 * 获取条目个数
	 */
	@Override
	public int getItemCount()
	{
		// A null list counts as empty, so no rows show before data arrives.
		return (branches == null ? 0 : branches.size());
	}
	
	/**
	 * 创建条目布局
	 */
	@Override
	public BranchViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createBranchHolder(parent, viewType);
	}
	
	/**
	 * 绑定数据到指定布局上
	 */
	@Override
	public void onBindViewHolder(BranchViewHolder2 holder, int position)
	{
		bindBranch(holder, position);
	}
	
	/**
	 * 创建条目布局
	 * 
	 * @param containerList
	 *            父容器
	 * @param viewType
	 *            视图类型
	 * @return 当前条目的布局
	 */
	public BranchViewHolder2 createBranchHolder(ViewGroup containerList,
			int viewType)
	{
		// Inflating with a null root means the layout parameters on the item layout's root are not
		// resolved against the parent.
		View v = View.inflate(context, R.layout.top_navigation_item_ll, null);
		
		return new BranchViewHolder2(v);
	}
	
	/**
	 * 导航栏列表中填充数据时,需将视图元素对应的填充进去<br>
	 * 依次绑定点击监听器、分支与位置,再设置名称与背景;首项使用单独的背景
	 * 
	 * @param holder
	 *            条目布局holder
	 * @param position
	 *            当前条目总位置
	 */
	public void bindBranch(BranchViewHolder2 holder, int position)
	{
		// Each bind passes the current position, so a recycled holder reports the row it now shows
		// rather than the one it was created for.
		holder.bind(listener, branches.get(position), position);
		holder.nameText.setText(branches.get(position).getNodeName());
		switch(position)
		{
		case 0:
			holder.nameText.setBackgroundResource(R.drawable.top_navigation_first);
			break;
		default:
			holder.nameText.setBackgroundResource(R.drawable.top_navigation_other);
			break;
		}
	}
	
	/**
	 * 对外提供导航栏点击事件变更的方法;<br>
	 * 
	 * @param listener
	 *            新的导航栏列表的监听器
	 */
	public void setListener(BranchClickListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * 对外提供更新数据的方法;<br>
	 * 外部传入新的分支列表;更新原有分支列表并刷新
	 * 
	 * @param branches
	 *            新的分支列表
	 */
	public void setBranches(ArrayList<Branch> branches)
	{
		this.branches = branches;
		notifyDataSetChanged();
	}
	
}
