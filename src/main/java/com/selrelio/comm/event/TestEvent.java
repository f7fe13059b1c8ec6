/*
 * Listener with no handlers; registering it caches an empty method map.
 */
package com.selrelio.comm.event;

public class TestEvent implements IEventListener {
	
}
