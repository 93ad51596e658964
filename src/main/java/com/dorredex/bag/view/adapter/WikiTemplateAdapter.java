/*
 * Lists wiki templates, each bound into a holder that shows name, icon and summary and opens the
 * matching screen on tap. The context is held weakly and read both for inflation and for the
 * holder.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.WikiTemplate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WikiTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private WeakReference<Context> contextRef;
	private ArrayList<WikiTemplate> templates;

	public WikiTemplateAdapter(Context context, ArrayList<WikiTemplate> templates)
	{
		contextRef = new WeakReference<>(context);
		this.templates = templates;
	}

	@Override
	public int getItemCount()
	{
		return (templates == null ? 0 : templates.size());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Inflating against the parent without attaching lets the row's layout parameters apply,
		// while RecyclerView adds the view itself.
		View templateView = LayoutInflater.from(contextRef.get()).inflate(R.layout.wiki_template_list_item, parent, false);
		return new WikiTemplateViewHolder(this, templateView, contextRef.get());
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		try
		{
			WikiTemplateViewHolder escHolder = (WikiTemplateViewHolder) holder;
			WikiTemplate template = templates.get(position);
			// The name must be set before the icon, because setIcon picks its fallback image from
			// the stored name when the URL is empty.
			escHolder.setName(template.getName());
			escHolder.setIcon(template.getIconUrl());
			escHolder.setSummary(template.getSummary());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
