/*
 * Holds the fixed endpoint strings that the app's network calls use, grouped loosely by back-end
 * module. Most are built by appending a relative API path to mainUrl, so changing that one base
 * re-targets them together. The rest are written as full absolute strings on other hosts or ports,
 * and mainUrl does not affect them. Every field is a static final String whose initializer is a
 * constant expression, so the compiler inlines the values into calling classes, and those classes
 * must be recompiled after any edit here.
 */
package com.dorbero.exgs.Utils;

public class Constant {
    /**
     * The base ends in a slash and every relative path appended below starts without one, so each
     * concatenation yields exactly one separator. Dropping either slash would fuse the host part
     * and the path.
     */
    public static final String mainUrl = "http://203.0.113.10:89/";//服务器地址


    public static final String LoginUrl = mainUrl + "api/SystemManage/Login";
    public static final String GetRoads = mainUrl + "api/CMSData/GetRoads";
    /**
     * Repeats the same host and port as mainUrl as a literal instead of concatenating, so it will
     * not follow a change to mainUrl and must be edited separately.
     */
    public static final String GetLastApp = "http://203.0.113.10:89/api/CMSData/GetLastApp";
    /**
     * Split across two literals joined with +, which the compiler folds into one constant string.
     * The first piece ends in a slash, so the second must not start with one.
     */
    public static final String NearServiceZoneUrl = "http://www.roadinfo.example/HBGSWechatAPIServer/third_version/" +
            "sqlserver/loadNearServiceZone";
    public static final String fwJson = "http://office.example/oa/modules/mobile/" +
            "fwJsonMobile.action";
    public static final String swJson = "http://office.example/oa/modules/mobile/" +
            "swJsonMobile.action";

