package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

/**
 * Every field is a String, including Days and ApplicationDate. Summing days or comparing dates
 * needs parsing, which fails on null or non-numeric text, and no format is checked on set.
 */
public class VacationBean implements Serializable {

    private String ID;

    private String Type;

    private String Applicant;

    private String ApplicationDate;

    private String Department;

    private String Days;

    private String Status;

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
}
