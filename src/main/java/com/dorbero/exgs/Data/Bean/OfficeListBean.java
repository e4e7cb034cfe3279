/*
 * Holds one office workflow list row in a single shape while accepting several JSON key spellings
 * for the same facts. Each annotated field is written back under its value name, so a contributor
 * read from createName comes out under Contributor. When a source has more than one accepted key
 * for a field, Gson keeps whichever it reads last.
 */
package com.dorbero.exgs.Data.Bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OfficeListBean implements Serializable {

    /*******************************************************
     * id：ID号
     * taskid：任务id
     * title: 标题
     * flowid: 流程ID
     * updatetime:更新时间
     * department：处理部门
     * target 跳转地址
     **********************************************************************************************************************************************/
    @SerializedName(alternate = {"createdept", "createName"}, value = "Contributor")
    private String Contributor;
    /**
     * Title is filled from a Title, subjest or flowsubject key; a row carrying only flowsubject
     * fills Title with that text.
     */
    @SerializedName(alternate = {"subjest", "flowsubject"}, value = "Title")
    private String Title;
    /**
     * createdept already fills Contributor, and Gson refuses a key that two fields claim, so
     * department takes actName alone.
     */
    @SerializedName(alternate = {"actName"}, value = "department")
    private String department;
    /**
     * flowid, id and taskid have no alternates and are filled only from keys spelled exactly the
     * same.
     */
    private String flowid;
    private String id;
    /**
     * target is also filled from jsppage; when both keys are present, the later one in the source
     * overwrites the earlier.
     */
    @SerializedName(alternate = {"jsppage"}, value = "target")
    private String target;
    private String taskid;
    /**
     * Gson matches keys case-sensitively, so updateTime has to be listed as its own alternate.
     */
    @SerializedName(alternate = {"updateTime"}, value = "updatetime")
    private String updatetime;

    public String getContributor() {
        return this.Contributor;
    }

    public String getDepartment() {
        return this.department;
    }

    public String getFlowid() {
        return this.flowid;
    }

    public String getId() {
        return this.id;
    }

    public String getTarget() {
        return this.target;
    }

    public String getTaskid() {
        return this.taskid;
    }

    public String getTitle() {
        return this.Title;
    }

    public String getUpdatetime() {
        return this.updatetime;
    }

    public void setContributor(String contributor) {
        this.Contributor = contributor;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setFlowid(String flowid) {
        this.flowid = flowid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
