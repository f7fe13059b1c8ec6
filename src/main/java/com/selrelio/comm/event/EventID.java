/*
 * Runtime-visible method annotation that gives a listener method its event id, plus shared id
 * constants.
 */
package com.selrelio.comm.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface EventID {

    int EVENT_BEGIN_ID = 0;

    int EVENT_SYSTEM_STATE_ID = EVENT_BEGIN_ID + 1;

    int EVENT_SYSTEM_MESSAGE_ID = EVENT_BEGIN_ID + 2;

    /**
     * Equals EVENT_SYSTEM_STATE_ID (1); ids only need to differ within one interface, because
     * methods are cached per interface.
     */
    int EVENT_TEST_ID = EVENT_BEGIN_ID + 1;

    int EVENT_MY_ID = EVENT_BEGIN_ID + 2;

    int EVENT_RECEIVE_MESSAGE_ID = 0x1001;

    int id();

}
