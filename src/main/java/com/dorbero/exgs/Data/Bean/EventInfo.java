/*
 * Holds one event record and its attachments as a plain data object, filled and written through
 * Gson field mapping and Java serialization. The outer class carries the event's text, status,
 * type, time, place, coordinates and operator, while the inner FileInfo describes each entry of
 * the Documents list. Nothing is computed: each getter returns its field as stored and each setter
 * overwrites it. Lists therefore come back as the same objects the caller or Gson supplied, and
 * changes made to them show through the event.
 */
package com.dorbero.exgs.Data.Bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Under Gson's default naming, unannotated fields are matched to JSON keys by their exact
 * capitalised names, such as EventTitle, so renaming a field stops it being filled without any
 * error; primitive fields stay 0 or false when their key is absent.
 */
public class EventInfo implements Serializable {
    /**
     * Inner class for one attachment; it keeps EventID and EventVersionID as its own strings
     * rather than reading them from the enclosing event, so nothing keeps them equal to the outer
     * EventID.
     */
    public class FileInfo implements Serializable {
        private String BasicInfoID;
        /**
         * CreateTime and Duration are kept as the raw text received; nothing here parses or checks
         * their format.
         */
        private String CreateTime;
        private String Duration;
        private String EventID;
        private String EventVersionID;
        private String FileName;
        private String FilePath;
        private String ID;
        private String OperatorID;
        private String OperatorName;
        /**
         * Position reads as 0 when the source has no Position key, which cannot be told apart from
         * an explicit 0.
         */
        private int Position;
        private String Thumbnail;
        /**
         * Gson fills Type from either a Type or a FileType key and writes it back as Type; if a
         * source carries both keys, the one read last wins.
         */
        @SerializedName(alternate = "FileType", value = "Type")
        private int Type;

        public String getBasicInfoID() {
            return BasicInfoID;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getDuration() {
            return Duration;
        }

        public String getEventID() {
            return EventID;
        }

        public String getEventVersionID() {
            return EventVersionID;
        }

        public String getFileName() {
            return FileName;
        }

        public String getFilePath() {
            return FilePath;
        }

        public String getID() {
            return ID;
        }

        public String getOperatorID() {
            return OperatorID;
        }

        public String getOperatorName() {
            return OperatorName;
        }

        public int getPosition() {
            return Position;
        }

        public String getThumbnail() {
            return Thumbnail;
        }

        public int getType() {
            return Type;
        }

        public void setBasicInfoID(String basicInfoID) {
            BasicInfoID = basicInfoID;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public void setDuration(String duration) {
            Duration = duration;
        }

        public void setEventID(String eventID) {
            EventID = eventID;
        }

        public void setEventVersionID(String eventVersionID) {
            EventVersionID = eventVersionID;
        }

        public void setFileName(String fileName) {
            FileName = fileName;
        }

        public void setFilePath(String filePath) {
            FilePath = filePath;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setOperatorID(String operatorID) {
            OperatorID = operatorID;
        }

        public void setOperatorName(String operatorName) {
            OperatorName = operatorName;
        }

        public void setPosition(int position) {
            Position = position;
        }

        public void setThumbnail(String thumbnail) {
            Thumbnail = thumbnail;
        }

        public void setType(int type) {
            Type = type;
        }
    }

    /**
     * Reads as false when the key is absent, the same as an explicit false.
     */
    private boolean AllowResubmitEvent;
    /**
     * Null until set or deserialized, while an empty JSON array gives an empty list, so code that
     * iterates it needs a null check.
     */
    private ArrayList<FileInfo> Documents;
    private String EventContent;
    /**
     * One separate key-to-text map per JSON object in the array; this class fixes no set of keys
     * inside them.
     */
    private ArrayList<HashMap<String, String>> EventExtendedValues;
    /***********************************************************
     * 基础属性
     **************************************************************************************************************************************************************************************************/
    private String EventID;
    /**
     * Filled from an EventStatus or a Status key and written back as EventStatus; stays 0 when
     * neither key is present.
     */
    @SerializedName(alternate = {"Status"}, value = "EventStatus")
    private int EventStatus;
    private String EventTitle;
    private int EventType;
    private String IncidentTime;
    /**
     * Lat and Lng are kept as text, so map code must parse them, and a null or non-numeric value
     * surfaces only at that parse.
     */
    private String Lat;
    private String Lng;
    private String Location;
    private String OperatorID;
    private String OperatorName;
    private String TrafficBlock;

    /**
     * Returns the live list, not a copy, so adding or removing entries here changes the event's
     * attachments directly.
     */
    public ArrayList<FileInfo> getDocuments() {
        return this.Documents;
    }

    public String getEventContent() {
        return this.EventContent;
    }

    public ArrayList<HashMap<String, String>> getEventExtendedValues() {
        return this.EventExtendedValues;
    }

    public String getEventID() {
        return this.EventID;
    }

    public int getEventStatus() {
        return this.EventStatus;
    }

    public String getEventTitle() {
        return this.EventTitle;
    }

    public int getEventType() {
        return this.EventType;
    }

    public String getIncidentTime() {
        return this.IncidentTime;
    }

    public String getLat() {
        return this.Lat;
    }

    public String getLng() {
        return this.Lng;
    }

    public String getLocation() { return this.Location; }

    public String getOperatorID() {
        return this.OperatorID;
    }

    public String getOperatorName() {
        return this.OperatorName;
    }

    public String getTrafficBlock() {
        return this.TrafficBlock;
    }

    public boolean isAllowResubmitEvent() {
        return this.AllowResubmitEvent;
    }

    public void setAllowResubmitEvent(boolean allowResubmitEvent) {
        this.AllowResubmitEvent = allowResubmitEvent;
    }

    /**
     * Stores the given list itself; later changes by the caller show through getDocuments, and
     * passing null removes the attachments.
     */
    public void setDocuments(ArrayList<FileInfo> documents) {
        this.Documents = documents;
    }

    public void setEventContent(String eventContent) {
        this.EventContent = eventContent;
    }

    public void setEventExtendedValues(ArrayList<HashMap<String, String>> eventExtendedValues) { this.EventExtendedValues = eventExtendedValues; }

    public void setEventID(String eventID) {
        this.EventID = eventID;
    }

    public void setEventStatus(int eventStatus) {
        this.EventStatus = eventStatus;
    }

    public void setEventTitle(String eventTitle) {this.EventTitle = eventTitle; }

    public void setEventType(int eventType) {
        this.EventType = eventType;
    }

    public void setIncidentTime(String incidentTime) {
        this.IncidentTime = incidentTime;
    }

    public void setLat(String lat) {
        this.Lat = lat;
    }

    public void setLng(String lng) {
        this.Lng = lng;
    }

    public void setLocation(String location) {
        this.Location = location;
    }

    public void setOperatorID(String operatorID) {
        this.OperatorID = operatorID;
    }

    public void setOperatorName(String operatorName) {
        this.OperatorName = operatorName;
    }

    public void setTrafficBlock(String trafficBlock) {
        this.TrafficBlock = trafficBlock;
    }
}
