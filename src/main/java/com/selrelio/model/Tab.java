/*
 * Mutable description of one tab: an int id, two int icons for the normal and pressed states, a
 * text label and an isTouch flag.
 */
package com.selrelio.model;

public class Tab {

    private int id;
    private int iconNormal;
    private int iconPress;
    private String text;
    private boolean isTouch;

    /**
     * Leaves the id and icons at 0, text null and isTouch false until the setters run.
     */
    public Tab() {

    }

    public Tab(int id, int iconNormal, int iconPress, String text, boolean isTouch) {
        this.id = id;
        this.iconNormal = iconNormal;
        this.iconPress = iconPress;
        this.text = text;
        this.isTouch = isTouch;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIconNormal() {
        return iconNormal;
    }

    public void setIconNormal(int iconNormal) {
        this.iconNormal = iconNormal;
    }

    public int getIconPress() {
        return iconPress;
    }

    public void setIconPress(int iconPress) {
        this.iconPress = iconPress;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isTouch() {
        return isTouch;
    }

    /**
     * Pairs with isTouch(); the setter keeps the "Is" prefix that the getter drops.
     */
    public void setIsTouch(boolean isTouch) {
        this.isTouch = isTouch;
    }
}
