package com.dorredex.bag.im.service;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * Filter that accepts only presence packets of type subscribe, so the listener it guards sees just
 * incoming contact requests. It rejects every other packet, presence or not.
 */
class SubscribeFilter implements PacketFilter
{
    final IMContactService contactService;

    SubscribeFilter(IMContactService iMContactService)
    {
        contactService = iMContactService;
    }

    public boolean accept(Packet packet)
    {
        if((packet instanceof Presence))
            return ((Presence)packet).getType().equals(Presence.Type.subscribe);
        else
            return false;
    }


}
