/*
 * Plain holder for everything known about one event: its title and body, where and when it
 * happened, injury and loss figures, who recorded it, its status, type, road and organization,
 * attached documents and linked devices. Each field has a matching getter and setter, and nothing
 * is computed or checked. Unlike the other beans in this package it does not implement
 * Serializable, so it cannot be put in a Bundle or Intent extra as a Serializable.
 */
package com.dorbero.exgs.Data.Bean;

import java.util.List;

public class EventDetail {
    private String ID;
    private String Title;
    private String Body;
    /**
     * Injury counts, like DeathToll and VehicleQueueLength, are held as Strings, so an empty or
     * non-numeric value passes through untouched and callers must parse them.
     */
    private String SeriousInjuries;
    /**
     * Coordinates are Strings too; convert them before handing them to any map API.
     */
    private String Lng;
    private String Lat;
    private String OperatorID;
    private String OperatorName;
    /**
     * CreateTime, IncidentTime and ExpectedEndTime are all raw Strings; no format is enforced
     * here.
     */
    private String CreateTime;
    private String MinorInjuries;
    private String OrganizationID;
    private String RoadID;
    private String AudioContent;

    public String getAudioContent() {
        return AudioContent;
    }

    public void setAudioContent(String audioContent) {
        AudioContent = audioContent;
    }

    public boolean isTrafficBlock() {
        return TrafficBlock;
    }

    public void setTrafficBlock(boolean trafficBlock) {
        TrafficBlock = trafficBlock;
    }

    /**
     * A primitive boolean, so an unset value reads as false rather than null.
     */
    private boolean TrafficBlock;
    private String DeathToll;
    private String RoadLoss;
    /**
     * Carried as given; this class never compares or changes it.
     */
    private String VersionID;
    private String ExpectedEndTime;
    private String IncidentTime;
    private String Remark;
    private String VehicleQueueLength;
    private String Location;
    /**
     * Reuses the FileInfo type nested in EventInfo, the same type EventHandle's process steps use
     * for their documents.
     */
    private List<EventInfo.FileInfo> Documents;

    public List<EventInfo.FileInfo> getDocuments() {
        return Documents;
    }

    public void setDocuments(List<EventInfo.FileInfo> documents) {
        Documents = documents;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getVehicleQueueLength() {
        return VehicleQueueLength;
    }

    public void setVehicleQueueLength(String vehicleQueueLength) {
        VehicleQueueLength = vehicleQueueLength;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }



    public String getIncidentTime() {
        return IncidentTime;
    }

    public void setIncidentTime(String incidentTime) {
        IncidentTime = incidentTime;
    }

    public String getExpectedEndTime() {
        return ExpectedEndTime;
    }

    public void setExpectedEndTime(String expectedEndTime) {
        ExpectedEndTime = expectedEndTime;
    }

    public String getVersionID() {
        return VersionID;
    }

    public void setVersionID(String versionID) {
        VersionID = versionID;
    }

    /**
     * Status is an int while EventStatusID is a String; both are set independently, so nothing
     * here keeps them in agreement.
     */
    private int Status;
    private String EventStatusID;

    public String getRoadLoss() {
        return RoadLoss;
    }

    public void setRoadLoss(String roadLoss) {
        RoadLoss = roadLoss;
    }

    /**
     * Linked Monitor entries; null until set.
     */
    private List<Monitor> Devices;

    public String getOrganizationID() {
        return OrganizationID;
    }

    public void setOrganizationID(String organizationID) {
        OrganizationID = organizationID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    /**
     * Primitive int, so an unset Type reads as 0.
     */
    private int Type;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public String getSeriousInjuries() {
        return SeriousInjuries;
    }

    public void setSeriousInjuries(String seriousInjuries) {
        SeriousInjuries = seriousInjuries;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getOperatorID() {
        return OperatorID;
    }

    public void setOperatorID(String operatorID) {
        OperatorID = operatorID;
    }

    public String getOperatorName() {
        return OperatorName;
    }

    public void setOperatorName(String operatorName) {
        OperatorName = operatorName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getMinorInjuries() {
        return MinorInjuries;
    }

    public void setMinorInjuries(String minorInjuries) {
        MinorInjuries = minorInjuries;
    }

    public String getDeathToll() {
        return DeathToll;
    }

    public void setDeathToll(String deathToll) {
        DeathToll = deathToll;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getEventStatusID() {
        return EventStatusID;
    }

    public void setEventStatusID(String eventStatusID) {
        EventStatusID = eventStatusID;
    }

    public List<Monitor> getDevices() {
        return Devices;
    }

    public void setDevices(List<Monitor> devices) {
        Devices = devices;
    }

    public String getRoadID() {
        return RoadID;
    }

    public void setRoadID(String roadID) {
        RoadID = roadID;
    }

}
