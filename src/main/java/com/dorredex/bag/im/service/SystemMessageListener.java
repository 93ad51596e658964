/*
 * Sorts system messages. Messages from a conference address carry JSON describing a new circle,
 * which is re-sent as an ordered "newGroup" broadcast with the extra names NewGroupReceiver reads.
 * All other messages go to the service's handleSystemMessage.
 */
package com.dorredex.bag.im.service;

import android.content.Intent;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONException;
import org.json.JSONObject;

class SystemMessageListener implements PacketListener
{
	final IMSystemMsgService systemMsgService;

	SystemMessageListener(IMSystemMsgService systemMsgService)
	{
		this.systemMsgService = systemMsgService;
	}

	public void processPacket(Packet packet)
	{
		Message message = (Message)packet;
		// Matching on "@conference." picks out messages coming from the group chat component.
		if(message.getFrom().contains("@conference."))
			try
			{
				JSONObject json = new JSONObject(message.getBody());
				// A missing key throws JSONException, which is printed, and no broadcast is sent.
				String circleId = json.getString("circleID");
				String iconUrl = json.getString("iconUrl");
				String roomName = json.getString("roomName");
				String creatorId = json.getString("createID");
				Intent intent = new Intent();
				intent.setAction("newGroup");
				intent.putExtra("groupSimpleName", roomName);
				intent.putExtra("circleID", circleId);
				intent.putExtra("groupUrl", iconUrl);
				intent.putExtra("adminID", creatorId);
				// Ordered, so NewGroupReceiver can abort it after handling the group.
				systemMsgService.sendOrderedBroadcast(intent, null);
			}
			catch(JSONException jsonexception)
			{
				jsonexception.printStackTrace();
			}
		else
			try
			{
				systemMsgService.handleSystemMessage(packet, message);
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
	}
}
