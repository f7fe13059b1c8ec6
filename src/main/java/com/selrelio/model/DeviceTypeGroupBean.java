/*
 * Serializable model of a device type group with an id, name, icon and index; setTypeGroupImgIco
 * trims an icon path down to its last segment.
 */
package com.selrelio.model;

import java.io.Serializable;

public class DeviceTypeGroupBean implements Serializable {


    private static final long serialVersionUID = 1L;


    private int typeGroupId = 0;


    private String typeGroupName = null;


    private String typeGroupImgIco = null;


    private int index;


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Exposes typeGroupId under the name TypeID, and setTypeID writes the same field.
     */
    public int getTypeID() {
        return typeGroupId;
    }


    public void setTypeID(int typeID) {
        this.typeGroupId = typeID;
    }


    public String getTypeGroupName() {
        return typeGroupName;
    }


    public void setTypeGroupName(String typeGroupName) {
        this.typeGroupName = typeGroupName;

    }


    public String getTypeGroupImgIco() {
        return typeGroupImgIco;
    }


    public void setTypeGroupImgIco(String typeGroupImgIco) {
        // Null becomes an empty string; "groups/light.png" is stored as "light.png", and a value
        // with no slash is kept as given.
        if (typeGroupImgIco == null) {
            typeGroupImgIco = "";
        }
        String[] arrImgIco = typeGroupImgIco.split("/");
        if (arrImgIco.length > 1) {
            this.typeGroupImgIco = arrImgIco[arrImgIco.length - 1];
        } else {
            this.typeGroupImgIco = typeGroupImgIco;
        }
    }
}
