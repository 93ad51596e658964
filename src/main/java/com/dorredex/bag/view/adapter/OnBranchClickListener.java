package com.dorredex.bag.view.adapter;

import com.dorredex.bag.bean.Branch;

/**
 * 接口回调传递点击节点事件到父窗口
 */
public interface OnBranchClickListener {

    // 点击某一节点
    public void onClick(Branch item, Integer action);
}
