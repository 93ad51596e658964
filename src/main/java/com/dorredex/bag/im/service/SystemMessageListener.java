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

	SystemMessageListener(IMSystemMsgService imsystemmsgservice)
	{
		systemMsgService = imsystemmsgservice;
	}

	public void processPacket(Packet packet)
	{
		Message message = (Message)packet;
		if(message.getFrom().contains("@conference."))
			try
			{
				JSONObject jsonobject = new JSONObject(message.getBody());
				String s = jsonobject.getString("circleID");
				String s3 = jsonobject.getString("iconUrl");
				String s4 = jsonobject.getString("roomName");
				String s5 = jsonobject.getString("createID");
				Intent intent = new Intent();
				intent.setAction("newGroup");
				intent.putExtra("groupSimpleName", s4);
				intent.putExtra("circleID", s);
				intent.putExtra("groupUrl", s3);
				intent.putExtra("adminID", s5);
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
