/*
 * Serializable model of one device: its id, name, type id and type name, description, enabled and
 * state values, index, icon, owning area and group, and a public LinearLayout field. Accessors
 * store values as given, except setImgIco, which keeps only the last segment of a path. toString
 * covers most fields but leaves out groupID, groupName and DeviceTypeName.
 */
package com.selrelio.model;

import android.widget.LinearLayout;

import java.io.Serializable;

public class DeviceBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int groupID;
    private String groupName;

    private int DeviceID;


    private int AreaID;


    private String DeviceName;
    private String areaName;


    private int DeviceTypeID;


    private String DeviceDes;


    /**
     * Enabled and State are plain ints with no range check, so any int is stored as given.
     */
    private int Enabled;


    private int Index;


    private String DeviceTypeName;


    private int State;


    private String imgIco;


    /**
     * Public and without accessors, so callers read and assign it directly; toString prints this
     * view's own toString output.
     */
    public LinearLayout Itemll;


    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getAreaID() {
        return AreaID;
    }


    public void setAreaID(int areaID) {
        AreaID = areaID;
    }


    public String getDeviceName() {
        return DeviceName;
    }

    public int getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(int deviceID) {
        DeviceID = deviceID;
    }


    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }


    public int getDeviceTypeID() {
        return DeviceTypeID;
    }


    public void setDeviceTypeID(int deviceTypeID) {
        DeviceTypeID = deviceTypeID;
    }


    public String getDeviceDes() {
        return DeviceDes;
    }


    public void setDeviceDes(String deviceDes) {
        DeviceDes = deviceDes;
    }


    public int getEnabled() {
        return Enabled;
    }


    public void setEnabled(int enabled) {
        Enabled = enabled;
    }


    public int getIndex() {
        return Index;
    }


    public void setIndex(int index) {
        Index = index;
    }


    public int getState() {
        return State;
    }


    public void setState(int state) {
        State = state;
    }


    public String getDeviceTypeName() {
        return DeviceTypeName;
    }


    public void setDeviceTypeName(String deviceTypeName) {
        DeviceTypeName = deviceTypeName;
    }


    public String getImgIco() {
        return imgIco;
    }


    /**
     * Null becomes an empty string; "devices/lamp.png" is stored as "lamp.png", and a name without
     * a slash is stored whole.
     */
    public void setImgIco(String imgIco) {
        if (imgIco == null) {
            imgIco = "";
        }
        // split takes a regular expression, but "/" has no special meaning there, so it cuts at
        // every slash. A leading slash, as in "/lamp.png", gives ["", "lamp.png"] and stores
        // "lamp.png".
        String[] arrImgIco = imgIco.split("/");
        if (arrImgIco.length > 1) {
            this.imgIco = arrImgIco[arrImgIco.length - 1];
        } else {
            this.imgIco = imgIco;
        }
    }


    public String getAreaName() {
        return areaName;
    }


    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }


    @Override
    public String toString() {
        return "DeviceBean [DeviceID=" + DeviceID + ", AreaID=" + AreaID + ", DeviceName=" + DeviceName + ", areaName="
                + areaName + ", DeviceTypeID=" + DeviceTypeID + ", DeviceDes=" + DeviceDes + ", Enabled=" + Enabled
                + ", Index=" + Index + ", State=" + State + ", imgIco=" + imgIco + ", Itemll=" + Itemll + "]";
    }

}
