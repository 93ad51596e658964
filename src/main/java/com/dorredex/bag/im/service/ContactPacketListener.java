package com.dorredex.bag.im.service;

import com.dorredex.bag.thread.ThreadPools;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

/**
 * A follow request (presence subscribe, see SubscribeFilter): the request is answered with
 * "subscribed", and the requester is followed back and saved as a contact by PresenceSendTask.
 * type is the requester's user id (the jid's local part), userName the requester's bare jid.
 */
class ContactPacketListener implements PacketListener {

	final IMContactService contactService;
	String type;
	String userName;

	ContactPacketListener(IMContactService contactService) {
		this.contactService = contactService;
	}

	@Override
	public void processPacket(Packet packet) {
		String from = packet.getFrom();
		if (from == null) {
			return;
		}
		userName = StringUtils.parseBareAddress(from);
		type = StringUtils.parseName(from);
		Presence reply = new Presence(Presence.Type.subscribed);
		reply.setTo(userName);
		ThreadPools.networkExecutor.execute(new PresenceSendTask(this, reply));
	}
}
