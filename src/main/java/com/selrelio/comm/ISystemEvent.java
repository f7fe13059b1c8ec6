/*
 * Listener callbacks for system events, each tagged with an EventID: one receives an integer
 * status, the other a message type string.
 */
package com.selrelio.comm;

import com.selrelio.comm.event.EventID;
import com.selrelio.comm.event.IEventListener;

public interface ISystemEvent extends IEventListener 
{
	@EventID(id = EventID.EVENT_SYSTEM_STATE_ID)
	public void onSystemState(int status);
	@EventID(id = EventID.EVENT_SYSTEM_MESSAGE_ID)
	public void onMessage(String msgType);
}
