/*
 * Read-only snapshot of an event for a follow-up report. It carries status id and type, road,
 * direction and position, times, title and body, and the operator. It also carries traffic impact,
 * casualties, weather readings and attached documents. Queue length, casualties and temperature
 * all arrive as strings, and the caller must parse them. Only Type and TrafficBlock are
 * primitives, so they read 0 and false when absent.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A follow-up report of an event (GetEventDataForResubmit, EventHandle.ResubmitEvents).
 */
public class ResubmitEvent implements Serializable {
    private String EventStatusID;
    /**
     * An int, so a missing key reads as 0 rather than null.
     */
    private int Type;
    private String RoadID;
    private String Direction;
    /**
     * Lat and Lng are strings, unlike Roadstate2's doubles, so they may be empty and need parsing.
     */
    private String Lat;
    private String Lng;
    private String Location;
    private String IncidentTime;
    private String Title;
    private String Body;
    private String OperatorName;
    private String CreateTime;
    /**
     * Read through isTrafficBlock; a missing value reads as false, the same as no block.
     */
    private boolean TrafficBlock;
    private String VehicleQueueLength;
    private String RoadLoss;
    private String ExpectedEndTime;
    private String DeathToll;
    private String SeriousInjuries;
    private String MinorInjuries;
    private String WeatherCondition;
    private String Temperature;
    private String Visibility;
    private String Wind;
    private String Rainfall;
    private String Snowfall;
    private String Freeze;
    /**
     * May be null; there is no default list, so check it before iterating.
     */
    private ArrayList<EventInfo.FileInfo> Documents;

    public String getEventStatusID() {
        return EventStatusID;
    }

    public int getType() {
        return Type;
    }

    public String getRoadID() {
        return RoadID;
    }

    public String getDirection() {
        return Direction;
    }

    public String getLat() {
        return Lat;
    }

    public String getLng() {
        return Lng;
    }

    public String getLocation() {
        return Location;
    }

    public String getIncidentTime() {
        return IncidentTime;
    }

    public String getTitle() {
        return Title;
    }

    public String getBody() {
        return Body;
    }

    public String getOperatorName() {
        return OperatorName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public boolean isTrafficBlock() {
        return TrafficBlock;
    }

    public String getVehicleQueueLength() {
        return VehicleQueueLength;
    }

    public String getRoadLoss() {
        return RoadLoss;
    }

    public String getExpectedEndTime() {
        return ExpectedEndTime;
    }

    public String getDeathToll() {
        return DeathToll;
    }

    public String getSeriousInjuries() {
        return SeriousInjuries;
    }

    public String getMinorInjuries() {
        return MinorInjuries;
    }

    public String getWeatherCondition() {
        return WeatherCondition;
    }

    public String getTemperature() {
        return Temperature;
    }

    public String getVisibility() {
        return Visibility;
    }

    public String getWind() {
        return Wind;
    }

    public String getRainfall() {
        return Rainfall;
    }

    public String getSnowfall() {
        return Snowfall;
    }

    public String getFreeze() {
        return Freeze;
    }

    public ArrayList<EventInfo.FileInfo> getDocuments() {
        return Documents;
    }
}
