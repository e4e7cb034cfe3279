/*
 * Read-only record of one patrol: operator, organisation, start and end times, weather, status,
 * DailyPatrolRole, the audit by whom and when, its members and the events recorded. All fields are
 * set reflectively and times stay strings. Both lists are null when absent.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One daily patrol record (DailyPatrol BasicInfoList / GetDailyPatrol). Status: 0 patrolling, 1 ended, 2 signed.
 */
public class PatrolEvent implements Serializable {
    private String ID;
    private String OperatorName;
    private String OrganizationName;
    private String StrStartTime;
    private String StrEndTime;
    private String WeatherName;
    /**
     * An int, so a missing value reads as 0, the same as patrolling.
     */
    private int Status;
    /**
     * Also 0 when absent, with no way to tell that from a real 0.
     */
    private int DailyPatrolRole;
    private String Auditor;
    private String AuditorTitleName;
    private String StrAuditeTime;
    private List<PatrolUser> DPUser;
    private ArrayList<PatrolEventInfo> EventInfoContent;

    public String getID() {
        return ID;
    }

    public String getOperatorName() {
        return OperatorName;
    }

    public String getOrganizationName() {
        return OrganizationName;
    }

    public String getStrStartTime() {
        return StrStartTime;
    }

    public String getStrEndTime() {
        return StrEndTime;
    }

    public String getWeatherName() {
        return WeatherName;
    }

    public int getStatus() {
        return Status;
    }

    public int getDailyPatrolRole() {
        return DailyPatrolRole;
    }

    public String getAuditor() {
        return Auditor;
    }

    public String getAuditorTitleName() {
        return AuditorTitleName;
    }

    public String getStrAuditeTime() {
        return StrAuditeTime;
    }

    public List<PatrolUser> getDPUser() {
        return DPUser;
    }

    public ArrayList<PatrolEventInfo> getEventInfoContent() {
        return EventInfoContent;
    }
}
