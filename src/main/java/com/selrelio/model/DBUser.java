/*
 * Plain user record with an id, name, password and two flags, whose identity is its user name.
 * equals and hashCode read only userName, so two DBUser objects with different ids or passwords
 * but the same name are equal and hash alike.
 */
package com.selrelio.model;

public final class DBUser {

    private int userID;

    private String userName;

    private String passWord;

    /**
     * Starts true, so a DBUser built with the no-argument constructor has isSavePwd true until
     * setIsSavePwd(false) is called.
     */
    private boolean isSavePwd = true;

    private boolean isGesture;

    public DBUser() {

    }

    public DBUser(int userID, String userName, String passWord, boolean isSavePwd, boolean isGesture) {
        this.userID = userID;
        this.userName = userName;
        this.passWord = passWord;
        this.isSavePwd = isSavePwd;
        this.isGesture = isGesture;
    }

    /**
     * Leaves userID at its default of 0.
     */
    public DBUser(String userName, String password, boolean isSavePwd, boolean isGesture) {
        this.userName = userName;
        this.passWord = password;
        this.isSavePwd = isSavePwd;
        this.isGesture = isGesture;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public boolean getIsSavePwd() {
        return isSavePwd;
    }

    public void setIsSavePwd(boolean isSavePwd) {
        this.isSavePwd = isSavePwd;
    }

    public boolean isGesture() {
        return isGesture;
    }

    public void setGesture(boolean isGesture) {
        this.isGesture = isGesture;
    }

    @Override
    public String toString() {
        return "DBUser [userID=" + userID + ", userName=" + userName + ", passWord=" + passWord + ", isSavePwd="
                + isSavePwd + ", isGesture=" + isGesture + "]";
    }

    @Override
    public boolean equals(Object obj) {
        // Null or a non-DBUser argument gives false; the same reference gives true without reading
        // any name.
        boolean isFlag = false;
        if (obj != null) {
            if (obj == this) {
                isFlag = true;
            } else {
                if (obj instanceof DBUser) {
                    String userName = this.getUserName();
                    String objUserName = ((DBUser) obj).getUserName();
                    // Calls equals on this object's name, so this userName must be non-null here;
                    // a null name on the other object yields false.
                    isFlag = userName.equals(objUserName);
                }
            }

        }
        return isFlag;
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, and equal names give equal hashes, which keeps this in step
        // with equals.
        return userName == null ? 0 : userName.hashCode();
    }

}