    public static final String loadEvent = "http://www.roadinfo.example/HBGSWechatAPIServer/third_version/" +
            "sqlserver/loadEvent";
    public static final String getETCstation = "http://www.roadinfo.example/HBGSWechatAPIServer/index.php/" +
            "third_version/viewserver/getetcstation";
    /**
     * Everything after the "?" is sent as the query string rather than as the URL path. Any
     * parameters a caller adds must therefore be joined with "&", not with another "?".
     */
    public static final String RoadTolls = "http://www.roadinfo.example/index.php?/home/loadRoadTolls";
    public static final String DutyListUrl = mainUrl + "api/OA/GetDutyByMonth";
    public static final String RegisterUrl = mainUrl + "api/SystemManage/Register";
    public static final String AddDPEventInfo = mainUrl + "api/DailyPatrol/AddDPEventInfo";
    public static final String AddTrajectoryInfo = mainUrl + "api/DailyPatrol/AddTrajectoryInfo";
    public static final String BasicInfoList = mainUrl + "api/DailyPatrol/BasicInfoList";
    public static final String AddBasicInfo = mainUrl + "api/DailyPatrol/AddBasicInfo";
    public static final String EndBasicInfo = mainUrl + "api/DailyPatrol/EndBasicInfo";
    public static final String GetNotFinish = mainUrl + "api/DailyPatrol/GetNotFinish";
    public static final String GetPatrolEventType = mainUrl + "api/DailyPatrol/GetEventType";
    public static final String AuditoBasicInfo = mainUrl + "api/DailyPatrol/AuditoBasicInfo";
    public static final String GetWeather = mainUrl + "api/DailyPatrol/GetWeather";
    /**
     * This constant and the next share the same path but differ in host and port, and both are
     * independent of mainUrl.
     */
    public static final String GetInfoboard = "http://203.0.113.10:6666/AppServer/Infoboard.aspx";
    public static final String GetInfoboardUrl = "http://203.0.113.20:8088/AppServer/Infoboard.aspx";
    public static final String GetVacationType = mainUrl + "api/OA/GetVacationType";
    public static final String GetVacationList = mainUrl + "api/OA/GetVacationList";
    public static final String GetDlationList = mainUrl + "api/OA/GetDlationList";
    /**
     * Uses an upper-case "API" segment where most entries use "api". The string is sent exactly as
     * written, so whether it matches depends on how the server handles case.
     */
    public static final String CreateDlation = mainUrl + "API/OA/CreateDlation";
    public static final String CreateVacation = mainUrl + "API/OA/CreateVacation";
    public static final String UpdateDeviceById = mainUrl + "api/DailyPatrol/UpdateDeviceById";
    public static final String GetDailyPatrol = mainUrl + "api/DailyPatrol/GetDailyPatrol";
    public static final String GetCondition = mainUrl + "api/RoadCondition/GetCondition";
    public static final String GetConditionByID = mainUrl + "api/RoadCondition/GetConditionByID";
    public static final String GetRoadRescues = mainUrl + "api/CMSData/GetRoadRescues";
    public static final String GetServiceStationsByRoadID = mainUrl + "api/CMSData/GetServiceStationsByRoadID";
    public static final String GetTouristAttractionsByRoadID = mainUrl + "api/CMSData/GetTouristAttractionsByRoadID";
    public static final String GetRoadMap = mainUrl + "api/RoadMap/GetRoadMap";
    /**
     * The field name differs from the endpoint it points to, which returns an available device
     * count for a road ID.
     */
    public static final String GetMonitorNum = mainUrl + "API/SystemManage/GetAvailableDeviceCountByRoadID";
    public static final String GetDeviceGroups = mainUrl + "api/SystemManage/GetDeviceGroups";
    public static final String GetOrganizations = mainUrl + "api/SystemManage/GetOrganizations";
    public static final String GetAvailableDeviceGroupsByRoadID = mainUrl + "api/SystemManage/GetAvailableDeviceGroupsByRoadID";
    public static final String GetAvailableDeviceByGroupID = mainUrl + "api/SystemManage/GetAvailableDeviceByGroupID";
    /**
     * Points at the "New"-prefixed server route even though the field name has no prefix. The next
     * constant follows the same pattern.
     */
    public static final String GetDeviceByRoadID = mainUrl + "api/CMSData/NewGetDeviceByRoadID";
    public static final String GetDeviceByRoadAndType = mainUrl + "api/CMSData/NewGetDeviceByRoadAndType";
    public static final String GetDeviceByID = mainUrl + "api/SystemManage/GetDeviceByID";
    public static final String GetWorkPointList = "http://office.example/oa/modules/mobile/" +
            "article_info_listJson.action";
    public static final String LoginOAUrl = "http://office.example/oa/" +
            "modules/mobile/loginMobile.action";
    public static final String getNotifylist = "http://office.example/oa/" +
            "modules/mobile/notifyMobile.action";
    public static final String getNotifyDetail = "http://office.example/oa/" +
            "modules/mobile/articleMobile.action";
    public static final String getUnfinished = "http://office.example/oa/" +
            "modules/mobile/todoMobile.action";
    public static final String getEmail = "http://office.example/oa/" +
            "modules/mobile/msgMobile.action";
    public static final String getEmailDetail = "http://office.example/oa/" +
            "modules/mobile/msgDetailMobile.action";
    public static final String GetWorkPointdetail = "http://office.example/oa/" +
            "modules/mobile/article_info_loadJson.action";
    public static final String GetEMDeviceResults = mainUrl + "api/EM/GetEMDeviceResults";
    public static final String GetEMDeviceHistoryResults = mainUrl + "api/EM/GetEMDeviceHistoryResults";
    /**
     * Open and close stream use separate endpoints on their own port, outside mainUrl.
     */
    public static final String GetTargetUrl = "http://203.0.113.10:54321/api/v1/gateway/openstream";
    public static final String CloseTargetUrl = "http://203.0.113.10:54321/api/v1/gateway/closestream";
    public static final String getEmailExt = "http://office.example/oa/WriteWsdx";
    /*
     *以下为事件处理模块
     */
    public static final String UpdateUserPassword = mainUrl + "api/SystemManage/UpdateUserPassword";
    public static final String UpdateUserDetails = mainUrl + "api/SystemManage/UpdateUserDetails";
    public static final String GetEventsByStatus = mainUrl + "api/SystemManage/GetEventsByStatus"; // 通过状态获取事件
    public static final String GetEventDetailsData = mainUrl + "api/SystemManage/GetEventDetailsData"; // 获取事件详情
    public static final String GetEventDataForProcess = mainUrl + "api/SystemManage/GetEventDataForProcess"; // 获取事件统计信息
    public static final String GetEventDataForResubmit = mainUrl + "api/SystemManage/GetEventDataForResubmit"; // 获取重报事件统计信息
    public static final String UpdateEventStatus = mainUrl + "api/SystemManage/UpdateEventStatus"; // 进度反馈
    public static final String ResubmitEvent = mainUrl + "api/SystemManage/ResubmitEvent"; // 事件重提
    public static final String GetAllInternalUsers = mainUrl + "api/SystemManage/GetAllInternalUsers"; // 获取内部关联用户
    /*
     *以下为详情模块
     */
    public static final String GetRescues = mainUrl + "api/CMSData/GetRescues";// 救援电话
    /**
     * Absolute address on a separate port, so a mainUrl change leaves it untouched.
     */
    public static final String getimagebyid = "http://203.0.113.10:9999/api/v1/capture/getimagebyid";// 取图接口
    public static final String fetchrate = "http://www.roadinfo.example/index.php?/dataSql/fetchrate";// 费率查询
    public static final String ReportEvent = mainUrl + "api/SystemManage/ReportEvent";// 领导上报
    public static final String GetDireaction = mainUrl + "api/SystemManage/GetDireaction";// 获取方向
    public static final String GetEventsByDate = mainUrl + "api/SystemManage/GetEventsByDate";// 日常路况报送
    public static final String GetEventsByInterval = mainUrl + "api/SystemManage/GetEventsByInterval";// 历史筛选
    /*
     *以下为内容更新
     */
    public static final String GetArticleCatalogs = mainUrl + "api/CMSData/GetArticleCatalogs";
    public static final String GetArticlesByCatalogID = mainUrl + "api/CMSData/GetArticlesByCatalogID";
    public static final String GetBanners = mainUrl + "api/CMSData/GetBanners";
    public static final String GetHelplines = mainUrl + "api/CMSData/GetHelplines";
    /**
     * Unlike its neighbours in this group, this is a full absolute address on another host and is
     * not built from mainUrl.
     */
    public static final String GetNewsList = "http://www.roadinfo.example/HBGSWechatAPIServer/third_version/sqlserver/loadetcinfo";
}
