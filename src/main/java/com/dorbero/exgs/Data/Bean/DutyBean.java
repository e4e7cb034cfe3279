/*
 * Serializable duty roster for one day: the Day number plus a list of station entries, each giving
 * a station, its staff member and a telephone and mobile number.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;
import java.util.List;

public class DutyBean implements Serializable {


    private int Day;
    /**
     * Null until set; serializing the bean needs the list's runtime class to be Serializable.
     */
    private List<StationDutysBean> StationDutys;

    public int getDay() {
        return Day;
    }

    public void setDay(int Day) {
        this.Day = Day;
    }

    public List<StationDutysBean> getStationDutys() {
        return StationDutys;
    }

    public void setStationDutys(List<StationDutysBean> StationDutys) {
        this.StationDutys = StationDutys;
    }

    /**
     * Static, so serializing an entry carries no reference to an enclosing DutyBean.
     */
    public static class StationDutysBean implements Serializable {
        private String MobilePhone;
        private String Staff;
        private String Station;
        private String Telephone;

        public String getMobilePhone() {
            return MobilePhone;
        }

        public void setMobilePhone(String MobilePhone) {
            this.MobilePhone = MobilePhone;
        }

        public String getStaff() {
            return Staff;
        }

        public void setStaff(String Staff) {
            this.Staff = Staff;
        }

        public String getStation() {
            return Station;
        }

        public void setStation(String Station) {
            this.Station = Station;
        }

        public String getTelephone() {
            return Telephone;
        }

        public void setTelephone(String Telephone) {
            this.Telephone = Telephone;
        }
    }
}
