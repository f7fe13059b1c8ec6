/*
 * Marker type; EventCenter files listeners under the interfaces assignable to it.
 */
package com.selrelio.comm.event;

public interface IEventListener {
	
	
}
