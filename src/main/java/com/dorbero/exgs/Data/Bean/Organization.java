/*
 * Holds one organization node: its ID, short and full names, remark, parent reference in PID,
 * position and the users assigned to it as UserInfo entries.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Organization implements Serializable {

    /*******************************************************
     * id
     * name 名称
     * fullName	 完整名称
     * remark 备注
     * pid 上一级id
     * position	位置
     ***********************************************************************************************************************************************************/
    private String FullName;
    private String ID;
    private String Name;
    private String PID;
    private int Position;
    private String Remark;

    /**
     * Starts as an empty list when built through the default constructor, so a fresh object can be
     * iterated without a null check; setUserList or a JSON null can still make it null.
     */
    private ArrayList<UserInfo> UserList = new ArrayList<>();

    public String getFullName() {
        return this.FullName;
    }

    public String getID() {
        return this.ID;
    }

    public String getName() {
        return this.Name;
    }

    public String getPID() {
        return this.PID;
    }

    public int getPosition() {
        return this.Position;
    }

    public String getRemark() {
        return this.Remark;
    }

    /**
     * Returns the stored list itself, so adding users through it changes this organization.
     */
    public ArrayList<UserInfo> getUserList() {
        return this.UserList;
    }

    public void setFullName(String fullName) {
        this.FullName = fullName;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public void setPosition(int position) {
        this.Position = position;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
    }

    public void setUserList(ArrayList<UserInfo> userList) {
        this.UserList = userList;
    }
}
