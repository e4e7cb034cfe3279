/*
 * Serializable record of one leave request: type, applicant, application date, department, day
 * count and status, followed by the request details and per-stage fields. All values are Strings,
 * including Days and the dates, so counts and times are kept as raw text.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

public class VacationBean implements Serializable {

    private String ID;

    private String Type;

    private String Applicant;

    private String ApplicationDate;

    private String Department;

    /**
     * Days is text, not a number; summing or comparing day counts needs parsing and handling for
     * null.
     */
    private String Days;

    private String Status;

    // the request as it was filed, and who approved each stage (部门, 人事, 分管, 主管) and when
    private String StartDate;

    private String EndDate;

    private String Reason;

    /**
     * InHospital is a String rather than a boolean, so any yes/no check has to compare its text
     * and allow for null.
     */
    private String InHospital;

    private String InHospitalDate;

    private String HospitalCertificate;

    /**
     * Each stage is a pair of Strings, one for the stage itself and one for its time, and both are
     * null until filled.
     */
    private String Bumen;

    private String BumenTime;

    private String Renshi;

    private String RenshiTime;

    private String Fenguan;

    private String FenguanTime;

    private String Zhuguan;

    private String ZhuguanTime;

    public String getApplicant() {
        return Applicant;
    }

    public String getApplicationDate() {
        return ApplicationDate;
    }

    public String getDays() {
        return Days;
    }

    public String getDepartment() {
        return Department;
    }

    public String getID() {
        return ID;
    }

    public String getStatus() {
        return Status;
    }

    public String getType() {
        return Type;
    }

    public void setApplicant(String Applicant) {
        this.Applicant = Applicant;
    }

    public void setApplicationDate(String ApplicationDate) {
        this.ApplicationDate = ApplicationDate;
    }

    public void setDays(String Days) {
        this.Days = Days;
    }

    public void setDepartment(String Department) {
        this.Department = Department;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    /**
     * This getter and all the ones after it have no matching setters. Only the seven fields above
     * StartDate can be set through methods; the fourteen from StartDate on can be read here but
     * stay null unless code writes the fields directly, for example through reflection.
     */
    public String getStartDate() {
        return StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getReason() {
        return Reason;
    }

    public String getInHospital() {
        return InHospital;
    }

    public String getInHospitalDate() {
        return InHospitalDate;
    }

    public String getHospitalCertificate() {
        return HospitalCertificate;
    }

    public String getBumen() {
        return Bumen;
    }

    public String getBumenTime() {
        return BumenTime;
    }

    public String getRenshi() {
        return Renshi;
    }

    public String getRenshiTime() {
        return RenshiTime;
    }

    public String getFenguan() {
        return Fenguan;
    }

    public String getFenguanTime() {
        return FenguanTime;
    }

    public String getZhuguan() {
        return Zhuguan;
    }

    public String getZhuguanTime() {
        return ZhuguanTime;
    }
}
