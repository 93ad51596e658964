/*
 * Wraps ReConnectService.reconnect for a given connection as a Runnable, so it can run on another
 * thread with any exception printed rather than thrown.
 */
package com.dorredex.bag.im.service;

import org.jivesoftware.smack.XMPPConnection;

class ReconnectTask
    implements Runnable
{
	final ReConnectService service;
	final XMPPConnection connection;

	ReconnectTask(ReConnectService service, XMPPConnection connection)
	{
		this.service = service;
		this.connection = connection;
	}

	public void run()
	{
		try
		{
			service.reconnect(connection);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
