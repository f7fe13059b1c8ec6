package com.selrelio.comm;

import com.selrelio.comm.event.EventID;
import com.selrelio.comm.event.IEventListener;

/**
 * 消息回调事件接口
 */
public interface IMessageEvent extends IEventListener 
{
	/**
	 * 收到消息的回调接口
	 * @param message 收到的事件消息
	 */
	@EventID(id = EventID.EVENT_RECEIVE_MESSAGE_ID)
	public void onReceiveMessage(String message);
}
