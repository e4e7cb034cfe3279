/*
 * One recorded event's title, content, type name and creation time, plus its attached files as
 * EventInfo.FileInfo entries. It has no setters, and the file list is null when not set.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One event recorded during a patrol (PatrolEvent.EventInfoContent).
 */
public class PatrolEventInfo implements Serializable {
    private String Title;
    private String Content;
    private String EventTypeName;
    private String CreateTime;
    private ArrayList<EventInfo.FileInfo> EventInfo;

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public String getEventTypeName() {
        return EventTypeName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public ArrayList<EventInfo.FileInfo> getEventInfo() {
        return EventInfo;
    }
}
