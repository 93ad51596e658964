/*
 * Callback interface that receives an action code together with the knowledge point item it
 * concerns.
 */
package com.dorredex.bag.view.adapter;

import com.dorredex.bag.bean.KpParcelable;

public interface KpItemListener {

    void onKpAction(int action, KpParcelable item);

}
