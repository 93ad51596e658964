/*
 * Sends a presence packet for a ContactPacketListener, then tells the contact service which user
 * that presence concerns, passing the listener's type and user name. It reuses the shared XMPP
 * connection, creating one when none exists. Any Exception or Error is printed and swallowed.
 */
package com.dorredex.bag.im.service;

import com.dorredex.bag.im.cache.ImConnectionManager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;

class PresenceSendTask
    implements Runnable
{

    final ContactPacketListener owner;
    final Presence presence;

    PresenceSendTask(ContactPacketListener contacpacketlistener, Presence presence1)
    {
        owner = contacpacketlistener;
        presence = presence1;
    }

    public void run()
    {
        try
        {
            XMPPConnection xmppconnection = ImConnectionManager.getInstance().getConnection();
            // Creating the connection needs a Context, taken from the owner's contact service.
            if(xmppconnection == null)
            {
                xmppconnection = ImConnectionManager.getInstance().getOrCreateConnection(owner.contactService.context);
            }
            // notifyFocusedUser runs only after sendPacket returns without throwing.
            xmppconnection.sendPacket(presence);
            owner.contactService.notifyFocusedUser(Integer.valueOf(owner.type), owner.userName);            
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return;
        }
        catch(Error error)
        {
            error.printStackTrace();
        }
    }
}
