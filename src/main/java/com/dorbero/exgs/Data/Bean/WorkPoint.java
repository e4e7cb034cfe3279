/*
 * Mutable row of eight strings: Department, Time, Content, Type, Main, Assist, DoneTime and State.
 * Each has a plain getter and a setter that store the value unchanged. Setters can be called in
 * any order, and a field never set stays null.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

/**
 * One row of the OA work-point table, filled by hand from the page's cells.
 */
public class WorkPoint implements Serializable {
    private String Department;
    private String Time;
    private String Content;
    private String Type;
    private String Main;
    private String Assist;
    private String DoneTime;
    private String State;

    public String getDepartment() {
        return Department;
    }

    public String getTime() {
        return Time;
    }

    public String getContent() {
        return Content;
    }

    public String getType() {
        return Type;
    }

    public String getMain() {
        return Main;
    }

    public String getAssist() {
        return Assist;
    }

    public String getDoneTime() {
        return DoneTime;
    }

    public String getState() {
        return State;
    }

    /**
     * Setters take lower-case parameter names but write the capitalised fields, so a reader
     * matching by field name still sees the capitalised keys.
     */
    public void setDepartment(String department) {
        this.Department = department;
    }

    public void setTime(String time) {
        this.Time = time;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public void setType(String type) {
        this.Type = type;
    }

    public void setMain(String main) {
        this.Main = main;
    }

    public void setAssist(String assist) {
        this.Assist = assist;
    }

    public void setDoneTime(String doneTime) {
        this.DoneTime = doneTime;
    }

    public void setState(String state) {
        this.State = state;
    }
}
