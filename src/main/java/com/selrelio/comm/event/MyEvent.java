/*
 * Listener that prints one line when EventCenter delivers EVENT_MY_ID.
 */
package com.selrelio.comm.event;

public class MyEvent implements IMyEventListener {


    @Override
    public void onMyEvent() {
        System.out.println("onMyEvent");
    }

}
