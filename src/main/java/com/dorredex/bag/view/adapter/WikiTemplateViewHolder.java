/*
 * Shows one wiki template and routes taps by its name. setName stores the name that both setIcon
 * and onClick match against three fixed template names: an empty icon URL falls back to a bundled
 * drawable for the matching name, and a tap opens the screen for that name. A name outside those
 * three gets no fallback icon and does nothing when tapped.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.AwesomeCaseActivity;
import com.dorredex.bag.activity.ImproveCaseActivity;
import com.dorredex.bag.activity.WikiUploadActivity;
import com.dorredex.bag.view.custom.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

class WikiTemplateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
	final WikiTemplateAdapter owner;
	private CircleImageView iconView;
	private TextView nameView;
	private TextView summaryView;
	private String templateName;
	private Context context;
	
	public WikiTemplateViewHolder(WikiTemplateAdapter owner, View itemView, Context context)
	{
		super(itemView);
		this.owner = owner;
		this.context = context;
		iconView = (CircleImageView) itemView.findViewById(R.id.template_icon_cim);
		nameView = (TextView) itemView.findViewById(R.id.template_name_tv);
		summaryView = (TextView) itemView.findViewById(R.id.template_summary_tv);
		itemView.setOnClickListener(this);
	}

	public void setName(String name)
	{
		this.templateName = name;
		nameView.setText(name == null ? "" : name);
	}

	public void setIcon(String url)
	{
		try
		{
			// A null or empty URL leaves any earlier image in place unless the stored name matches
			// one of the three templates.
			if(url == null || "".equals(url))
			{
				if(templateName != null)
				{
					if(templateName.equals("普通案例"))
					{
						iconView.setImageResource(R.drawable.wiki_template_default);
					}
					else if(templateName.equals("改善案例"))
					{
						iconView.setImageResource(R.drawable.wiki_template_improve);
					}
					else if(templateName.equals("标杆案例"))
					{
						iconView.setImageResource(R.drawable.wiki_template_awesome);
					}
				}
			}
			else
			{
				String iconUrl = iconView.getIconUrl();

				// The stored URL guards against reloading: a view with no stored URL always loads,
				// and otherwise only a different URL triggers a load.
				if(iconUrl == null || "".equals(iconUrl))
				{
					ImageLoader.getInstance().displayImage(url, iconView);
					iconView.setIconUrl(url);
				}
				else
				{
					if(!iconUrl.equals(url))
					{
						ImageLoader.getInstance().displayImage(url, iconView);
						iconView.setIconUrl(url);
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setSummary(String summary)
	{
		summaryView.setText(summary == null ? "" : summary);
	}

	@Override
	public void onClick(View v)
	{
		// A null name, as when setName received null, makes a tap do nothing.
		if(templateName != null)
		{
			if(templateName.equals("普通案例"))
			{
				//跳转到普通案例页面
				WikiUploadActivity.startAction(context, "default_wiki_case");
			}
			else if(templateName.equals("改善案例"))
			{
				//跳转到改善案例页面
				ImproveCaseActivity.start(context);
			}
			else if(templateName.equals("标杆案例"))
			{
				//跳转到标杆案例页面
				AwesomeCaseActivity.openAwesomeCase(context);
			}
		}
	}
}
