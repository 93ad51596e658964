/*
 * Backs a ListView with the titles of a list of KnowledgePoint objects, one row each. getView
 * inflates a row only when no recycled view is offered, caches its title view in a
 * RelatedViewHolder2 stored as the view's tag, and on every call writes the current point's title
 * into it.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.KnowledgePoint;

import java.util.ArrayList;

public class KnowledgePointAdapter3 extends BaseAdapter {

	private Context context;
	private ArrayList<KnowledgePoint> knowledgePoints;

	public KnowledgePointAdapter3(Context context,
			ArrayList<KnowledgePoint> points) {
		this.context = context;
		this.knowledgePoints = points;
	}

	public KnowledgePoint getKnowledgePoint(int position) {
		return knowledgePoints.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested from it.
		return knowledgePoints == null ? 0 : knowledgePoints.size();
	}

	@Override
	public Object getItem(int position) {
		return getKnowledgePoint(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelatedViewHolder2 holder = null;
		
		if (convertView == null) {
			holder = new RelatedViewHolder2(this);
			
			convertView = View.inflate(context, R.layout.kp_detail_related_item, null);
			holder.titleView = (TextView)convertView.findViewById(R.id.related_title);
			
			convertView.setTag(holder);
		} else {
			holder = (RelatedViewHolder2)convertView.getTag();
		}
		
		KnowledgePoint point = getKnowledgePoint(position);
		String title = point.getTitle();
		
		// A null title leaves whatever text the view already shows, which on a recycled row is the
		// earlier row's title.
		if (title != null) {
			holder.titleView.setText(title);
		}
		
		return convertView;
	}
}
