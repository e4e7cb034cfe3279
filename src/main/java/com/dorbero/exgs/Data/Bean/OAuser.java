/*
 * Holds one user's account record: login names, password fields, department and duty, contact
 * details, images and messages. Every field is a String, so values such as isWx and the ids arrive
 * as text and must be compared as strings; Gson turns a JSON true or 12 into "true" or "12". The
 * fields ending in Hx are separate from their plain counterparts, and no method keeps the two in
 * step.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

public class OAuser implements Serializable {
    private String cnname;
    private String daImg;
    private String daMsg;
    private String deptId;
    private String deptName;
    private String dutyId;
    private String dutyName;
    private String empId;
    /**
     * Free text; no set of allowed values is enforced.
     */
    private String gender;
    private String id;
    /**
     * img and daImg are separate strings; neither getter falls back to the other when one is null.
     */
    private String img;
    private String isWx;
    /**
     * mail, mobile and phone are stored without format checks; mobile and phone are separate
     * fields and neither substitutes for the other.
     */
    private String mail;
    private String mobile;
    private String msg;
    /**
     * password and passwordHx are stored and returned exactly as set; nothing here encodes or
     * compares them, and they take part in Java serialization and Gson output like every other
     * field.
     */
    private String password;
    private String passwordHx;
    private String phone;
    private String useridHx;
    private String username;
    private String usernameHx;

    public String getCnname() {
        return cnname;
    }

    public String getDaImg() {
        return daImg;
    }

    public String getDaMsg() {
        return daMsg;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDutyId() {
        return dutyId;
    }

    public String getDutyName() {
        return dutyName;
    }

    public String getEmpId() {
        return empId;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getIsWx() {
        return isWx;
    }

    public String getMail() {
        return mail;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMsg() {
        return msg;
    }

    public String getPassword() {
        return password;
    }

    public String getPasswordHx() {
        return passwordHx;
    }

    public String getPhone() {
        return phone;
    }

    public String getUseridHx() {
        return useridHx;
    }

    public String getUsername() {
        return username;
    }

    public String getUsernameHx() {
        return usernameHx;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public void setDaImg(String daImg) {
        this.daImg = daImg;
    }

    public void setDaMsg(String daMsg) {
        this.daMsg = daMsg;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDutyId(String dutyId) {
        this.dutyId = dutyId;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsWx(String isWx) {
        this.isWx = isWx;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordHx(String passwordHx) {
        this.passwordHx = passwordHx;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUseridHx(String useridHx) {
        this.useridHx = useridHx;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsernameHx(String usernameHx) {
        this.usernameHx = usernameHx;
    }
}
