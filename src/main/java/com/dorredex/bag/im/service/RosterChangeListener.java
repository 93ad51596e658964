/*
 * Turns roster events into broadcasts and keeps RosterUtil.userCache, a map keyed by bare JID, in
 * step with the roster. Each broadcast carries the affected user under "lovesong_user". For
 * updates and presence changes that user is the cached copy from before the change, and the cache
 * then takes a freshly built one.
 */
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

	RosterChangeListener(IMContactService contactService)
	{
		this.contactService = contactService;
	}

	public void entriesAdded(Collection<String> collection)
	{
		String jid;
		for(Iterator<String> iterator = collection.iterator(); iterator.hasNext();)
		{
			jid = iterator.next();
			Intent intent = new Intent();
			intent.setAction("roster.added");
			// New entries are built from the live roster and cached, so later delete or update
			// events can find them.
			User user = RosterUtil.buildUser(contactService.roster.getEntry(jid), contactService.roster);
			RosterUtil.userCache.put(jid, user);
			intent.putExtra("lovesong_user", user);
			contactService.sendBroadcast(intent);
		}

	}

	public void entriesDeleted(Collection<String> collection)
	{
		String jid;
		for(Iterator<String> iterator = collection.iterator(); iterator.hasNext();)
		{
			jid = iterator.next();
			Intent intent = new Intent();
			intent.setAction("roster.deleted");
			// A JID that was never cached is broadcast with a null user.
			User user = null;
			if(RosterUtil.userCache.containsKey(jid))
			{
				user = RosterUtil.userCache.get(jid);
				RosterUtil.userCache.remove(jid);
			}
			intent.putExtra("lovesong_user", user);
			contactService.sendBroadcast(intent);
		}

	}

	public void entriesUpdated(Collection<String> collection)
	{
		String jid;
		for(Iterator<String> iterator = collection.iterator(); iterator.hasNext();)
		{
			jid = iterator.next();
			Intent intent = new Intent();
			intent.setAction("roster.updated");
			User user = RosterUtil.buildUser(contactService.roster.getEntry(jid), contactService.roster);
			// Only already-cached JIDs are refreshed; an uncached JID gets a broadcast with no
			// user extra and is not added to the cache.
			if(RosterUtil.userCache.get(jid) != null)
			{
				intent.putExtra("lovesong_user", RosterUtil.userCache.get(jid));
				RosterUtil.userCache.remove(jid);
				RosterUtil.userCache.put(jid, user);
			}
			contactService.sendBroadcast(intent);
		}

	}

	public void presenceChanged(Presence presence)
	{
		Intent intent = new Intent();
		intent.setAction("roster.presence.changed");
		// The sender must be a full JID with a resource, e.g. "alice@host/phone" gives
		// "alice@host". Without a "/", indexOf returns -1 and substring throws.
		String jid = presence.getFrom().substring(0, presence.getFrom().indexOf("/"));
		RosterEntry entry = contactService.roster.getEntry(jid);
		Map<String, User> map = RosterUtil.userCache;
		if(map != null && jid != null && map.containsKey(jid))
		{
			intent.putExtra("lovesong_user", RosterUtil.userCache.get(jid));
			RosterUtil.userCache.remove(jid);
			RosterUtil.userCache.put(jid, RosterUtil.buildUser(entry, contactService.roster));
		}
		contactService.sendBroadcast(intent);
	}
}
