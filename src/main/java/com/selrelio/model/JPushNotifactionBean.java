/*
 * Serializable record of one push notification with four string fields: id, content, time and
 * title. Every accessor stores and returns values unchanged, and the time is kept as text without
 * parsing.
 */
package com.selrelio.model;

import java.io.Serializable;

public class JPushNotifactionBean implements Serializable {


    private static final long serialVersionUID = 1L;


    private String JPushID;


    private String JPushContent;


    private String JpushTime;


    private String JPushTitle;


    public JPushNotifactionBean() {
        super();
    }


    /**
     * Arguments run id, content, time, title; swapping two of them still compiles, because all
     * four share one type.
     */
    public JPushNotifactionBean(String jPushID, String jPushContent,
                                String jpushTime, String jPushTitle) {
        JPushID = jPushID;
        JPushContent = jPushContent;
        JpushTime = jpushTime;
        JPushTitle = jPushTitle;
    }


    public String getJPushTitle() {
        return JPushTitle;
    }


    public void setJPushTitle(String jPushTitle) {
        JPushTitle = jPushTitle;
    }


    public String getJPushID() {
        return JPushID;
    }


    public void setJPushID(String jPushID) {
        JPushID = jPushID;
    }


    public String getJPushContent() {
        return JPushContent;
    }


    public void setJPushContent(String jPushContent) {
        JPushContent = jPushContent;
    }


    public String getJpushTime() {
        return JpushTime;
    }


    public void setJpushTime(String jpushTime) {
        JpushTime = jpushTime;
    }


    /**
     * Prints the fields in constructor order: id, content, time, title.
     */
    @Override
    public String toString() {
        return "JPushNotifactionBean [JPushID=" + JPushID + ", JPushContent="
                + JPushContent + ", JpushTime=" + JpushTime + ", JPushTitle="
                + JPushTitle + "]";
    }


}
