/*
 * Caches the title view of one KnowledgePointAdapter3 row, kept as the row's tag.
 */
package com.dorredex.bag.view.adapter;

import android.widget.TextView;

class RelatedViewHolder2 {
	
	final KnowledgePointAdapter3 adapter;
	
	TextView titleView;
	
	RelatedViewHolder2(KnowledgePointAdapter3 adapter) {
		this.adapter = adapter;
	}
}
