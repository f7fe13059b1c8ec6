/*
 * Serializable model of an area: its id, name, parent area id, index, alarm state and icon, plus a
 * LinearLayout and a list of DeviceBean objects. Every accessor stores and returns values as
 * given, except setImgIco, which keeps only the last part of a path.
 */
package com.selrelio.model;

import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.List;

public class AreaBean implements Serializable {


    private static final long serialVersionUID = 1L;


    private int alarmState;


    private int AreaID = 0;


    private String AreaName = null;


    private int ParentAreaID = 0;


    private int Index = 0;


    private String imgIco;

    private LinearLayout mll;

    private List<DeviceBean> devicebeans;

    public int getAlarmState() {
        return alarmState;
    }


    public void setAlarmState(int alarmState) {
        this.alarmState = alarmState;
    }


    public int getAreaID() {
        return AreaID;
    }


    public void setAreaID(int areaID) {
        AreaID = areaID;
    }


    public String getAreaName() {
        return AreaName;
    }


    public void setAreaName(String areaName) {
        AreaName = areaName;
    }


    public int getParentAreaID() {
        return ParentAreaID;
    }


    public void setParentAreaID(int parentAreaID) {
        ParentAreaID = parentAreaID;
    }


    public int getIndex() {
        return Index;
    }


    public void setIndex(int index) {
        Index = index;
    }


    public String getImgIco() {
        return imgIco;
    }


    /**
     * A null icon becomes an empty string. A path keeps only its last segment, so
     * "img/area/home.png" is stored as "home.png", while "home.png" and "" are kept as given.
     */
    public void setImgIco(String imgIco) {
        if (imgIco == null) {
            imgIco = "";
        }
        // String.split drops trailing empty strings, so "icons/" splits to one element and is
        // stored unchanged.
        String[] arrImgIco = imgIco.split("/");
        if (arrImgIco.length > 1) {
            this.imgIco = arrImgIco[arrImgIco.length - 1];
        } else {
            this.imgIco = imgIco;
        }

    }


    @Override
    public String toString() {
        return "AreaBean [AreaID=" + AreaID + ", AreaName=" + AreaName + ", ParentAreaID=" + ParentAreaID + ", Index="
                + Index + ", imgIco=" + imgIco + ", mll=" + mll + ", devicebeans=" + devicebeans + ", alarmState="
                + alarmState + "]";
    }


}
