/*
 * Collects a user's profile into one serializable object: account fields, organization and title,
 * contact details, status and type codes, the OAUserName and OAPassword pair, an authorization
 * string, a help link, two int message fields, a CMS login flag and a list of permission entries.
 * Each field is private, with a plain getter and setter. The setters store exactly what they
 * receive, and the permissions list is stored by reference. The nested AppPermissionsBean
 * describes one permission entry and is also Serializable, so the whole object can be serialized
 * together with its list.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {
    private String ID;
    private String UserName;
    private String Password;
    private String OrganizationID;
    private String TitleID;
    /**
     * Status is a primitive int, so an unset status reads 0; nothing here limits its range.
     */
    private int Status;
    private String DeviceID;
    /**
     * setAppPermissions and getAppPermissions pass the same List object in and out without copying
     * it, so the field is null until set, and later changes a caller makes to that list show up
     * here.
     */
    private List<AppPermissionsBean> AppPermissions;
    private String Name;
    private String Gender;
    private String MobilePhone;
    private String LandlineTelephone;
    private String Email;
    private String Profile;
    private String OrganizationName;
    private String TitleName;
    /**
     * Type, WarnMsg and EventMsg are ints that default to 0, so a missing value cannot be told
     * apart from a real zero.
     */
    private int Type;
    private String EmployeeNumber;
    private String OAUserName;
    private String OAPassword;
    private String Authorization;
    private String HelpUrl;
    private int WarnMsg;

    public int getWarnMsg() {
        return WarnMsg;
    }

    /**
     * These accessors assign the bare field name because the parameter differs only in case
     * (warnMsg vs WarnMsg), so nothing is shadowed and "this." is not needed.
     */
    public void setWarnMsg(int warnMsg) {
        WarnMsg = warnMsg;
    }

    public int getEventMsg() {
        return EventMsg;
    }

    public void setEventMsg(int eventMsg) {
        EventMsg = eventMsg;
    }

    /**
     * Declared below the accessors that use it; Java resolves fields no matter where they appear
     * in the class body.
     */
    private int EventMsg;

    public String getHelpUrl() {
        return HelpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        HelpUrl = helpUrl;
    }
    /**
     * A primitive boolean, false until set, read through isAllowLoginToCMS following the bean
     * naming rule for boolean getters.
     */
    private boolean AllowLoginToCMS;

    public boolean isAllowLoginToCMS() {
        return AllowLoginToCMS;
    }

    public void setAllowLoginToCMS(boolean allowLoginToCMS) {
        AllowLoginToCMS = allowLoginToCMS;
    }

    public String getAuthorization() {
        return Authorization;
    }

    public void setAuthorization(String authorization) {
        Authorization = authorization;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getOrganizationID() {
        return OrganizationID;
    }

    public void setOrganizationID(String OrganizationID) {
        this.OrganizationID = OrganizationID;
    }

    public String getTitleID() {
        return TitleID;
    }

    public void setTitleID(String TitleID) {
        this.TitleID = TitleID;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String DeviceID) {
        this.DeviceID = DeviceID;
    }

    public List<AppPermissionsBean> getAppPermissions() {
        return AppPermissions;
    }

    public void setAppPermissions(List<AppPermissionsBean> AppPermissions) {
        this.AppPermissions = AppPermissions;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String Gender) {
        this.Gender = Gender;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String MobilePhone) {
        this.MobilePhone = MobilePhone;
    }

    public String getLandlineTelephone() {
        return LandlineTelephone;
    }

    public void setLandlineTelephone(String LandlineTelephone) {
        this.LandlineTelephone = LandlineTelephone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getProfile() {
        return Profile;
    }

    public void setProfile(String Profile) {
        this.Profile = Profile;
    }

    public String getOrganizationName() {
        return OrganizationName;
    }

    public void setOrganizationName(String OrganizationName) {
        this.OrganizationName = OrganizationName;
    }

    public String getTitleName() {
        return TitleName;
    }

    public void setTitleName(String TitleName) {
        this.TitleName = TitleName;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getEmployeeNumber() {
        return EmployeeNumber;
    }

    public void setEmployeeNumber(String EmployeeNumber) {
        this.EmployeeNumber = EmployeeNumber;
    }

    public String getOAUserName() {
        return OAUserName;
    }

    public void setOAUserName(String OAUserName) {
        this.OAUserName = OAUserName;
    }

    public String getOAPassword() {
        return OAPassword;
    }

    public void setOAPassword(String OAPassword) {
        this.OAPassword = OAPassword;
    }

    /**
     * Static nested, so it can be created without a UserInfo instance. It implements Serializable
     * because UserInfo holds a list of these, and serializing a UserInfo with a non-empty list
     * would otherwise fail with NotSerializableException.
     */
    public static class AppPermissionsBean implements Serializable{
        private String ID;
        private String PID;
        private String Name;
        private String DisplayName;
        /**
         * Position is a plain int that defaults to 0; this class does no sorting by it.
         */
        private int Position;
        private String Remark;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getPID() {
            return PID;
        }

        public void setPID(String PID) {
            this.PID = PID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getDisplayName() {
            return DisplayName;
        }

        public void setDisplayName(String DisplayName) {
            this.DisplayName = DisplayName;
        }

        public int getPosition() {
            return Position;
        }

        public void setPosition(int Position) {
            this.Position = Position;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }
    }
}
