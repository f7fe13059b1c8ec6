/*
 * Listener interface whose onMyEvent receives EVENT_MY_ID, which has the value 2.
 */
package com.selrelio.comm.event;

public interface IMyEventListener extends IEventListener{
	
	@EventID(id = EventID.EVENT_MY_ID)
	void onMyEvent();

}
