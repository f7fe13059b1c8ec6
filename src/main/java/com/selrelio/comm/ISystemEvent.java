package com.selrelio.comm;

import com.selrelio.comm.event.EventID;
import com.selrelio.comm.event.IEventListener;

/**
 * Uses event ids 1 and 2, while message events use 4097.
 */
public interface ISystemEvent extends IEventListener 
{
	@EventID(id = 1)
	public void onSystemState(int status);
	@EventID(id = 2)
	public void onMessage(String msgType);
}
