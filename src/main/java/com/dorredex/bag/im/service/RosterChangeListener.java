package com.dorredex.bag.im.service;

import android.content.Intent;

import com.dorredex.bag.im.cache.RosterUtil;
import com.dorredex.bag.im.model.User;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;

class RosterChangeListener implements RosterListener
{
	final IMContactService contactService;

	RosterChangeListener(IMContactService imcontactservice)
	{
		contactService = imcontactservice;
	}

	public void entriesAdded(Collection<String> collection)
	{
		String s;
		for(Iterator<String> iterator = collection.iterator(); iterator.hasNext();)
		{
			s = iterator.next();
			Intent intent = new Intent();
			intent.setAction("roster.added");
			User user = RosterUtil.buildUser(contactService.roster.getEntry(s), contactService.roster);
			RosterUtil.userCache.put(s, user);
			intent.putExtra("lovesong_user", user);
			contactService.sendBroadcast(intent);
		}

	}

	public void entriesDeleted(Collection<String> collection)
	{
		String s;
		for(Iterator<String> iterator = collection.iterator(); iterator.hasNext();)
		{
			s = iterator.next();
			Intent intent = new Intent();
			intent.setAction("roster.deleted");
			User user = null;
			if(RosterUtil.userCache.containsKey(s))
			{
				user = RosterUtil.userCache.get(s);
				RosterUtil.userCache.remove(s);
			}
			intent.putExtra("lovesong_user", user);
			contactService.sendBroadcast(intent);
		}

	}

	public void entriesUpdated(Collection<String> collection)
	{
		String s;
		for(Iterator<String> iterator = collection.iterator(); iterator.hasNext();)
		{
			s = iterator.next();
			Intent intent = new Intent();
			intent.setAction("roster.updated");
			User user = RosterUtil.buildUser(contactService.roster.getEntry(s), contactService.roster);
			if(RosterUtil.userCache.get(s) != null)
			{
				intent.putExtra("lovesong_user", RosterUtil.userCache.get(s));
				RosterUtil.userCache.remove(s);
				RosterUtil.userCache.put(s, user);
			}
			contactService.sendBroadcast(intent);
		}

	}

	public void presenceChanged(Presence presence)
	{
		Intent intent = new Intent();
		intent.setAction("roster.presence.changed");
		String s = presence.getFrom().substring(0, presence.getFrom().indexOf("/"));
		RosterEntry rosterentry = contactService.roster.getEntry(s);
		Map<String, User> map = RosterUtil.userCache;
		if(map != null && s != null && map.containsKey(s))
		{
			intent.putExtra("lovesong_user", RosterUtil.userCache.get(s));
			RosterUtil.userCache.remove(s);
			RosterUtil.userCache.put(s, RosterUtil.buildUser(rosterentry, contactService.roster));
		}
		contactService.sendBroadcast(intent);
	}
}
